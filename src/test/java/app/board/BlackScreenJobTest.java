package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pc.TeacherPc;

/** The PC blacks out the student's screen and lifts it again, or its time limit runs out. */
@RunWith(RobolectricTestRunner.class)
public class BlackScreenJobTest {
    private TeacherPc pc;
    private NetworkAwareActivity navigator;

    @Before
    public void login() throws Exception {
        SessionState.tipEnabled = false;
        pc = new TeacherPc("Class 1", "Teacher", "Math");
        pc.start();
        AppRunner.loopbackDevice();
        navigator = (NetworkAwareActivity) AppRunner.login("127.0.0.1", 20000);
        assertNotNull("no login", navigator);
    }

    @After
    public void logout() {
        navigator.finish();
        TcpSocketServer.stopServer(navigator);
        IqClassSocketServer.stopServer(navigator);
        pc.stop();
    }

    @Test
    public void blackScreenShowsAndLifts() throws Exception {
        DrawingDialog black = navigator.popupDialog;
        pc.handle("#P#ANDROID_PC_TS_BlackScreen@Eyes on the board@1");
        assertTrue("not shown", AppRunner.waitFor(black::isShowing, 5000));
        assertEquals("Eyes on the board", black.messageView.getText().toString());

        // the same command again lifts it
        pc.handle("#P#ANDROID_PC_TS_BlackScreen");
        assertTrue("not lifted", AppRunner.waitFor(() -> !black.isShowing(), 5000));

        // with no text the default tip shows; after the minute the tablet returns on its own
        pc.handle("#P#ANDROID_PC_TS_BlackScreen@@1");
        assertTrue(AppRunner.waitFor(black::isShowing, 5000));
        assertEquals("Please listen to the teacher.", black.messageView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(black.isShowing());
        assertNotNull(pc.await(TeacherPc.COMMAND, "#P#ANDROID_S_PC_ReturnBlackScreen@" + SessionState.seatId, 5000));
    }
}
