package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The whiteboard: a pencil stroke, the select tool moving it, the pan tool moving the page and a pen stroke. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WhiteboardJobTest {

    @Test
    public void penDrawsSelectMovesAndPanShiftsThePage() {
        IqBoardActivity board = AppRunner.launch(IqBoardActivity.class, null);
        BoardPage page = board.view.page;
        assertEquals(Color.WHITE, board.view.buffer.getPixel(200, 200));

        // the default pen draws along the drag and adds one item to the page
        AppRunner.drag(board.view, 100, 100, 300, 300);
        assertNotEquals(Color.WHITE, board.view.buffer.getPixel(200, 200));
        assertEquals(1, page.items.size());
        ShapeGroup stroke = page.items.get(0);
        RectF drawn = new RectF(stroke.getBounds());

        // select: a tap on the stroke selects it, a drag inside its frame moves it
        shadowOf(board).clickMenuItem(72);
        AppRunner.drag(board.view, 150, 150, 150, 150);
        AppRunner.drag(board.view, 160, 140, 160, 240);
        assertEquals(drawn.left, stroke.getBounds().left, 1);
        assertEquals(drawn.top + 100, stroke.getBounds().top, 1);

        // pan: the page and its items move by the drag
        shadowOf(board).clickMenuItem(33);
        AppRunner.drag(board.view, 400, 400, 450, 420);
        assertEquals(50, page.translateX, 0);
        assertEquals(20, page.translateY, 0);
        assertEquals(drawn.left + 50, stroke.getBounds().left, 1);
        assertEquals(drawn.top + 120, stroke.getBounds().top, 1);

        // the pen, which copies its stroke to the surface before storing it, adds one more item
        shadowOf(board).clickMenuItem(75);
        AppRunner.drag(board.view, 600, 100, 800, 300);
        assertEquals(2, page.items.size());
    }

    @Test
    public void theBackKeyLeavesTheBoardWhileItHasTheFocus() {
        IqBoardActivity board = AppRunner.launch(IqBoardActivity.class, null);
        assertTrue(board.view.requestFocusFromTouch()); // as a key or trackball user gives it
        board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        board.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(board.isFinishing());
    }

    /** The bucket fills the inside of a closed frame with one region; a tap on open page, where the fill would run to the edge, adds nothing. */
    @Test
    public void bucketFillsAClosedFrameAndNothingOnOpenPage() {
        IqBoardActivity board = AppRunner.launch(IqBoardActivity.class, null);
        BoardPage page = board.view.page;
        AppRunner.drag(board.view, 100, 100, 300, 100);
        AppRunner.drag(board.view, 300, 100, 300, 300);
        AppRunner.drag(board.view, 300, 300, 100, 300);
        AppRunner.drag(board.view, 100, 300, 100, 100);
        assertEquals(4, page.items.size());

        PenSettings.current.primaryBrush.setFill(LineStyle.SolidFill, Color.GREEN, (byte) 0, 0, 0, null, (byte) 0, null, null, 0);
        PenSettings.current.setTool(113);
        AppRunner.drag(board.view, 200, 200, 200, 200);
        assertEquals(5, page.items.size());
        assertEquals(Color.GREEN, board.view.buffer.getPixel(200, 200));

        PenSettings.current.setTool(113);
        AppRunner.drag(board.view, 600, 500, 600, 500);
        assertEquals(5, page.items.size());
    }

    @Test
    public void centreHandleDragMovesTheGroupWhoseHandleWasTaken() {
        IqBoardActivity board = AppRunner.launch(IqBoardActivity.class, null);
        BoardPage page = board.view.page;
        AppRunner.drag(board.view, 100, 100, 300, 100);
        AppRunner.drag(board.view, 100, 400, 300, 400);
        assertEquals(2, page.items.size());
        ShapeGroup first = page.items.get(0);
        ShapeGroup second = page.items.get(1);
        RectF firstDrawn = new RectF(first.getBounds());
        RectF secondDrawn = new RectF(second.getBounds());

        // select: a marquee from empty space takes both strokes, then the upper-most one's
        // centre handle is dragged 60 px down
        shadowOf(board).clickMenuItem(72);
        AppRunner.drag(board.view, 50, 50, 350, 450);
        assertTrue(first.isSelected() && second.isSelected());
        PointF centre = second.getRotationCenter();
        AppRunner.drag(board.view, Math.round(centre.x), Math.round(centre.y),
                Math.round(centre.x), Math.round(centre.y) + 60);

        assertEquals(secondDrawn.top + 60, second.getBounds().top, 1);
        assertEquals(firstDrawn.top, first.getBounds().top, 1);
    }

    @Test
    public void pageIsRedrawnAfterTheSurfaceComesBack() throws Exception {
        IqBoardActivity board = AppRunner.launch(IqBoardActivity.class, null);
        DrawingView view = board.view;
        // the app goes to the background and comes back: the surface is destroyed and created
        view.surfaceDestroyed(view.getHolder());
        view.surfaceCreated(view.getHolder());
        // an effect leaves its last frame in the buffer and then asks for the page again
        view.bufferCanvas.drawColor(Color.BLUE);
        view.finish();
        Thread.sleep(2500);
        view.surfaceDestroyed(view.getHolder());
        assertEquals(Color.WHITE, view.buffer.getPixel(200, 200));
    }

    /** A pan follows the finger exactly, also at fractional touch positions. */
    @Test
    public void panFollowsFractionalMoves() {
        IqBoardActivity board = AppRunner.launch(IqBoardActivity.class, null);
        BoardPage page = board.view.page;
        shadowOf(board).clickMenuItem(33);
        int[] at = new int[2];
        board.view.getLocationInWindow(at);
        android.view.View root = board.view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        AppRunner.touch(root, down, android.view.MotionEvent.ACTION_DOWN, at[0] + 400.7f, at[1] + 400.7f);
        AppRunner.touch(root, down, android.view.MotionEvent.ACTION_MOVE, at[0] + 410.7f, at[1] + 410.7f);
        AppRunner.touch(root, down, android.view.MotionEvent.ACTION_MOVE, at[0] + 420.7f, at[1] + 420.7f);
        AppRunner.touch(root, down, android.view.MotionEvent.ACTION_UP, at[0] + 420.7f, at[1] + 420.7f);
        assertEquals(20, page.translateX, 0.01);
        assertEquals(20, page.translateY, 0.01);
    }

    /** A polyline whose vertices take longer than four seconds still ends on a repeated tap. */
    @Test
    public void slowPolylineEndsOnARepeatedTap() throws Exception {
        IqBoardActivity board = AppRunner.launch(IqBoardActivity.class, null);
        BoardPage page = board.view.page;
        shadowOf(board).clickMenuItem(108);
        tap(board, 100, 100);
        tap(board, 300, 100);
        Thread.sleep(4100);
        tap(board, 300, 300);
        tap(board, 300, 300); // the repeat ends the line open
        tap(board, 600, 600); // so this starts a second line
        assertEquals(2, page.items.size());
    }

    private static void tap(IqBoardActivity board, int x, int y) {
        int[] at = new int[2];
        board.view.getLocationInWindow(at);
        android.view.View root = board.view.getRootView();
        long down = android.os.SystemClock.uptimeMillis();
        AppRunner.touch(root, down, android.view.MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y);
        AppRunner.touch(root, down, android.view.MotionEvent.ACTION_UP, at[0] + x, at[1] + y);
        AppRunner.pump(0);
    }
}
