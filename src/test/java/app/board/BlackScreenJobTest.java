package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pc.TeacherPc;

/** The PC blacks out the student's screen and lifts it again, or its time limit runs out. */
@RunWith(RobolectricTestRunner.class)
public class BlackScreenJobTest {
    @Rule
    public final ClassSession session = new ClassSession(() -> SessionState.tipEnabled = false);

    @Test
    public void blackScreenShowsAndLifts() throws Exception {
        DrawingDialog black = session.navigator.popupDialog;
        session.pc.handle("#P#ANDROID_PC_TS_BlackScreen@Eyes on the board@1");
        assertTrue("not shown", AppRunner.waitFor(black::isShowing, 5000));
        assertEquals("Eyes on the board", black.messageView.getText().toString());

        // the same command again lifts it
        session.pc.handle("#P#ANDROID_PC_TS_BlackScreen");
        assertTrue("not lifted", AppRunner.waitFor(() -> !black.isShowing(), 5000));

        // with no text the default tip shows; after the minute the tablet returns on its own
        session.pc.handle("#P#ANDROID_PC_TS_BlackScreen@@1");
        assertTrue(AppRunner.waitFor(black::isShowing, 5000));
        assertEquals("Please listen to the teacher.", black.messageView.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertFalse(black.isShowing());
        assertNotNull(session.pc.await(TeacherPc.COMMAND, "#P#ANDROID_S_PC_ReturnBlackScreen@" + SessionState.seatId, 5000));
    }
}
