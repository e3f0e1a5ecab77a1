package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratalix.veldarel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pc.TeacherPc;

/** Private messages and the class chat, both ways between the PC stand-in and the tablet. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {
    @Rule
    public final ClassSession session = new ClassSession();

    /**
     * Fills the edit box and clicks its send button, both found under root.
     */
    private void type(View root, int edit, int send, String text) {
        ((EditText) root.findViewById(edit)).setText(text);
        root.findViewById(send).performClick();
    }

    @Test
    public void privateMessageAndChat() throws Exception {
        // Outgoing frames carry the seat id between the command and the text.
        String seat = String.valueOf(SessionState.seatId);
        session.pc.handle("#P#ANDROID_PC_S_PrivateMessage@See me after class");
        TeacherViewController controller = session.navigator.teacherViewController;
        assertTrue("no message popup", AppRunner.waitFor(
                () -> controller.iqClassPanel != null && controller.iqClassPanel.panel.isPopupShowing(), 5000));
        View popup = controller.iqClassPanel.panel.mainView;
        assertEquals("See me after class", ((TextView) popup.findViewById(R.id.send_messageTextView)).getText().toString());
        type(popup, R.id.send_messageEditText, R.id.send_messageBtn, "");
        // An empty reply leaves the popup open.
        assertTrue(controller.iqClassPanel.panel.isPopupShowing());
        type(popup, R.id.send_messageEditText, R.id.send_messageBtn, "Yes, teacher");
        assertNotNull(session.pc.await(TeacherPc.COMMAND, "#P#ANDROID_S_PC_PrivateMessage@" + seat + "@Yes, teacher", 5000));

        session.pc.handle("#P#ANDROID_PC_TS_BroadCastMessage@Teacher@Hello class");
        ChatDialog chat = controller.iqClassPanel.chatWindow;
        assertTrue("no chat", AppRunner.waitFor(chat::isShowing, 5000));
        TextView log = chat.findViewById(R.id.chat_TextView);
        // Incoming chat lines are logged as sender, a newline, three spaces, then the text.
        assertTrue(log.getText().toString(), log.getText().toString().contains("Teacher\n   Hello class"));
        type(chat.getWindow().getDecorView(), R.id.chat_EditText, R.id.chat_sendBtn, "");
        type(chat.getWindow().getDecorView(), R.id.chat_EditText, R.id.chat_sendBtn, "Hi all");
        assertNotNull(session.pc.await(TeacherPc.COMMAND, "#P#ANDROID_TS_PC_BroadCastMessage@" + seat + "@Hi all", 5000));
        // The tablet's own lines are logged under Me.
        assertTrue(log.getText().toString().contains("Me\n   Hi all"));
        // neither empty message went out
        assertNull(session.pc.await(TeacherPc.COMMAND, "Message@" + seat + "@", 500));
    }
}
