package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeGroupTest {

    /** A stroke made the way the pen tool makes one: down, moves, up; then put in a group. */
    static ShapeGroup stroke(Canvas canvas, int color, float y, float... xs) {
        SmoothLine line = new SmoothLine(color, 6, 0, 0);
        line.drawPreview(canvas, new PointF(xs[0], y));
        for (int i = 1; i < xs.length - 1; i++) line.updatePreview(canvas, new PointF(xs[i], y));
        line.drawHandles(canvas, new PointF(xs[xs.length - 1], y));
        ShapeGroup group = new ShapeGroup(line);
        group.updateGeometry();
        return group;
    }

    private static RectF shape(ShapeGroup group) {
        return group.children.get(0).getHandleBounds(0);
    }

    @Test
    public void hitTestSelectTranslateRotateAndResize() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        ShapeGroup group = stroke(canvas, Color.RED, 100, 100, 130, 160, 200);
        assertEquals(1, group.getHitPart(110, 100));
        assertEquals(6, group.getHitPart(150, 100));
        assertEquals(0, group.getHitPart(150, 300));
        group.hitTestPoint(150, 300);
        assertFalse(group.isSelected());
        group.hitTestPoint(150, 100);
        assertTrue(group.isSelected());

        group.translate(50, 20);
        assertEquals(150, shape(group).left, 0.5);
        assertEquals(120, shape(group).top, 0.5);
        group.setLocked(true);
        group.translate(50, 20);
        assertEquals(150, shape(group).left, 0.5);
        group.setLocked(false);

        // A quarter turn about the centre stands the 100 px line upright.
        group.rotate((float) (Math.PI / 2));
        assertEquals(Math.PI / 2, group.getRotation(), 1e-4);
        assertEquals(100, shape(group).height(), 1);
        assertEquals(0, shape(group).width(), 1);

        // Dragging the scale handle 100 px along the line doubles it.
        ShapeGroup flat = stroke(canvas, Color.RED, 100, 100, 130, 160, 200);
        flat.applyMove(100f, 0f);
        assertEquals(100, shape(flat).left, 0.5);
        assertEquals(300, shape(flat).right, 0.5);

        // A vertex of a lone polyline is hit (part 16) and dragged by resize.
        PolyLineShape poly = new PolyLineShape(Color.BLUE, 2, 0);
        poly.addPoint(new PointF(10, 10));
        poly.addPoint(new PointF(90, 10));
        poly.addPoint(new PointF(90, 60));
        ShapeGroup corner = new ShapeGroup(poly);
        corner.updateGeometry();
        assertEquals(16, corner.getHitPart(90, 60));
        corner.resize(0, 40);
        assertEquals(100, poly.points.get(2).y, 0.01);
        assertEquals(100, corner.getBounds().bottom, 0.5);
    }

    @Test
    public void selectedGroupDrawsFrameAndRotateIcon() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ShapeGroup group = stroke(canvas, Color.RED, 100, 100, 150, 200);
        group.setSelected(true);
        group.draw(canvas, true);
        PointF icon = group.corners[3];
        int pixel = bitmap.getPixel(Math.round(icon.x), Math.round(icon.y));
        assertEquals(Color.rgb(0xE6, 0x7E, 0x22), pixel);
    }

    @Test
    public void erasingSplitsAStrokeAndPartsMergeBack() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        ShapeGroup group = stroke(canvas, Color.RED, 100, 20, 60, 100, 140, 180, 220, 260);
        Region eraser = new Region(120, 80, 160, 120);

        group.setLocked(true);
        assertFalse(group.selectInRegion(eraser));
        group.setLocked(false);
        assertTrue(group.selectInRegion(eraser));
        assertEquals(2, group.children.size());
        for (BoardElement part : group.children) {
            RectF bounds = part.getHandleBounds(0);
            assertTrue(bounds.right < 120 || bounds.left > 160);
        }

        ArrayList<ShapeGroup> parts = group.splitIntoGroups();
        assertEquals(2, parts.size());
        ShapeGroup merged = parts.get(0);
        merged.setLocked(true);
        merged.addChildrenFrom(parts.get(1));
        assertEquals(1, merged.children.size());
        merged.setLocked(false);
        merged.addChildrenFrom(parts.get(1));
        assertEquals(2, merged.children.size());
        assertEquals(20, merged.getBounds().left, 1);
        assertEquals(260, merged.getBounds().right, 1);
    }
}
