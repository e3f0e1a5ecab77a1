package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import pc.TeacherPc;

/**
 * A test logged in to a class: starts the PC stand-in, logs in on loopback and holds the navigator;
 * afterwards stops the stand-in first, so that the ports are freed whatever fails after it, then
 * finishes the navigator and stops the app's services.
 */
public class ClassSession extends ExternalResource {
    private final Runnable beforeLogin;
    public TeacherPc pc;
    public IqClassTeacherModelAcitvity navigator;

    public ClassSession() {
        this(() -> { });
    }

    /** beforeLogin: resets the test needs before the stand-in starts and the login runs. */
    public ClassSession(Runnable beforeLogin) {
        this.beforeLogin = beforeLogin;
    }

    @Override
    protected void before() throws Throwable {
        beforeLogin.run();
        pc = new TeacherPc("Class 1", "Teacher", "Math");
        try {
            pc.start();
            AppRunner.loopbackDevice();
            navigator = (IqClassTeacherModelAcitvity) AppRunner.login("127.0.0.1", 20000);
            assertNotNull("no login", navigator);
        } catch (Throwable t) {
            after();   // JUnit calls after() only when before() succeeded
            throw t;
        }
    }

    /** Counts the receivers registered for the action, failing on one that other apps can reach. */
    public static int appOnlyReceivers(String action) {
        int count = 0;
        for (ShadowApplication.Wrapper receiver : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(action)) {
                assertEquals(action, Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
                count++;
            }
        }
        return count;
    }

    @Override
    protected void after() {
        if (pc != null) {
            pc.stop();
        }
        if (navigator != null) {
            navigator.finish();
        }
        AppRunner.stopServices();
    }
}
