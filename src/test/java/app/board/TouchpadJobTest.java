package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.bratalix.veldarel.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import pc.TeacherPc;

/** The touchpad, started while connected, drives the PC's mouse through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TouchpadJobTest {
    @Rule
    public final ClassSession session = new ClassSession(() -> {
        AppRunner.closeAll();
        SessionState.isConnect = false;
        SessionState.isTeacher = false;
    });
    private TouchBoardActivity pad;

    @Before
    public void openPad() {
        pad = AppRunner.launch(TouchBoardActivity.class, new Intent(session.navigator, TouchBoardActivity.class));
    }

    @After
    public void closeScreens() {
        AppRunner.closeAll();
    }

    /** The class server's broadcasts reach the touchpad and the navigator from this app only. */
    @Test
    public void theServersBroadcastsAreTakenFromThisAppOnly() {
        assertEquals(2, ClassSession.appOnlyReceivers("iqclass.server.IqClassSocketServer.Message"));
        assertEquals(1, ClassSession.appOnlyReceivers("iqclass.server.IqClassSocketServer.Object"));
    }

    private String mouse(String rest) {
        View board = pad.findViewById(R.id.lnTouchSimlt_tb);
        return "#L#LINK_C_S_MouseDO@" + rest.replace("W@H", board.getWidth() + "@" + board.getHeight());
    }

    /** Waits, while the app runs, for each frame in turn on the command channel. */
    private void expect(String... frames) {
        for (String frame : frames) {
            assertTrue(frame, AppRunner.waitFor(() -> received(frame), 10000));
        }
    }

    private boolean received(String frame) {
        try {
            return session.pc.await(TeacherPc.COMMAND, frame, 0) != null;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void padButtonsStripToolbarAndReconnect() throws Exception {
        View board = pad.findViewById(R.id.lnTouchSimlt_tb);
        touch(board, MotionEvent.ACTION_DOWN, 10, 10);
        touch(board, MotionEvent.ACTION_MOVE, 60, 40);
        touch(board, MotionEvent.ACTION_UP, 60, 40);
        expect(mouse("0@W@H@50@30"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        touch(board, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        expect(mouse("1@W@H@0@0"), mouse("3@W@H@0@0"));

        pad.findViewById(R.id.btnRight_tb).performClick();
        expect(mouse("2@W@H@0@0"), mouse("4@W@H@0@0"));

        View strip = pad.findViewById(R.id.rlSimltScrollBar_tb);
        touch(strip, MotionEvent.ACTION_DOWN, 5, 50);
        touch(strip, MotionEvent.ACTION_MOVE, 5, 80);
        touch(strip, MotionEvent.ACTION_MOVE, 5, 60);
        touch(strip, MotionEvent.ACTION_UP, 5, 60);
        expect(mouse("6@W@H@10@10"), mouse("5@W@H@10@10"));

        // A tap on the toolbar button opens the toolbar; its keyboard item opens the soft keyboard.
        View caller = pad.findViewById(R.id.imgToolCaller_tb);
        touch(caller, MotionEvent.ACTION_DOWN, 2, 2);
        touch(caller, MotionEvent.ACTION_UP, 2, 2);
        PopupWindow toolbar = shadowOf(AppRunner.app()).getLatestPopupWindow();
        assertNotNull("toolbar not shown", toolbar);
        assertTrue(toolbar.isShowing());
        toolbar.getContentView().findViewById(R.id.tvKeyBoard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InputMethodManager imm = (InputMethodManager) pad.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // A lost link: with Wi-Fi on the touchpad logs in again by itself; with Wi-Fi off the connect
        // bar shows and stays, its button asks for Wi-Fi, and once Wi-Fi is on it logs in again.
        // (A device hands each receiver its own copy of the broadcast's message; Robolectric shares
        // one, which the navigator's receiver resets before the touchpad's reads it.)
        BroadcastReceiver navigatorReceiver = null;
        for (ShadowApplication.Wrapper w : shadowOf(AppRunner.app()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof TeacherMessageReceiver) {
                navigatorReceiver = w.broadcastReceiver;
            }
        }
        session.navigator.unregisterReceiver(navigatorReceiver);
        while (received("Login")) {
            // the first login's frames
        }
        session.pc.handle("drop");
        expect("StuCommandLogin", "StuLogin@");
        assertTrue("not logged in again", AppRunner.waitFor(() -> SessionState.isConnect, 10000));
        WifiManager wifi = (WifiManager) pad.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        session.pc.handle("drop");
        View bar = pad.findViewById(R.id.lnTouchPad_connect);
        assertTrue("no connect bar", AppRunner.waitFor(() -> bar.getVisibility() == View.VISIBLE, 10000));
        assertFalse(SessionState.isConnect);
        pad.findViewById(R.id.btnTouchPad_connect).performClick();
        assertEquals(LanguageResources.getLanStr("connectWiFi"), ShadowToast.getTextOfLatestToast());
        wifi.setWifiEnabled(true);
        pad.findViewById(R.id.btnTouchPad_connect).performClick();
        expect("StuCommandLogin", "StuLogin@");
        assertTrue("still disconnected", AppRunner.waitFor(() -> SessionState.isConnect && bar.getVisibility() == View.GONE, 10000));
        session.navigator.registerReceiver(navigatorReceiver, new IntentFilter("iqclass.server.IqClassSocketServer.Message"));

        // The toolbar's exit item closes the touchpad.
        touch(caller, MotionEvent.ACTION_DOWN, 2, 2);
        touch(caller, MotionEvent.ACTION_UP, 2, 2);
        shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvExit).performClick();
        assertTrue(pad.isFinishing());
    }

    /** A second tap held and moved drags with the left button down; two quick taps double-click. */
    @Test
    public void doubleTapDragsOrDoubleClicks() {
        View board = pad.findViewById(R.id.lnTouchSimlt_tb);
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        touch(board, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        touch(board, MotionEvent.ACTION_MOVE, 80, 60);
        touch(board, MotionEvent.ACTION_UP, 80, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        expect(mouse("1@W@H@0@0"), mouse("0@W@H@60@40"), mouse("3@W@H@0@0"));

        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        touch(board, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        touch(board, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        expect(mouse("1@W@H@0@0"), mouse("3@W@H@0@0"), mouse("1@W@H@0@0"), mouse("3@W@H@0@0"));
        AppRunner.pump(500);
        assertFalse("a click too many", received("MouseDO@"));
    }

    /** Slow drags, drags that last a while and a second tap held long all leave the pad dragging and clicking. */
    @Test
    public void slowOrLongSecondTapsStillDragAndLeaveThePadClicking() {
        View board = pad.findViewById(R.id.lnTouchSimlt_tb);
        // each move under the 5 px threshold
        secondTapDown(board);
        for (int x = 23; x <= 41; x += 3) {
            touch(board, MotionEvent.ACTION_MOVE, x, 20);
        }
        touch(board, MotionEvent.ACTION_UP, 41, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        expect(mouse("1@W@H@0@0"), mouse("0@W@H@6@0"), mouse("3@W@H@0@0"));

        secondTapDown(board);
        touch(board, MotionEvent.ACTION_MOVE, 80, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(board, MotionEvent.ACTION_UP, 80, 60);
        expect(mouse("1@W@H@0@0"), mouse("0@W@H@60@40"), mouse("3@W@H@0@0"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(board);
        expect(mouse("1@W@H@0@0"), mouse("3@W@H@0@0"));

        // held longer than half a second: nothing is sent
        secondTapDown(board);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(board, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(board);
        expect(mouse("1@W@H@0@0"), mouse("3@W@H@0@0"));
    }

    /** A tap, then the finger down again at once: the start of a drag. */
    private void secondTapDown(View board) {
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        touch(board, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
    }

    private void tap(View board) {
        touch(board, MotionEvent.ACTION_DOWN, 20, 20);
        touch(board, MotionEvent.ACTION_UP, 20, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
