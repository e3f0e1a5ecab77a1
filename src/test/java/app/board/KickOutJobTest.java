package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pc.TeacherPc;

/** The PC sends the student out of the class. */
@RunWith(RobolectricTestRunner.class)
public class KickOutJobTest {
    private TeacherPc pc;
    private IqClassTeacherModelAcitvity navigator;

    @Before
    public void login() throws Exception {
        SessionState.tipEnabled = false;
        pc = new TeacherPc("Class 1", "Teacher", "Math");
        pc.start();
        AppRunner.loopbackDevice();
        navigator = (IqClassTeacherModelAcitvity) AppRunner.login("127.0.0.1", 20000);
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
    public void kickOutEndsTheSession() throws Exception {
        // the system lists the running socket server, so that stopServer finds it
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(navigator, IqClassSocketServer.class);
        shadowOf((ActivityManager) navigator.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        pc.handle("#P#ANDROID_PC_TS_BlackScreen@@5");
        assertTrue(AppRunner.waitFor(navigator.popupDialog::isShowing, 5000));
        assertTrue(SessionState.isConnect);

        pc.handle("#P#ANDROID_PC_S_KickOutStudent");
        assertTrue("not kicked out", AppRunner.waitFor(() -> !navigator.menuEnabled, 5000));
        assertFalse(navigator.popupDialog.isShowing());
        assertFalse(SessionState.isConnect);
        assertFalse(SessionState.tipEnabled);
        assertNull(FileSocketHolder.socket);
        assertEquals(IqClassSocketServer.class.getName(),
                AppRunner.nextStoppedService().getComponent().getClassName());
    }
}
