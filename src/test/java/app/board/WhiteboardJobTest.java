package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.RectF;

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
}
