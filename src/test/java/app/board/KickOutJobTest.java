package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PC sends the student out of the class. */
@RunWith(RobolectricTestRunner.class)
public class KickOutJobTest {
    @Rule
    public final ClassSession session = new ClassSession(() -> SessionState.tipEnabled = false);

    @Test
    public void kickOutEndsTheSession() throws Exception {
        // the system lists the running socket server, so that stopServer finds it
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(session.navigator, IqClassSocketServer.class);
        shadowOf((ActivityManager) session.navigator.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        // Puts a dialog on screen and proves the session is connected before the kick-out, so both
        // changes can be seen after it.
        session.pc.handle("#P#ANDROID_PC_TS_BlackScreen@@5");
        assertTrue(AppRunner.waitFor(session.navigator.popupDialog::isShowing, 5000));
        assertTrue(SessionState.isConnect);

        session.pc.handle("#P#ANDROID_PC_S_KickOutStudent");
        assertTrue("not kicked out", AppRunner.waitFor(() -> !session.navigator.menuEnabled, 5000));
        assertFalse(session.navigator.popupDialog.isShowing());
        assertFalse(SessionState.isConnect);
        assertFalse(SessionState.tipEnabled);
        assertNull(FileSocketHolder.socket);
        // The stopped service must be the one registered as running above.
        assertEquals(IqClassSocketServer.class.getName(),
                AppRunner.nextStoppedService().getComponent().getClassName());
    }
}
