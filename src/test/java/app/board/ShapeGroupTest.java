/*
 * Checks ShapeGroup and the shapes it holds on real bitmaps, drawn through Robolectric's native
 * graphics. Shapes are built the way the drawing tools build them, with a start, moves and a final
 * handle call, then wrapped in a ShapeGroup whose updateGeometry computes the bounds and corners
 * that hit tests, transforms and drawing use. Tests cover hit parts, selection, locking, rotation,
 * scaling, erasing with a Region and splitting or merging the pieces, cloning, the empty check
 * that erasing runs, and two GeometryUtils helpers.
 */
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

/**
 * NATIVE graphics mode makes Canvas drawing and getPixel real, which the frame colour check needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeGroupTest {

    /** A stroke made the way the pen tool makes one: down, moves, up; then put in a group. */
    static ShapeGroup stroke(Canvas canvas, int color, float y, float... xs) {
        // The first x goes to drawPreview, the inner ones to updatePreview and the last to
        // drawHandles, all at height y; with two xs there are no moves.
        SmoothLine line = new SmoothLine(color, 6, 0, 0);
        line.drawPreview(canvas, new PointF(xs[0], y));
        for (int i = 1; i < xs.length - 1; i++) line.updatePreview(canvas, new PointF(xs[i], y));
        line.drawHandles(canvas, new PointF(xs[xs.length - 1], y));
        ShapeGroup group = new ShapeGroup(line);
        // Called after the child is added so the group's bounds and corners reflect it.
        group.updateGeometry();
        return group;
    }

    private static RectF shape(ShapeGroup group) {
        // Bounds of the first child, read instead of the group frame to see where the stroke
        // itself went.
        return group.children.get(0).getHandleBounds(0);
    }

    @Test
    public void hitTestSelectTranslateRotateAndResize() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // A horizontal stroke at y = 100 from x = 100 to x = 200.
        ShapeGroup group = stroke(canvas, Color.RED, 100, 100, 130, 160, 200);
        assertEquals(1, group.getHitPart(110, 100));
        assertEquals(6, group.getHitPart(150, 100));
        // The point (150, 300) lies 200 px below the line, so nothing is hit and part 0 comes
        // back.
        assertEquals(0, group.getHitPart(150, 300));
        // hitTestPoint sets the selection: the miss leaves the group unselected, the hit on the
        // line selects it.
        group.hitTestPoint(150, 300);
        assertFalse(group.isSelected());
        group.hitTestPoint(150, 100);
        assertTrue(group.isSelected());

        // Moving by (50, 20) shifts the stroke's left from 100 to 150 and its top to 120.
        group.translate(50, 20);
        assertEquals(150, shape(group).left, 0.5);
        assertEquals(120, shape(group).top, 0.5);
        // While locked, translate does nothing, so left stays at 150.
        group.setLocked(true);
        group.translate(50, 20);
        assertEquals(150, shape(group).left, 0.5);
        group.setLocked(false);

        // A quarter turn about the centre stands the 100 px line upright.
        group.rotate((float) (Math.PI / 2));
        assertEquals(Math.PI / 2, group.getRotation(), 1e-4);
        // A 1 px tolerance allows for float error in the turned points.
        assertEquals(100, shape(group).height(), 1);
        assertEquals(0, shape(group).width(), 1);

        // Dragging the scale handle 100 px along the line doubles it.
        ShapeGroup flat = stroke(canvas, Color.RED, 100, 100, 130, 160, 200);
        // The stroke is 100 px wide; a 100 px drag makes it 200, a factor of 2 with the left edge
        // fixed at 100, so the right goes to 300.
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
        // After the hit on the vertex at (90, 60), resize moves it down by 40, to y = 100, and the
        // group bounds follow.
        corner.resize(0, 40);
        assertEquals(100, poly.points.get(2).y, 0.01);
        assertEquals(100, corner.getBounds().bottom, 0.5);
    }

    @Test
    public void selectedGroupDrawsFrameAndRotateIcon() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ShapeGroup group = stroke(canvas, Color.RED, 100, 100, 150, 200);
        // Drawn selected with the frame flag set, the group paints its rotate icon at corners[3],
        // where the pixel must have the icon colour.
        group.setSelected(true);
        group.draw(canvas, true);
        PointF icon = group.corners[3];
        int pixel = bitmap.getPixel(Math.round(icon.x), Math.round(icon.y));
        assertEquals(Color.rgb(0xE6, 0x7E, 0x22), pixel);
    }

    @Test
    public void erasingSplitsAStrokeAndPartsMergeBack() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        // Seven points 40 px apart from x = 20 to x = 260 along y = 100.
        ShapeGroup group = stroke(canvas, Color.RED, 100, 20, 60, 100, 140, 180, 220, 260);
        // Eraser box x 120 to 160, y 80 to 120, covering the point at x = 140 only.
        Region eraser = new Region(120, 80, 160, 120);

        // A locked group ignores the eraser and reports no change.
        group.setLocked(true);
        assertFalse(group.selectInRegion(eraser));
        group.setLocked(false);
        // Unlocked, the part under the box is cut out and two children remain, each wholly left of
        // 120 or right of 160.
        assertTrue(group.selectInRegion(eraser));
        assertEquals(2, group.children.size());
        for (BoardElement part : group.children) {
            RectF bounds = part.getHandleBounds(0);
            assertTrue(bounds.right < 120 || bounds.left > 160);
        }

        // splitIntoGroups gives each child a group of its own.
        ArrayList<ShapeGroup> parts = group.splitIntoGroups();
        assertEquals(2, parts.size());
        ShapeGroup merged = parts.get(0);
        // A locked group refuses the merge and keeps its one child; unlocked, the other part joins
        // it.
        merged.setLocked(true);
        merged.addChildrenFrom(parts.get(1));
        assertEquals(1, merged.children.size());
        merged.setLocked(false);
        merged.addChildrenFrom(parts.get(1));
        assertEquals(2, merged.children.size());
        // The merged bounds span both parts again, from the first point at 20 to the last at 260.
        assertEquals(20, merged.getBounds().left, 1);
        assertEquals(260, merged.getBounds().right, 1);
    }

    /** An arrow line as the shape tool draws it (no label set): it copies, and a group holding it is not empty. */
    @Test
    public void anArrowLineCopiesAndStaysInItsGroup() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        ArrowLineShape arrow = new ArrowLineShape(Color.BLACK, 4, 0, 0, null, 0, false, 0);
        arrow.drawPreview(canvas, new PointF(20, 20));
        arrow.updatePreview(canvas, new PointF(200, 120));
        ShapeGroup group = new ShapeGroup(arrow);
        group.updateGeometry();

        // The copy must carry the single child, and the original must still hold its child after
        // being cloned.
        ShapeGroup copy = (ShapeGroup) group.clone();
        assertEquals(1, copy.children.size());
        assertFalse(group.isEmpty());
        assertEquals(1, group.children.size());
    }

    /** An arrow head points down a line drawn straight down, and up one drawn straight up. */
    @Test
    public void aVerticalLinesAngleFollowsItsDirection() {
        // Angles run clockwise from +x since screen y grows downward, within 0 to 2π: straight
        // down gives π/2, straight up 3π/2 instead of -π/2.
        assertEquals(Math.PI / 2, GeometryUtils.angleFrom(new PointF(50, 20), new PointF(50, 120)), 1e-9);
        assertEquals(3 * Math.PI / 2, GeometryUtils.angleFrom(new PointF(50, 120), new PointF(50, 20)), 1e-9);
    }

    /** A three-band brush stroke drawn along y = 100, as the brush tool draws it. */
    private static BrushStroke brush(Canvas canvas) {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.RED);
        colors.add(Color.GREEN);
        colors.add(Color.BLUE);
        // Three colours give three bands in outlines; index 2 is the outer band used below.
        BrushStroke stroke = new BrushStroke(colors, 4);
        stroke.drawPreview(canvas, new PointF(20, 100));
        stroke.updatePreview(canvas, new PointF(60, 100));
        stroke.updatePreview(canvas, new PointF(100, 100));
        stroke.drawHandles(canvas, new PointF(140, 100));
        return stroke;
    }

    /** Moving a copy of a brush stroke leaves the original's bands where they were. */
    @Test
    public void aCopiedBrushStrokeMovesAlone() {
        BrushStroke stroke = brush(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // The first outline point's x, read before the copy is moved.
        float x = stroke.outlines.get(0).get(0).x;
        BrushStroke copy = (BrushStroke) stroke.clone();
        copy.moveBy(50, 0);
        // The original's point must stay put, which holds only if the clone does not share these
        // point lists.
        assertEquals(x, stroke.outlines.get(0).get(0).x, 0.01);
        assertEquals(x + 50, copy.outlines.get(0).get(0).x, 0.01);
    }

    /** The outer band of a straight stroke ends two widths off the centre line, not on it. */
    @Test
    public void aBrushStrokesOuterBandEndsOffTheCentreLine() {
        BrushStroke stroke = brush(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        ArrayList<PointF> outer = stroke.outlines.get(2);
        // Width 4, two widths is 8: the outer band's last point lies 8 px above or below y = 100,
        // hence the abs.
        assertEquals(8, Math.abs(outer.get(outer.size() - 1).y - 100), 0.01);
    }

    @Test
    public void eraserOverALoneVertexSplitsTheLine() {
        // three points 120 px apart: only the middle one lies under the eraser
        ArrayList<PointF> line = new ArrayList<PointF>();
        line.add(new PointF(20, 100));
        line.add(new PointF(140, 100));
        line.add(new PointF(260, 100));
        ArrayList<ArrayList<PointF>> pieces = new ArrayList<ArrayList<PointF>>();
        // Returns true because the line was cut; the one vertex inside the box splits it into two
        // pieces even though no point lies near the box's edges.
        assertTrue(GeometryUtils.splitOutsideRegion(pieces, line, new Region(120, 80, 160, 120),
                new ArrayList<Integer>()));
        assertEquals(2, pieces.size());
    }

    @Test
    public void goldenShapeWithoutLabelClonesAndStaysInItsGroup() {
        // The four corners of an 80 by 50 rectangle with no label.
        GoldenShape shape = new GoldenShape(Color.RED, 4, 31, false, 0, null, 0, true);
        shape.addPoint(new PointF(10, 10));
        shape.addPoint(new PointF(90, 10));
        shape.addPoint(new PointF(90, 60));
        shape.addPoint(new PointF(10, 60));
        GoldenShape copy = (GoldenShape) shape.clone();
        // The copy keeps all four points.
        assertEquals(4, copy.getCount());
        ShapeGroup group = new ShapeGroup(shape);
        assertFalse(group.isEmpty());
        assertEquals(1, group.children.size());
    }

    /** A photo on the page is kept by the empty check that erasing runs, and its frame follows its scale. */
    @Test
    public void photoIsNotEmptyAndItsFrameFollowsItsScale() throws Exception {
        // Photograph needs the app context and storage; the offsets and cache holder are static,
        // so they are set here instead of being left over from another test.
        AppGlobals.appContext = org.robolectric.RuntimeEnvironment.getApplication();
        AppRunner.loopbackDevice(); // mounted storage for the bitmap cache
        Offsets.offsetX = 100;
        Offsets.offsetY = 100;
        BitmapCacheHolder.instance = null;
        java.io.File png = java.io.File.createTempFile("photo", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // A 40 by 20 PNG placed at (10, 10).
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Photograph photo = new Photograph(png.getPath(), 10, 10);
        ShapeGroup group = new ShapeGroup(photo);
        group.updateGeometry();
        assertFalse(group.isEmpty());
        assertEquals(1, group.children.size());

        // Doubling about (10, 10) turns the 40 by 20 frame into 80 by 40.
        photo.scaleAbout(2f, 2f, new PointF(10, 10));
        RectF frame = photo.getHandleBounds(0);
        // The scaled height of 40 halves back to 20, the PNG's height, which a failed load would
        // not give.
        assertEquals(20, photo.getTransform().bounds.height() / 2, 0.5); // the bitmap loaded
        assertEquals(80, frame.width(), 0.5);
        assertEquals(40, frame.height(), 0.5);
        png.delete();
    }

    @Test
    public void rotatedBoundsHoldTheTurnedFrame() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        ShapeGroup group = stroke(canvas, Color.RED, 100, 100, 150, 200);
        // A 45-degree turn makes the corners reach past the unturned box; getRotatedBounds must
        // enclose all four within half a pixel.
        group.rotate((float) (Math.PI / 4));
        RectF r = group.getRotatedBounds();
        for (PointF c : group.corners) {
            assertTrue(c.x >= r.left - 0.5f && c.x <= r.right + 0.5f);
            assertTrue(c.y >= r.top - 0.5f && c.y <= r.bottom + 0.5f);
        }
    }

    @Test
    public void scaleDragOntoZeroWidthScalesOnlyOnce() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        ShapeGroup flat = stroke(canvas, Color.RED, 100, 100, 130, 160, 200);
        float w = flat.getBounds().width();
        // Dragging left by the full width would leave a width of 0; the frame ends up 1 px wide
        // and mirrored, so only its absolute width is checked.
        flat.applyMove(-w, 0f);
        // The nudge leaves a 1 px wide, mirrored frame; a second scaling would blow it up again.
        assertEquals(1, Math.abs(flat.getBounds().width()), 0.01);
    }

    /** Pen strokes of each kind and a ruler are not empty, so the erase pass keeps them. */
    @Test
    public void penStrokesAndRulersSurviveTheEmptyCheck() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        SmoothPenShape pen = new SmoothPenShape(Color.RED, 4);
        pen.drawPreview(canvas, new PointF(20, 100));
        pen.updatePreview(canvas, new PointF(100, 100));
        pen.drawHandles(canvas, new PointF(200, 100));
        ShapeGroup penGroup = new ShapeGroup(pen);
        penGroup.updateGeometry();
        assertFalse(penGroup.isEmpty());
        // A single-child group splits into one group.
        assertEquals(1, penGroup.splitIntoGroups().size());

        SpeedPenStroke speed = new SpeedPenStroke(Color.RED, 6);
        speed.drawPreview(canvas, new PointF(20, 200));
        speed.updatePreview(canvas, new PointF(100, 200));
        speed.drawHandles(canvas, new PointF(200, 200));
        ShapeGroup speedGroup = new ShapeGroup(speed);
        speedGroup.updateGeometry();
        assertFalse(speedGroup.isEmpty());

        RulerShape ruler = new RulerShape();
        // A ruler holding one empty PathShape still counts as not empty.
        ruler.strokes.add(new PathShape());
        ShapeGroup rulerGroup = new ShapeGroup(ruler);
        rulerGroup.updateGeometry();
        assertFalse(rulerGroup.isEmpty());

        VariableWidthStroke line = new VariableWidthStroke(Color.RED, 6);
        line.drawPreview(canvas, new PointF(20, 300));
        line.updatePreview(canvas, new PointF(60, 300));
        line.updatePreview(canvas, new PointF(100, 300));
        line.drawHandles(canvas, new PointF(140, 300));
        ShapeGroup lineGroup = new ShapeGroup(line);
        lineGroup.updateGeometry();
        assertFalse(lineGroup.isEmpty());
        // The variable-width stroke stays a single child after updateGeometry.
        assertEquals(1, lineGroup.children.size());
    }
}
