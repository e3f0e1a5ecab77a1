package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoardPageDrawTest {
    private Bitmap bitmap;
    private Canvas canvas;

    @Before
    public void setUp() {
        Offsets.offsetX = 100;
        Offsets.offsetY = 100;
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        BitmapCache2.instance = null;
        bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /** The page as shown after its fill is rendered with the given style. */
    private BoardPage filledPage(LineStyle style) {
        BoardPage page = new BoardPage(0, "");
        page.renderPage(style, 100, 100);
        page.draw(canvas);
        return page;
    }

    @Test
    public void strokeOnThePageLeavesItsColour() {
        BoardPage page = new BoardPage(0, "");
        page.items.add(ShapeGroupTest.stroke(canvas, Color.RED, 50, 10, 40, 70, 90));
        canvas.drawColor(Color.WHITE);
        page.draw(canvas);
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.WHITE, bitmap.getPixel(50, 80));
    }

    @Test
    public void solidPatternAndGradientFillsPaintThePage() {
        LineStyle solid = new LineStyle();
        solid.setFill(LineStyle.SolidFill, Color.GREEN, (byte) 0, 0, 0, null, (byte) 0, null, null, 0);
        assertEquals(Color.GREEN, filledPage(solid).bgColor);
        assertEquals(Color.GREEN, bitmap.getPixel(50, 50));

        // Horizontal lines every tileWidth (10 px) in the line colour over the background colour.
        LineStyle pattern = new LineStyle();
        pattern.lineWidth = 4;
        pattern.setFill(LineStyle.Tiled, 0, LineStyle.TilePattern1, Color.BLUE, Color.YELLOW, null, (byte) 0, null, null, 0);
        filledPage(pattern);
        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(Color.YELLOW, bitmap.getPixel(50, 55));

        LineStyle gradient = new LineStyle();
        gradient.setFill(LineStyle.Gradient, 0, (byte) 0, 0, 0, null, LineStyle.VERTICAL_DOWN,
                new int[] {Color.RED, Color.BLUE}, new float[] {0f, 1f}, 2);
        filledPage(gradient);
        int left = bitmap.getPixel(5, 50);
        int right = bitmap.getPixel(94, 50);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 55);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 55);
    }
}
