/*
 * Drives the teacher navigator screen that the ClassSession rule opens; the rule also supplies the
 * PC side. The first test walks the settings menu's three entries. It then presses Back after the
 * start delay and confirms the exit, expecting both sockets closed and the process killed. The
 * second test registers the class socket server as running and confirms leaving the class from the
 * connect icon. It then follows the app back through the login screen, which logs in again.
 */
package com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.example.project.veldarel.iqclick.socket.client.ReceiveDataThread;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

import app.board.AppRunner;
import app.board.ClassSession;
import app.board.FileSocketHolder;
import app.board.HelpActivity;
import app.board.LaunchActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The navigator's settings menu, leaving the class and exiting the app, against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorMenuJobTest {
    @Rule
    public final ClassSession session = new ClassSession();

    private static String text(View root, int id) {
        // Returns a TextView's current text under the given root; an id of any other view type
        // throws ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsMenuThenBackExits() throws Exception {
        View settings = session.navigator.findViewById(R.id.imgLangSetting_Navigator);
        settings.performClick();
        // menu is looked up once and reused after each reopening, so the test relies on the dialog
        // keeping its content view.
        View menu = IqClassTeacherModelAcitvity.getActionDialog(session.navigator).getContentView();
        assertEquals("Language About Help", text(menu, R.id.txtvLanuage) + " " + text(menu, R.id.txtvAbout)
                + " " + text(menu, R.id.txtvHelp));
        menu.findViewById(R.id.txtvLanuage).performClick();
        assertTrue(IqClassTeacherModelAcitvity.getLanguageDialog(session.navigator).isShowing());
        IqClassTeacherModelAcitvity.getLanguageDialog(session.navigator).dismiss();

        settings.performClick();
        menu.findViewById(R.id.txtvAbout).performClick();
        assertTrue(session.navigator.modelPopup.isShowing());
        // About is expected to open the navigator's model popup, and the check reads the band text
        // from that popup's content.
        assertEquals("Classroom", text(session.navigator.modelPopup.getContentView(), R.id.txtvBand));
        session.navigator.modelPopup.dismiss();

        settings.performClick();
        menu.findViewById(R.id.txtvHelp).performClick();
        // Help is expected to start HelpActivity with STARTON set to CALL_NAVIGATE and to close
        // the settings menu.
        Intent help = AppRunner.nextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("CALL_NAVIGATE", help.getStringExtra("STARTON"));
        assertFalse(IqClassTeacherModelAcitvity.getActionDialog(session.navigator).isShowing());

        // Back is taken once the navigator's 500 ms start delay has passed; OK closes both sockets
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        session.navigator.onBackPressed();
        View prompt = session.navigator.teacherViewController.exitDialogView;
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Exit the app?", text(prompt, R.id.dialog_exitTextView));
        // The receive socket is alive before OK is pressed, so the check after OK shows that the
        // exit closed it.
        assertTrue(ReceiveDataThread.socketIsAlive());
        prompt.findViewById(R.id.dilalog_ok).performClick();
        // Waits up to 5 seconds for both the command socket and the file socket holder's socket to
        // be gone.
        assertTrue("sockets left open", AppRunner.waitFor(
                () -> !ReceiveDataThread.socketIsAlive() && FileSocketHolder.socket == null, 5000));
        // Robolectric only records the kill of the app's own pid, so the test JVM keeps running
        // and the check can read it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void connectIconLeavesTheClass() throws Exception {
        // the system lists the running socket server, so that stopServer finds it
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(session.navigator, IqClassSocketServer.class);
        ActivityManager manager = (ActivityManager) session.navigator.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));

        ImageView connect = session.navigator.findViewById(R.id.imgConnect_Navigator);
        assertNotNull("no connect icon", connect.getDrawable());
        connect.performClick();
        AlertDialog prompt = IqClassTeacherModelAcitvity.getAlertDialog(session.navigator);
        assertTrue(prompt.isShowing());
        assertEquals("Leave the class and return to the login screen?",
                shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work, so the stop and finish started by the button have
        // happened before the checks.
        AppRunner.pump(0);

        assertEquals(IqClassSocketServer.class.getName(),
                AppRunner.nextStoppedService().getComponent().getClassName());
        assertTrue(session.navigator.isFinishing());
        // the started name resolves to the login screen, which logs in to the class again
        Activity login = AppRunner.follow(5000);
        assertTrue("opened " + login, login instanceof LaunchActivity);
        session.navigator = (IqClassTeacherModelAcitvity) AppRunner.enter(login, "127.0.0.1", 20000);
        assertNotNull("no login", session.navigator);
    }
}
