/*
 * Drives ContainerView under Robolectric with four TextView pages from a ViewPagerAdapter, and
 * records every page the listener reports in selected. showPager lays the pager out full screen
 * and idles the main looper, so the pager has a width before any test runs. Tests then move pages
 * with setCurrentItem or with synthetic swipes, and check which pages are children, the scroll
 * position and what was reported.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pager as HelpActivity joins it: ViewPagerAdapter pages, a page-change listener. */
@RunWith(RobolectricTestRunner.class)
public class ContainerViewTest {
    private ContainerView pager;
    private final List<View> pages = new ArrayList<View>();
    private final List<Integer> selected = new ArrayList<Integer>();

    @Before
    public void showPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int i = 0; i < 4; i++) {
            TextView page = new TextView(activity);
            page.setText("page " + i);
            pages.add(page);
        }
        pager = new ContainerView(activity, null);
        pager.setAdapter(new ViewPagerAdapter(pages));
        // Setting the adapter reports nothing: both tests start from an empty list.
        pager.setOnPageChangeListener(selected::add);
        activity.setContentView(pager, new ViewGroup.LayoutParams(-1, -1));
        // Runs pending layout so getWidth is non-zero in the tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setCurrentItemShowsThatPageAndReportsIt() {
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View page = pages.get(2);
        assertSame(pager, page.getParent());
        assertTrue(pager.getWidth() > 0);
        assertEquals(pager.getWidth(), page.getWidth());
        // The shown page sits at the pager's current scroll position.
        assertEquals(pager.getScrollX(), page.getLeft());
        // Only the page and its neighbours stay children.
        assertNull(pages.get(0).getParent());
        // Asking again for the page already shown reports nothing more, so the list holds a single
        // 2.
        pager.setCurrentItem(2);
        assertEquals(List.of(2), selected);
    }

    private void swipe(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Three equal MOVE steps 20 ms apart, then UP at 80 ms, make a drag the pager can treat as
        // a swipe.
        float step = (toX - fromX) / 3;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        for (int i = 1; i <= 3; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, fromX + step * i, 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipeMovesOnePageAndStopsAtTheFirst() {
        int width = pager.getWidth();
        // A rightward drag of 0.6 widths from page 0 would go back, and there is no page before
        // it, so nothing is reported and scroll stays 0. The leftward drag then moves exactly one
        // page.
        swipe(width * 0.2f, width * 0.8f);
        assertEquals(List.of(), selected);
        assertEquals(0, pager.getScrollX());
        swipe(width * 0.8f, width * 0.2f);
        assertEquals(List.of(1), selected);
    }
}
