/*
 * Checks class-command rules on a bare activity with splash type 2 and tips off. A mapped PC
 * command must update only the student item with the matching seat, yet still be broadcast to the
 * screen. Private messages open either the message panel or, while chat is open, the chat's popup,
 * and a flag toggles the chat's send button. Changing only the black-screen text must keep its
 * running countdown. The TCP socket must return null for oversized chunks and closed peers, and
 * the about title must be density-scaled once. StudentPushHandler.items is static and is cleared
 * after each test.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The rules the class commands rest on: dispatch of PC commands, message routing, the black screen's limit. */
@RunWith(RobolectricTestRunner.class)
public class ClassCommandRulesTest {
    /**
     * The action, also used as the extra key, of intents that carry commands to the screen;
     * screenCommands reads them from all sent broadcasts.
     */
    private static final String MESSAGE = "iqclass.server.IqClassSocketServer.Message";
    private Activity activity;

    @Before
    public void student() {
        // Static session state is reset first, since it may carry over between tests.
        SplashState.splashType = 2;
        SessionState.tipEnabled = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void reset() {
        // items is static, so clearing it stops one test's students from leaking into the next.
        StudentPushHandler.items.clear();
    }

    private static StudentItem student(int id) {
        StudentItem item = new StudentItem();
        item.studentId = id;
        // Every student starts with blackScreen true, so a reset shows up as false.
        item.blackScreen = true;
        return item;
    }

    private List<String> screenCommands() {
        // Collects serverCommand from every broadcast with the message action, in send order.
        return shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> MESSAGE.equals(i.getAction()))
                .map(i -> ((SocketMessage) i.getSerializableExtra(MESSAGE)).serverCommand)
                .collect(Collectors.toList());
    }

    @Test
    public void mappedCommandMatchesItsSeatAndStillReachesTheScreen() {
        // The server is created before the callback takes its messageThread, and destroyed in
        // finally even if an assert fails.
        ServiceController<IqClassSocketServer> server = Robolectric.buildService(IqClassSocketServer.class).create();
        try {
            SocketMessageCallback callback = new SocketMessageCallback(IqClassSocketServer.messageThread);
            StudentPushHandler.items.add(student(3));
            StudentPushHandler.items.add(student(5));
            // a mapped command: the key is the text before the first '@', the seat picks the item
            callback.getHanderMsg("key_receiverDate", "#P#ANDROID_PC_T_ReturnBlackScreen@5", 4);
            // The seat 3 item keeps blackScreen true; only the seat 5 item is cleared.
            assertTrue(StudentPushHandler.items.get(0).blackScreen);
            assertFalse(StudentPushHandler.items.get(1).blackScreen);
            // The command must still reach the screen, unchanged, as the only such broadcast.
            assertEquals(List.of("#P#ANDROID_PC_T_ReturnBlackScreen@5"), screenCommands());
        } finally {
            server.destroy();
        }
    }

    @Test
    public void privateMessagesGoToTheOpenChatAndMutingStopsSending() {
        View screen = activity.getWindow().getDecorView();
        MessageDispatcher dispatcher = new MessageDispatcher(activity, screen);
        // A broadcast-message command with no text is expected to be left unhandled and to open
        // nothing.
        assertFalse(dispatcher.dispatch("#P#ANDROID_PC_TS_BroadCastMessage"));
        assertFalse(dispatcher.chatWindow.isShowing());

        assertTrue(dispatcher.dispatch("#P#ANDROID_PC_S_PrivateMessage@Room 2@3pm"));
        assertTrue(dispatcher.panel.isPopupShowing());
        // Only the first @ separates the command from its text, so the text keeps its own @.
        assertEquals("Room 2@3pm", ((TextView) dispatcher.panel.mainView.findViewById(R.id.send_messageTextView)).getText().toString());
        dispatcher.panel.closePopup();

        // while the chat is open, a private message opens the chat's own message popup
        ChatDialog chat = dispatcher.chatWindow;
        chat.showChat();
        assertTrue(dispatcher.dispatch("#P#ANDROID_PC_S_PrivateMessage@Again"));
        assertFalse(dispatcher.panel.isPopupShowing());
        assertTrue(chat.chatController.isPopupShowing());
        assertEquals("Again", ((TextView) chat.chatController.mainView.findViewById(R.id.send_messageTextView)).getText().toString());

        chat.appendMessage("Class starts");
        // Appended messages show under a Teacher heading, indented by three spaces.
        assertTrue(((TextView) chat.findViewById(R.id.chat_TextView)).getText().toString().contains("Teacher\n   Class starts"));
        View send = chat.findViewById(R.id.chat_sendBtn);
        // A value of 1 disables sending and 2 enables it again.
        dispatcher.dispatch("#P#ANDROID_PC_S_CanSendBroadCastMessage@1");
        assertFalse(send.isEnabled());
        dispatcher.dispatch("#P#ANDROID_PC_S_CanSendBroadCastMessage@2");
        assertTrue(send.isEnabled());
        chat.dismiss();
    }

    @Test
    public void blackScreenTextWithoutMinutesKeepsTheRunningLimit() {
        DrawingDialog black = new DrawingDialog(activity);
        SessionState.tipEnabled = true;
        // The first command sets the text and a 2-minute limit, which is 120 seconds.
        SessionState.updateTip("#P#ANDROID_PC_TS_BlackScreen@Quiet@2", black);
        // "soon" is not a number of minutes, so the text changes but the limit stays at 120 s.
        SessionState.updateTip("#P#ANDROID_PC_TS_BlackScreen@Quiet please@soon", black);
        assertEquals("Quiet please", black.messageView.getText().toString());
        assertEquals(120, black.timeoutSeconds);
        // one countdown runs, not two: after a minute, a minute is left
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(black.isShowing());
        // remainingSeconds is static: 120 - 60 = 60.
        assertEquals(60, DrawingDialog.remainingSeconds);

        SessionState.tipEnabled = false;
        // With tips off, the bare command must hide the screen and stop its timer.
        SessionState.updateTip("#P#ANDROID_PC_TS_BlackScreen", black);
        assertFalse(black.isShowing());
        assertFalse(black.dismissTimer.running);
    }

    /** A stream read whose chunk is longer than the length announced, or whose peer hangs up, gives null. */
    @Test
    public void streamReadsOfBadOrEndedFramesGiveNull() throws Exception {
        // Port 0 picks a free port; the backlog is 1 and the socket is bound to loopback only.
        try (java.net.ServerSocket pc = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            com.example.project.veldarel.iqclick.socket.TcpSocket socket =
                    new com.example.project.veldarel.iqclick.socket.TcpSocket("127.0.0.1", pc.getLocalPort());
            assertTrue(socket.TcpSocketConnect());
            try (java.net.Socket link = pc.accept()) {
                // one chunk: length 11 = type byte 1 + 10 bytes, while only 5 are expected
                link.getOutputStream().write(new byte[] {0, 0, 0, 11, 1, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
                link.getOutputStream().flush();
                // A chunk longer than the 5 bytes asked for must give null, not a cut-down array.
                assertEquals(null, socket.readData(5));
            }
            // the PC has hung up: the header read comes back empty
            assertEquals(null, socket.readData(5));
            socket.close();
        }
    }

    /** The about panel's title is scaled for the screen density once, not twice. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void aboutTitleIsSizedOnceForTheDensity() {
        TeacherModelPopup about = new TeacherModelPopup(activity);
        TextView band = about.getContentView().findViewById(R.id.txtvBand);
        android.text.Spanned text = (android.text.Spanned) band.getText();
        android.text.style.AbsoluteSizeSpan size =
                text.getSpans(0, text.length(), android.text.style.AbsoluteSizeSpan.class)[0];
        // AbsoluteSizeSpan holds dip or px. Dip is converted with the density (2 at xhdpi) before
        // comparing with the dimension in px.
        float px = size.getDip() ? size.getSize() * activity.getResources().getDisplayMetrics().density : size.getSize();
        // At xhdpi, scaling twice would double the size and fall far outside the 0.5 px tolerance.
        assertEquals((int) activity.getResources().getDimension(R.dimen.FontSize24), px, 0.5f);
    }

    @Test
    public void seatListAddsTheSeatedStudentsToTheTeachersChatList() {
        // Splash type 1 is set before the dispatcher is built, for the teacher's chat list.
        SplashState.splashType = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(activity, activity.getWindow().getDecorView());
        StudentPushHandler.items.add(student(3));
        StudentPushHandler.items.add(student(5));
        // Seats 3 and 5 in the command match the two items added above, and the chat list is
        // expected to hold both.
        dispatcher.dispatch("#P#ANDROID_T_PC_BroadCastOrgSitNum@2@3@5");
        assertEquals(2, dispatcher.chatWindow.studentPanel.students.size());
    }
}
