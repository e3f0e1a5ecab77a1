/*
 * Draws board pages into a 100 x 100 bitmap and reads pixels back to check stroke drawing and
 * solid, tiled and gradient page fills. It also checks that an image fill survives in a cloned
 * style, and that the eraser's rectangle mode leaves items alone on empty drags and taps. The GIF
 * decoder is checked for a frame that lacks an end code and for a frame that restores the
 * background. setUp resets the static offsets, the app context and the bitmap cache holder before
 * each test. filledPage renders a style and draws the page onto the shared canvas that the asserts
 * read from.
 */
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
    /**
     * bitmap backs canvas: tests draw through canvas and read pixels from bitmap.
     */
    private Bitmap bitmap;
    private Canvas canvas;

    @Before
    public void setUp() {
        Offsets.offsetX = 100;
        Offsets.offsetY = 100;
        AppGlobals.appContext = RuntimeEnvironment.getApplication();
        // Nulling the shared holder keeps a cache made in an earlier test out of this one.
        BitmapCacheHolder.instance = null;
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
        // White is drawn before the page, so pixels the stroke misses read back as white rather
        // than transparent.
        canvas.drawColor(Color.WHITE);
        page.draw(canvas);
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.WHITE, bitmap.getPixel(50, 80));
    }

    @Test
    public void solidPatternAndGradientFillsPaintThePage() {
        LineStyle solid = new LineStyle();
        solid.setFill(LineStyle.SolidFill, Color.GREEN, (byte) 0, 0, 0, null, (byte) 0, null, null, 0);
        // bgColor must hold the solid fill's colour, checked alongside the pixel that shows it.
        assertEquals(Color.GREEN, filledPage(solid).bgColor);
        assertEquals(Color.GREEN, bitmap.getPixel(50, 50));

        // Horizontal lines every tileWidth (10 px) in the line colour over the background colour.
        LineStyle pattern = new LineStyle();
        pattern.lineWidth = 4;
        // Line colour blue over background yellow. With lines every 10 px and a width of 4
        // covering about 2 px either side, y 50 falls on a line and y 55 falls between lines,
        // which is what the asserts below expect.
        pattern.setFill(LineStyle.Tiled, 0, LineStyle.TilePattern1, Color.BLUE, Color.YELLOW, null, (byte) 0, null, null, 0);
        filledPage(pattern);
        assertEquals(Color.BLUE, bitmap.getPixel(50, 50));
        assertEquals(Color.YELLOW, bitmap.getPixel(50, 55));

        LineStyle gradient = new LineStyle();
        // The test expects this two-stop gradient to change along x: near red at the left edge and
        // near blue at the right. The 200 and 55 thresholds leave room for blending.
        gradient.setFill(LineStyle.Gradient, 0, (byte) 0, 0, 0, null, LineStyle.VERTICAL_DOWN,
                new int[] {Color.RED, Color.BLUE}, new float[] {0f, 1f}, 2);
        filledPage(gradient);
        int left = bitmap.getPixel(5, 50);
        int right = bitmap.getPixel(94, 50);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 55);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 55);
    }

    @Test
    public void rectangleEraserTapErasesNothing() {
        // A full PaintView supplies the tool selector whose eraser is under test.
        PaintView board = new PaintView(RuntimeEnvironment.getApplication());
        BoardPage page = new BoardPage(0, "");
        page.items.add(ShapeGroupTest.stroke(canvas, Color.RED, 50, 40, 50, 60));
        board.currentPage = page;
        EraserTool eraser = board.toolSelector.eraserTool;
        eraser.setPage(page);
        // handleRadius is set to a known value because EditorSettings is a shared instance that
        // other code can change.
        EditorSettings.getInstance().handleRadius = 9;

        // a rectangle dragged in the top-left corner, away from the stroke
        long t = android.os.SystemClock.uptimeMillis();
        // Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP. The drag from (5,5) to
        // (10,10) stays away from the stroke.
        eraser.onTouchDown(android.view.MotionEvent.obtain(t, t, 0, 5, 5, 0));
        eraser.onTouchMove(android.view.MotionEvent.obtain(t, t, 2, 10, 10, 0));
        eraser.onTouchUp(android.view.MotionEvent.obtain(t, t, 1, 10, 10, 0));
        assertEquals(1, page.items.size());
        // then a plain tap below right of the stroke: an empty rectangle
        eraser.onTouchDown(android.view.MotionEvent.obtain(t, t, 0, 90, 90, 0));
        eraser.onTouchUp(android.view.MotionEvent.obtain(t, t, 1, 90, 90, 0));
        assertEquals(1, page.items.size());
    }

    /** A 2x1 GIF, global table {red, blue}, background index 0; frame 1 fills it blue. */
    private static byte[] gif(int firstDisposal, byte[] firstData) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.writeBytes(new byte[] {'G', 'I', 'F', '8', '9', 'a', 2, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) 0xFF, 0, 0, 0, 0, (byte) 0xFF});
        // firstDisposal is shifted left by two into the packed byte of the first frame's control
        // block, where GIF keeps the disposal method.
        out.writeBytes(new byte[] {0x21, (byte) 0xF9, 4, (byte) (firstDisposal << 2), 10, 0, 0, 0,
                0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0});
        out.writeBytes(firstData);
        // frame 2: one blue pixel at (1,0)
        out.writeBytes(new byte[] {0x21, (byte) 0xF9, 4, 4, 10, 0, 0, 0,
                0x2C, 1, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0, 0x3B});
        return out.toByteArray();
    }

    private static GifDecoder decode(byte[] bytes) throws Exception {
        // The bytes are written to a temporary file that is removed when the JVM exits, then read
        // back through a FileInputStream, which decode takes.
        java.io.File file = java.io.File.createTempFile("frames", ".gif");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), bytes);
        GifDecoder decoder = new GifDecoder();
        decoder.decode(new java.io.FileInputStream(file));
        return decoder;
    }

    @Test
    public void gifFrameWithoutEndCodeKeepsTheNextFrame() throws Exception {
        // frame 1 holds one pixel code and then its terminator, with no end-of-information code
        GifDecoder decoder = decode(gif(1, new byte[] {2, 1, 0x0C, 0}));
        // Two frames show that decoding carried on past the first frame's data into the second.
        assertEquals(2, decoder.frames.size());
    }

    @Test
    public void gifDisposalTwoRestoresTheBackgroundColour() throws Exception {
        // With disposal 2, frame 1, which is blue over both pixels, must be cleared to background
        // index 0 (red) before frame 2 draws. So frame 2 reads red at (0,0) and blue only at
        // (1,0), where it drew.
        GifDecoder decoder = decode(gif(2, new byte[] {2, 2, 0x4C, 0x0A, 0}));
        assertEquals(2, decoder.frames.size());
        assertEquals(Color.BLUE, decoder.frames.get(0).bitmap.getPixel(0, 0));
        assertEquals(Color.RED, decoder.frames.get(1).bitmap.getPixel(0, 0));
        assertEquals(Color.BLUE, decoder.frames.get(1).bitmap.getPixel(1, 0));
    }

    /** A copy of an image-filled style keeps drawing its image after the original switches fill. */
    @Test
    public void imageFillOfACopySurvivesTheOriginalChangingFill() throws Exception {
        java.io.File png = java.io.File.createTempFile("fill", ".png");
        Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // External storage is reported mounted before setFill is handed a file path for the image
        // fill.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        LineStyle style = new LineStyle();
        style.setFill(LineStyle.Mural, 0, (byte) 0, 0, 0, png.getPath(), (byte) 0, null, null, 0);
        // Checks that the image fill took hold before cloning, so the later assert tests the copy
        // rather than a fill that never loaded.
        assertEquals(LineStyle.Mural, style.fillType);
        LineStyle copy = (LineStyle) style.clone();
        // The original switches to solid green after cloning; if the copy shared that state, the
        // magenta check below would fail.
        style.setFill(LineStyle.SolidFill, Color.GREEN, (byte) 0, 0, 0, null, (byte) 0, null, null, 0);
        android.graphics.Path path = new android.graphics.Path();
        path.addRect(0, 0, 100, 100, android.graphics.Path.Direction.CW);
        canvas.drawColor(Color.WHITE);
        // The copy fills the whole 100 x 100 rect over white, so (50,50) reads magenta only if its
        // image still draws.
        copy.fillPath(canvas, path);
        assertEquals(Color.MAGENTA, bitmap.getPixel(50, 50));
    }
}
