/*
 * Walks the app's start from the launcher under Robolectric on a landscape 1280x800 mdpi screen.
 * Each test first sets up the loopback device and resets the languages, and afterwards closes
 * every screen and stops the command channel server. The first-run test removes the copied update
 * INI and launches the splash. It follows the splash to the help pages, swipes through all five
 * while watching the page dots and the start button, then follows the start button to the login
 * screen. The later-run test marks the help as shown before launching, so the splash hands on to
 * the login screen directly.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratalix.veldarel.R;
import com.bratalix.veldarel.SplashActivity;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start from the launcher: splash, the help pages on the first run, the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartJobTest {

    @Before
    public void newProcess() throws Exception {
        AppRunner.loopbackDevice();
        AppRunner.resetLanguages();
    }

    @After
    public void leave() {
        AppRunner.closeAll();
        // Stopped after the screens close, so a server left running by one test does not carry
        // into the next.
        TcpSocketServer.stopServer(AppRunner.app());
    }

    /**
     * Casts the i-th child to an ImageView holding a BitmapDrawable and returns its bitmap; the
     * pager test compares these by identity, so it relies on the selected dot reusing one Bitmap
     * instance.
     */
    private static Bitmap dot(LinearLayout dots, int i) {
        return ((BitmapDrawable) ((ImageView) dots.getChildAt(i)).getDrawable()).getBitmap();
    }

    private static void swipeLeft(View pager) {
        // A fling built from raw events: down at 80% of the width, three moves of 20% each 20 ms
        // apart, and up at 80 ms; for a pager 1000 px wide that is down at 800, moves to 600, 400
        // and 200, and up at 200.
        long t = SystemClock.uptimeMillis();
        float from = pager.getWidth() * 0.8f;
        float step = -pager.getWidth() * 0.2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        for (int i = 1; i <= 3; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + step * i, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, from + step * 3, 100, 0));
        // a frame after the settle animation, as the device draws before the next swipe
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
    }

    @Test
    public void firstRunShowsSplashThenTheFiveHelpPagesThenTheLoginScreen() {
        File ini = new File("/mnt/sdcard/BrataLix/" + SplashActivity.STUDENT_UPDATE_INI);
        // Deleting it first lets the check after the splash show that the start copied it.
        ini.delete();
        SplashActivity splash = AppRunner.launch(SplashActivity.class, null);
        assertEquals(List.of("Classroom", "Welcome to the interactive classroom"), AppRunner.texts(splash));
        assertTrue(((ImageView) splash.findViewById(R.id.imgv2_splash)).getDrawable() instanceof BitmapDrawable);

        Activity help = AppRunner.follow(20000);
        assertTrue(help instanceof HelpActivity);
        assertTrue(splash.isFinishing());
        assertTrue("update INI copied at the start", ini.exists());
        LinearLayout dots = help.findViewById(R.id.lnrPageSpot_Help);
        View pager = help.findViewById(R.id.vwpgr1_Help);
        View startWork = help.findViewById(R.id.txtvStartWork_Help);
        assertEquals(5, dots.getChildCount());
        assertTrue(AppRunner.texts(help).contains("Skip"));
        Bitmap selected = dot(dots, 0);
        // Four swipes move from page 0 to page 4; before each the start button is still hidden,
        // and after each the selected bitmap sits on the new page's dot and has left the previous
        // one.
        for (int page = 1; page < 5; page++) {
            assertEquals(View.GONE, startWork.getVisibility());
            swipeLeft(pager);
            assertSame(selected, dot(dots, page));
            assertNotSame(selected, dot(dots, page - 1));
        }
        assertEquals(View.VISIBLE, startWork.getVisibility());
        assertTrue(AppRunner.texts(help).contains("Start"));

        startWork.performClick();
        Activity login = AppRunner.follow(20000);
        assertTrue(login instanceof LaunchActivity);
        assertTrue(help.isFinishing());
        assertEquals(List.of("Enter the server IP", "Enter"), AppRunner.texts(login));
    }

    @Test
    public void laterRunGoesFromTheSplashStraightToTheLoginScreen() {
        // An activity that is only built, not launched, serves as the context to record that help
        // was shown.
        SessionState.markHelpShown(Robolectric.buildActivity(SplashActivity.class).get());
        AppRunner.launch(SplashActivity.class, null);
        assertTrue(AppRunner.follow(20000) instanceof LaunchActivity);
    }
}
