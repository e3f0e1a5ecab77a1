/*
 * Draws one of a numbered set of outlined figures, chosen by shapeType from 31 to 55, inside a
 * four-corner box held in the inherited points list, and keeps the box's rotation. updatePreview
 * lays the four points out as a box running from the anchor point to the drag point. On each call,
 * draw subtracts point 0, undoes the rotation and mirrors negative extents into scaleX3/scaleY3.
 * It stores the resulting local corners in origin, pointB, pointC and pointD, then draws under a
 * canvas transform that puts back position, rotation and mirroring. The private helpers read only
 * those shared corner fields, so they give meaningful output only when called from draw after the
 * fields are set. Other overrides track rotation, report bounds and a transform, test lasso
 * containment and rewrite the alpha of color.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

/**
 * Reads points, count, showArrow, direction, tinted and colorIndex without declaring them, so
 * these come from PolylineShape or its supertypes.
 */
public final class GoldenShape extends PolylineShape
{
    /**
     * Accumulated rotation in radians, added to by rotateAbout and wrapped into the range -π to π.
     * draw turns the points back by this amount to reach the local frame, then reapplies it on the
     * canvas in degrees.
     */
    private float rotation;
    /**
     * ARGB colour of the outline. isHandleHit and hitTest rewrite only its alpha byte and keep
     * red, green and blue.
     */
    public int color;
    /**
     * Stroke width in pixels for the outline paint. getHandleBounds also uses it as padding around
     * the point box.
     */
    public int strokeWidth4;
    /**
     * Selects what draw renders: the figure case in the second switch (31 to 55), and the arrow
     * anchor in cases 31, 33, 34, 35, 37, 38 and 40 of the first switch.
     */
    public int shapeType;
    private String label;
    public boolean selected2;
    private boolean visible2;
    /**
     * Vertex count used only by shape type 45 (drawRegularPolygon). Values below 1 make that loop
     * run zero times.
     */
    public int sides;
    private int tag;
    private static int nextId = 1;
    private static int lastId = 0;
    private static int drawCount = 0;
    /**
     * Local-frame box corners, rewritten by draw on every call and read by the private helpers.
     * draw always sets origin to (0,0). With the updatePreview layout, pointB lies on the local y
     * axis, pointD on the local x axis and pointC at the far corner, all with non-negative
     * coordinates after mirroring.
     */
    PointF origin = new PointF();
    PointF pointB = new PointF();
    PointF pointC = new PointF();
    PointF pointD = new PointF();

    /**
     * Mirror factors, 1 or -1, reset at the start of every draw and handed to canvas.scale so that
     * the mirrored local coordinates land back on the stored corners.
     */
    private float scaleX3 = 1.0f;
    private float scaleY3 = 1.0f;

    public GoldenShape() {
    }

    /**
     * brushSize is stored as strokeWidth4, which sets the paint stroke width and the padding in
     * getHandleBounds.
     */
    public GoldenShape(int color, int brushSize, int shapeType, boolean selected2, int sides, String label, int tag, boolean visible2) {
        this.color = color;
        this.strokeWidth4 = brushSize;
        this.shapeType = shapeType;
        this.selected2 = false;
        this.sides = sides;
        this.label = label;
        this.tag = tag;
        this.visible2 = visible2;

    }

    /**
     * draw overwrites origin through pointD and resets scaleX3/scaleY3 before it reads them, so a
     * clone's first draw does not depend on those values.
     */
    @Override
    public Object clone() {
        GoldenShape result = (GoldenShape)super.clone();
       // Strings are immutable, so the label (possibly null) is shared as is.
       result.label =  this.label;
        return result;
    }


    /**
     * Places points at fixed fractions along the local box edges and their connecting lines, then
     * strokes a ten-vertex closed outline. Example with origin (0,0), B (0,100), C (100,100), D
     * (100,0): A=(50,0), L2J=(0,38.2), K1I=(19.1,100), K2J1=(80.9,100), K=(100,38.2),
     * L1=(38.2,38.2).
     */
    private void drawPentagonFigure(Canvas canvas, Paint normalPaint) {
        PointF pointA   = new PointF();
        PointF pointE   = new PointF();
        PointF pointL2J  = new PointF();
        PointF pointK1I  = new PointF();
        PointF pointK2J1 = new PointF();
        PointF pointK  = new PointF();
        PointF pointL2K = new PointF();
        PointF pointL1  = new PointF();
        PointF pointL2  = new PointF();
        PointF pointL2I = new PointF();

        // A is the midpoint of the origin–D edge. L2J, K1I, K2J1 and K sit on the other three
        // edges, with K1I and K2J1 at equal distances in from B and from C.
        pointA.x = 0.5f * (origin.x + pointD.x);
        pointA.y  = 0.5f * (origin.y + pointD.y);
        pointL2J.x = origin.x + 0.381966f * (pointB.x - origin.x);
        pointL2J.y = origin.y + 0.381966f * (pointB.y - origin.y);
        pointK1I.x  = pointB.x + 0.190983f * (pointC.x - pointB.x);
        pointK1I.y = pointB.y + 0.190983f * (pointC.y - pointB.y);
        pointK2J1.x  = pointC.x - 0.190983f * (pointC.x - pointB.x);
        pointK2J1.y = pointC.y - 0.190983f * (pointC.y - pointB.y);
        pointK.x = pointD.x + 0.381966f * (pointC.x - pointD.x);
        pointK.y = pointD.y + 0.381966f * (pointC.y - pointD.y);
        // The inner points L1, E, L2K, L2I and L2 are each taken along a line between two edge
        // points computed above, so these lines must come after those points.
        pointL1.x = pointA.x + 0.381966f * (pointK1I.x - pointA.x);
        pointL1.y = pointA.y + 0.381966f * (pointK1I.y - pointA.y);
        pointE.x = pointL2J.x + 0.381966f * (pointK2J1.x - pointL2J.x);
        pointE.y = pointL2J.y + 0.381966f * (pointK2J1.y - pointL2J.y);
        pointL2K.x = pointK1I.x + 0.381966f * (pointK.x - pointK1I.x);
        pointL2K.y = pointK1I.y + 0.381966f * (pointK.y - pointK1I.y);
        pointL2I.x = pointK.x + 0.381966f * (pointK1I.x - pointK.x);
        pointL2I.y = pointK.y + 0.381966f * (pointK1I.y - pointK.y);
        pointL2.x = pointA.x + 0.381966f * (pointK2J1.x - pointA.x);
        pointL2.y = pointA.y + 0.381966f * (pointK2J1.y - pointA.y);

        // The outline alternates between edge points and inner points: A, L1, L2J, E, K1I, L2K,
        // K2J1, L2I, K, L2, then back to A to close it.
        Path path = new Path();
        path.moveTo(pointA.x, pointA.y);
        path.lineTo(pointL1.x, pointL1.y);
        path.lineTo(pointL2J.x, pointL2J.y);
        path.lineTo(pointE.x, pointE.y);
        path.lineTo(pointK1I.x,pointK1I.y);
        path.lineTo(pointL2K.x, pointL2K.y);
        path.lineTo(pointK2J1.x,pointK2J1.y);
        path.lineTo(pointL2I.x, pointL2I.y);
        path.lineTo(pointK.x, pointK.y);
        path.lineTo(pointL2.x, pointL2.y);
        path.lineTo(pointA.x, pointA.y);
        canvas.drawPath(path,normalPaint);

    }

    /**
     * Draws a pie-shaped sector whose tip is O, the midpoint of the B–C edge, and whose arc bulges
     * toward smaller y, reaching the origin–D edge. It is used by shape type 44, and shape type 43
     * draws the same arc without the two straight sides.
     */
    private void drawArcSector(Canvas canvas, Paint normalPaint){
        boolean BCvertically = false;
        PointF  O = new PointF(); // arc center
        PointF  OB = new PointF();
        Path path = new Path();
        // Uses a circular arc when twice the height exceeds the width, and otherwise a half
        // ellipse spanning the full width. Example: width 100, height 80 gives 160 > 100, so the
        // circle branch.
        BCvertically = (pointB.y - origin.y) * 2.0f  > pointD.x - origin.x;
        O.x = 0.5f * (pointB.x + pointC.x);
        O.y = 0.5f * (pointB.y + pointC.y);
        if(BCvertically){
            float r = pointB.y - origin.y;
            float angle;
            // The chord B–C of length w on a circle of radius r subtends 2·asin(w/2r). The branch
            // test keeps w/2r below 1 for the non-negative sizes draw produces, so asin stays
            // defined. Example: w=100, r=80 gives 2·asin(0.625) ≈ 1.350 rad (77.4°).
            angle =  (float)(Math.asin(0.5f*(pointC.x - pointB.x)/r)*2.0f);
            // Splits the leftover half turn evenly so the arc is symmetric about O's vertical.
            // Example: (π − 1.350)/2 ≈ 0.896 rad (51.3°), so arcTo starts at −51.3° and sweeps
            // −77.4°, ending at −128.7° and passing −90°, where y = O.y − r = 0.
            float BOStartAngle = (float)((Math.PI - angle)/2.0f);
            OB.x = O.x + r;
            OB.y = O.y;
            // OB is the point at radius r to the right of O. Rotating it about O gives the first
            // straight side, which arcTo then joins with a connecting line to its own start point
            // if the two differ.
            PointF  BPoint = GeometryUtils.rotatePoint(OB,O, -BOStartAngle);
            path.moveTo(O.x, O.y);
            path.lineTo(BPoint.x,BPoint.y);
            path.arcTo( new RectF(O.x - r,O.y - r, O.x + r, O.y + r),- (float)(BOStartAngle * 180.0f/Math.PI), -(float)(angle * 180.0f /Math.PI));
            path.lineTo(O.x, O.y);
            canvas.drawPath(path,normalPaint);
        }else{
            // Half-ellipse branch. Example: width 200, height 80 gives rx=100, ry=80. The path
            // runs from O=(100,80) to (200,80), then over the top through (100,0) to (0,80), and
            // back to O.
            float rx = 0.5f * (pointD.x - origin.x);
            float ry = pointB.y - origin.y;

            OB.x = O.x + rx;
            OB.y = O.y;

            path.moveTo(O.x, O.y);
            path.lineTo(OB.x, OB.y);
            path.arcTo(new RectF(O.x - rx,O.y - ry, O.x + rx, O.y + ry), 0, -180f);
            path.lineTo(O.x, O.y);

            canvas.drawPath(path, normalPaint);
        }

    }

    /**
     * Places the vertices on the ellipse inscribed in the box origin–C, at angles alpha·i for i
     * from 1 to sides, so the last vertex sits at angle 2π, the same place as angle 0. Example:
     * sides 4 on a 100×100 box gives (50,100), (0,50), (50,0), (100,50).
     */
    private void drawRegularPolygon(Canvas canvas, Paint normalPaint) {

        PointF  center = new PointF();// polygon center
        PointF  firstVertex = new PointF();
        PointF  vertex = new PointF();
        Path    path = new Path();


        center.x = 0.5f * (origin.x + pointC.x);
        center.y = 0.5f * (origin.y + pointC.y);
        float rx = 0.5f * (pointD.x - origin.x);
        float ry = 0.5f * (pointB.y - origin.y);
        // With sides 0 the double division gives Infinity, but the loop below then runs zero
        // times, so alpha is never used.
        float alpha = (float) (Math.PI * 2.0 / sides);
        // The first vertex starts the contour and is remembered so the closing lineTo can return
        // to it.
        for(int i=1; i<=sides;++i){
            vertex.x =(float)(  rx * Math.cos(alpha*i)+center.x);
            vertex.y =(float)(  ry * Math.sin(alpha*i)+center.y );
            if(i==1){
                path.moveTo(vertex.x,vertex.y);
                firstVertex.set(vertex);
            }else{
                path.lineTo(vertex.x,vertex.y);
            }
        }
        // If the loop did not run, firstVertex is still (0,0), so this draws a zero-length line
        // from the path's default start at (0,0).
        path.lineTo(firstVertex.x,firstVertex.y);
        canvas.drawPath(path,normalPaint);

    }

    /**
     * Draws six-sided solid outlines plus three inner lines meeting at C2, then three dashed lines
     * meeting at D2. C2, D1 and D2 are found by translating points by edge vectors, so these
     * assignments depend on each other in the order written.
     */
    private void drawDashedTriangle(Canvas canvas, Paint normalPaint) {
       PointF   pointA = new PointF();
        PointF   pointB1 = new PointF();
        PointF   pointC1 = new PointF();
        PointF   pointC2  = new PointF();
        PointF   pointD1 =  new PointF();
        PointF  pointD2 = new PointF();


        pointA.x = origin.x + 0.25f * (pointD.x - origin.x);
        pointA.y = origin.y + 0.25f * (pointD.y - origin.y);
        pointB1.x = origin.x + 0.25f * (pointB.x - origin.x);
        pointB1.y = origin.y + 0.25f * (pointB.y - origin.y);
        pointC1.x = pointB.x + 0.75f * (pointC.x - pointB.x);
        pointC1.y = pointB.y + 0.75f * (pointC.y - pointB.y);
        // C2 is B1 shifted by the vector from B to C1.
        pointC2.x = pointB1.x + (pointC1.x - pointB.x);
        pointC2.y = pointB1.y + (pointC1.y - pointB.y);
        // D1 = C1 + (D − C2), which closes the parallelogram C2, C1, D1, D.
        pointD1.x = pointC1.x + pointD.x - pointC2.x;
        pointD1.y = pointC1.y + pointD.y - pointC2.y;
        // D2 = B + (D1 − C1), which shifts D1 back by the same offset as C1 has from B. This is
        // the common end of the three dashed lines.
        pointD2.x = pointB.x + pointD1.x - pointC1.x;
        pointD2.y = pointB.y + pointD1.y - pointC1.y;


        Path path = new Path();
        path.moveTo(pointA.x,pointA.y);
        path.lineTo(pointB1.x,pointB1.y);
        path.lineTo(pointB.x,pointB.y);
        path.lineTo(pointC1.x,pointC1.y);
        path.lineTo(pointD1.x,pointD1.y);
        path.lineTo(pointD.x,pointD.y);
        path.lineTo(pointA.x,pointA.y);
        // Each moveTo starts a separate open stroke, so the three inner lines do not join the
        // outline contour.
        path.moveTo(pointB1.x,pointB1.y);
        path.lineTo(pointC2.x,pointC2.y);
        path.moveTo(pointC1.x,pointC1.y);
        path.lineTo(pointC2.x,pointC2.y);
        path.moveTo(pointC2.x,pointC2.y);
        path.lineTo(pointD.x,pointD.y);
        canvas.drawPath(path,normalPaint);

        Path dashPath = new Path();
        dashPath.moveTo(pointD2.x,pointD2.y);
        dashPath.lineTo(pointA.x,pointA.y);
        dashPath.moveTo(pointD2.x,pointD2.y);
        dashPath.lineTo(pointB.x,pointB.y);
        dashPath.moveTo(pointD2.x,pointD2.y);
        dashPath.lineTo(pointD1.x,pointD1.y);
        // The pattern alternates 5 px drawn and 10 px skipped, starting 1 px into the pattern
        // (phase 1).
        float intervals[] = {5f, 10, 5, 10};
        DashPathEffect dEffect = new DashPathEffect(intervals, 1);
        normalPaint.setAntiAlias(true);
        // The dash effect is set on the caller's paint and stays there after return. draw builds a
        // new Paint on every call, so this affects only the rest of the current call.
        normalPaint.setPathEffect(dEffect);
        canvas.drawPath(dashPath, normalPaint);

    }

    /**
     * Draws a quadrilateral through A (midpoint of origin–D), B1 (0.6 of the way from origin to
     * B), C1 (a quarter along B–C) and D1 (three quarters along D–C). The A–C1 diagonal is solid
     * and the B1–D1 diagonal is dashed.
     */
    private void drawSplitLines(Canvas canvas, Paint normalPaint) {
        PointF pointA = new PointF();
        PointF  pointB1 = new PointF();
        PointF  pointC1 = new PointF();
        PointF  pointD1 = new PointF();

        pointA.x = origin.x + (pointD.x - origin.x) * 0.5f;
        pointA.y = origin.y + (pointD.y - origin.y) * 0.5f;
        pointB1.x = origin.x + (pointB.x - origin.x) * 0.6f;
        pointB1.y = origin.y + (pointB.y - origin.y) * 0.6f;
        pointC1.x = pointB.x + 0.25f * (pointC.x - pointB.x);
        pointC1.y = pointB.y + 0.25f * (pointC.y - pointB.y);
        pointD1.x = pointD.x + 0.75f * (pointC.x - pointD.x);
        pointD1.y = pointD.y + 0.75f * (pointC.y - pointD.y);

        Path path = new Path();
        path.moveTo(pointA.x,pointA.y);
        path.lineTo(pointB1.x,pointB1.y);
        path.lineTo(pointC1.x,pointC1.y);
        path.lineTo(pointD1.x,pointD1.y);
        path.lineTo(pointA.x,pointA.y);
        // The solid diagonal is added to the first path so it is stroked before the dash effect is
        // set.
        path.moveTo(pointA.x,pointA.y);
        path.lineTo(pointC1.x,pointC1.y);
        canvas.drawPath(path,normalPaint);
        Path path2 = new Path();
        path2.moveTo(pointB1.x,pointB1.y);
        path2.lineTo(pointD1.x,pointD1.y);
        float intervals[] = {5f, 10, 5, 10};
        DashPathEffect dEffect = new DashPathEffect(intervals, 1);
        normalPaint.setAntiAlias(true);
        normalPaint.setPathEffect(dEffect);
        canvas.drawPath(path2, normalPaint);

    }

    /**
     * Draws a full ellipse in the top quarter of the box, a solid lower half ellipse in the bottom
     * quarter, two vertical side lines between them, and a dashed upper half of the bottom
     * ellipse.
     */
    private void drawDoubleArc(Canvas canvas, Paint normalPaint) {
        PointF pointA1 = new PointF();
        PointF   pointB1 = new PointF();
        PointF   pointC1 = new PointF();
        PointF   pointD1 = new PointF();

        // The side lines run from 0.125 to 0.875 of the height: the left one at origin.x, the
        // right one at pointD.x.
        pointA1.x = origin.x;
        pointA1.y = origin.y + 0.125f * (pointB.y - origin.y);
        pointB1.x = pointB.x;
        pointB1.y = origin.y + 0.875f * (pointB.y - origin.y);
        pointC1.x = pointD.x;
        pointC1.y = pointD.y + 0.875f * (pointC.y - pointD.y);
        pointD1.x = pointD.x;
        pointD1.y = pointA1.y;

        RectF first, second;
        Path arcPath = new Path();
        // origin is (0,0) here, so pointC.x − origin.x equals pointC.x and this rectangle spans
        // the full width over the top quarter of the height.
        first = new RectF(origin.x, origin.y, pointC.x - origin.x, 0.25F * (pointB.y - origin.y));
        arcPath.addArc(first,0,360);
        second = new RectF(origin.x,origin.y + (0.75f * (pointB.y - origin.y)), pointC.x, pointC.y);
        // Sweeping 0 to 180 degrees in Android's y-down system draws the half toward larger y, the
        // visible front.
        arcPath.addArc(second, 0, 180);
        arcPath.moveTo(pointA1.x,pointA1.y);
        arcPath.lineTo(pointB1.x,pointB1.y);
        arcPath.moveTo(pointC1.x,pointC1.y);
        arcPath.lineTo(pointD1.x,pointD1.y);
        arcPath.moveTo(pointC1.x,pointC1.y);
        canvas.drawPath(arcPath,normalPaint);

        Path cPath = new Path();
        cPath.moveTo(pointC1.x,pointC1.y);
        // The negative sweep draws the other half, toward smaller y, which is stroked dashed after
        // setPathEffect below.
        cPath.addArc(second, 0,-180);
        float intervals[] = {5f, 10, 5, 10};
        DashPathEffect dEffect = new DashPathEffect(intervals, 1);
        normalPaint.setAntiAlias(true);
        normalPaint.setPathEffect(dEffect);
        canvas.drawPath(cPath, normalPaint);

    }

    /**
     * Draws a solid ellipse filling the box, with a horizontal band ellipse across its middle. The
     * band's lower half is solid and its upper half dashed.
     */
    private void drawCircleWithArc(Canvas canvas, Paint normalPaint) {

        Path normalPath = new Path();
        RectF circle  = new RectF(origin.x, origin.y, pointC.x, pointC.y);
        normalPath.addArc(circle,0,360);
        normalPath.moveTo(pointC.x,(origin.y+pointC.y)/2.0f);
        // With origin at (0,0) the band runs from 0.4 to 0.6 of pointC.y. Example: height 100
        // gives a band from y=40 to y=60 across the full width.
        RectF arcPath = new RectF(origin.x, 0.4F*(pointC.y + origin.y),pointC.x,0.6F*(pointC.y + origin.y));
        normalPath.addArc(arcPath,0,180);
        canvas.drawPath(normalPath,normalPaint);

        Path dashPath = new Path();
        dashPath.moveTo(pointC.x,(origin.y+pointC.y)/2.0f);
        // The same band rectangle with a −180 sweep gives the half toward smaller y, drawn dashed.
        dashPath.addArc(arcPath,0,-180);
        float intervals[] = {5f, 10, 5, 10};
        DashPathEffect dEffect = new DashPathEffect(intervals, 1);
        normalPaint.setAntiAlias(true);
        normalPaint.setPathEffect(dEffect);
        canvas.drawPath(dashPath, normalPaint);

    }

    /**
     * Draws a five-sided outline with three extra lines from F2 and a dashed B1–D1 line. Example
     * on a 100×100 box: B1=(0,70), C1=(50,100), D1=(100,70), F1=(100,0), F2=(50,30).
     */
    private void drawFoldedShape(Canvas canvas, Paint normalPaint) {
        PointF  pointA = new PointF();
        PointF  pointB1 = new PointF();
        PointF  pointC1 = new PointF();
        PointF  pointD1 = new PointF();
        PointF  pointF1 =  new PointF();
        PointF  pointF2 = new PointF();

        pointA.x  = origin.x;
        pointA.y = origin.y;
        pointB1.x = origin.x + (pointB.x - origin.x) * 7.0f / 10.0f;
        pointB1.y = origin.y + (pointB.y - origin.y) * 7.0f / 10.0f;
        pointC1.x = pointB.x + (0.5f * (pointC.x - pointB.x));
        pointC1.y = pointB.y + (0.5f * (pointC.y - pointB.y));
        pointD1.x = pointC.x + (pointD.x - pointC.x) * 3.0f / 10.0f;
        pointD1.y = pointC.y + (pointD.y - pointC.y) * 3.0f / 10.0f;
        // F1 and F2 are D1 and C1 shifted by A − B1, so F1–F2 is parallel to D1–C1 and both pairs
        // share the same offset. In the example that offset is (0,−70).
        pointF1.x = pointD1.x + (pointA.x - pointB1.x);
        pointF1.y = pointD1.y + (pointA.y - pointB1.y);
        pointF2.x = pointC1.x + (pointA.x - pointB1.x);
        pointF2.y = pointC1.y + (pointA.y - pointB1.y);

        Path path = new Path();
        path.moveTo(pointA.x,pointA.y);
        path.lineTo(pointB1.x,pointB1.y);
        path.lineTo(pointC1.x,pointC1.y);
        path.lineTo(pointD1.x,pointD1.y);
        path.lineTo(pointF1.x,pointF1.y);
        path.lineTo(pointA.x,pointA.y);
        path.moveTo(pointF2.x,pointF2.y);
        path.lineTo(pointA.x,pointA.y);
        path.moveTo(pointF2.x,pointF2.y);
        path.lineTo(pointF1.x,pointF1.y);
        path.moveTo(pointF2.x,pointF2.y);
        path.lineTo(pointC1.x,pointC1.y);
        canvas.drawPath(path,normalPaint);

        Path dashPath = new Path();
        dashPath.moveTo(pointB1.x,pointB1.y);
        dashPath.lineTo(pointD1.x,pointD1.y);
        float intervals[] = {5f, 10, 5, 10};
        DashPathEffect dEffect = new DashPathEffect(intervals, 1);
        normalPaint.setAntiAlias(true);
        normalPaint.setPathEffect(dEffect);
        canvas.drawPath(dashPath, normalPaint);

    }

    /**
     * Draws a five-sided outline through the four edge midpoints plus B3, and solid lines from B3
     * to B1 and C1 and from A to D1. It also draws dashed lines from C3 to the four midpoints.
     * Example on 100×100: A=(50,0), B1=(0,50), C1=(50,100), D1=(100,50), B3=(42,58), C3=(58,42).
     */
    private void drawInteriorLines(Canvas canvas, Paint normalPaint) {
        PointF  pointA = new PointF();
        PointF  pointB1 = new PointF();
        PointF  pointC1 = new PointF();
        PointF  pointD1 = new PointF();
        PointF  pointB2 = new PointF();
        PointF  pointC2 = new PointF();
        PointF  pointB3 = new PointF();
        PointF  pointC3 = new PointF();

        pointA.x = origin.x + 0.5f * (pointD.x - origin.x);
        pointA.y = origin.y + 0.5f * (pointD.y - origin.y);
        pointB1.x = origin.x + 0.5f * (pointB.x - origin.x);
        pointB1.y = origin.y + 0.5f * (pointB.y - origin.y);
        pointC1.x = pointB.x + 0.5f * (pointC.x - pointB.x);
        pointC1.y = pointB.y + 0.5f * (pointC.y - pointB.y);
        pointD1.x = pointD.x + 0.5f * (pointC.x - pointD.x);
        pointD1.y = pointD.y + 0.5f * (pointC.y - pointD.y);
        pointB2.x = origin.x + 0.58f * (pointB.x - origin.x);
        pointB2.y = origin.y + 0.58f * (pointB.y - origin.y);
        pointC2.x = pointD.x + 0.58f * (pointC.x - pointD.x);
        pointC2.y = pointD.y + 0.58f * (pointC.y - pointD.y);
        // B3 lies 0.42 of the way along the line joining B2 and C2, the points at 0.58 of the left
        // and right edges.
        pointB3.x = pointB2.x + 0.42f * (pointC2.x - pointB2.x);
        pointB3.y = pointB2.y + 0.42f * (pointC2.y - pointB2.y);
        // C3 = B1 + (D1 − B3), so B1, B3, D1 and C3 form a parallelogram, with C3 the corner
        // opposite B3.
        pointC3.x = pointB1.x + (pointD1.x - pointB3.x);
        pointC3.y = pointB1.y + (pointD1.y - pointB3.y);

        Path path = new Path();
        path.moveTo(pointA.x,pointA.y);
        path.lineTo(pointB1.x,pointB1.y);
        path.lineTo(pointC1.x,pointC1.y);
        path.lineTo(pointD1.x,pointD1.y);
        path.lineTo(pointB3.x,pointB3.y);
        path.lineTo(pointA.x,pointA.y);
        path.moveTo(pointB3.x,pointB3.y);
        path.lineTo(pointB1.x,pointB1.y);
        path.moveTo(pointB3.x,pointB3.y);
        path.lineTo(pointC1.x,pointC1.y);
        path.moveTo(pointA.x,pointA.y);
        path.lineTo(pointD1.x,pointD1.y);
        canvas.drawPath(path,normalPaint);

        Path connPath4 = new Path();
        connPath4.moveTo(pointC3.x,pointC3.y);
        connPath4.lineTo(pointA.x,pointA.y);
        connPath4.moveTo(pointC3.x,pointC3.y);
        connPath4.lineTo(pointB1.x,pointB1.y);
        connPath4.moveTo(pointC3.x,pointC3.y);
        connPath4.lineTo(pointC1.x,pointC1.y);
        connPath4.moveTo(pointC3.x,pointC3.y);
        connPath4.lineTo(pointD1.x,pointD1.y);
        float intervals4[] = {5f, 10, 5, 10};
        DashPathEffect dEffect4 = new DashPathEffect(intervals4, 1);
        normalPaint.setAntiAlias(true);
        normalPaint.setPathEffect(dEffect4);
        canvas.drawPath(connPath4, normalPaint);



    }

    /**
     * Draws a solid quadrilateral A, E2, F1, D1 and a second outline E2, B, B1, C1, D1 with an
     * extra F1–B1 line, then dashed lines from E1 to A, C1 and B. Example on 100×100: A=(25,0),
     * B1=(68.6,100), C1=(100,68.6), D1=(62.5,0), E2=(13.2,11.8), F1=(50.7,11.8), E1=(31.4,68.6).
     */
    private void drawCompositeShape(Canvas canvas, Paint normalPaint) {
        PointF  pointA = new PointF();
        PointF  pointB1 = new PointF();
        PointF  pointB2 = new PointF();
        PointF  pointC1 = new PointF();
        PointF  pointD1 = new PointF();
        PointF  pointE1 = new PointF();
        PointF  pointE2 = new PointF();
        PointF  pointF1 = new PointF();

        pointA.x = origin.x + (pointD.x - origin.x) * 0.25f;
        pointA.y = origin.y + (pointD.y - origin.y) * 0.25f;
        pointB2.x = pointB.x;
        pointB2.y = pointB.y;
        // B1 and C1 sit the same fraction along the top and right edges, measured from B and from
        // D toward C.
        pointB1.x = pointB2.x + 0.685786f * (pointC.x - pointB.x);
        pointB1.y = pointB2.y + 0.685786f * (pointC.y - pointB.y);
        pointC1.x = pointD.x + 0.685786f * (pointC.x - pointD.x);
        pointC1.y = pointD.y + 0.685786f * (pointC.y - pointD.y);
        pointD1.x = origin.x + (pointD.x - origin.x) * 0.625f;
        pointD1.y = origin.y + (pointD.y - origin.y) * 0.625f;
        // E2 and F1 are A and D1 shifted by 0.375 of the vector from C1 to B1, so A–E2 and D1–F1
        // are parallel.
        pointE2.x = pointA.x + 0.375f * (pointB1.x - pointC1.x);
        pointE2.y = pointA.y + 0.375f * (pointB1.y - pointC1.y);
        pointF1.x = pointD1.x + 0.375f *(pointB1.x - pointC1.x);
        pointF1.y = pointD1.y + 0.375f * (pointB1.y - pointC1.y);
        // E1 = C1 + (B − B1), which completes the parallelogram B, B1, C1, E1.
        pointE1.x = pointC1.x + (pointB2.x - pointB1.x);
        pointE1.y = pointC1.y + (pointB2.y - pointB1.y);


        Path path = new Path();
        path.moveTo(pointA.x,pointA.y);
        path.lineTo(pointE2.x,pointE2.y);
        path.lineTo(pointF1.x,pointF1.y);
        path.lineTo(pointD1.x,pointD1.y);
        path.lineTo(pointA.x,pointA.y);
        path.moveTo(pointE2.x,pointE2.y);
        path.lineTo(pointB2.x,pointB2.y);
        path.lineTo(pointB1.x,pointB1.y);
        path.lineTo(pointC1.x,pointC1.y);
        path.lineTo(pointD1.x,pointD1.y);
        path.moveTo(pointF1.x,pointF1.y);
        path.lineTo(pointB1.x,pointB1.y);
        canvas.drawPath(path,normalPaint);

        Path connPath5 = new Path();
        connPath5.moveTo(pointE1.x,pointE1.y);
        connPath5.lineTo(pointA.x,pointA.y);
        connPath5.moveTo(pointE1.x,pointE1.y);
        connPath5.lineTo(pointC1.x,pointC1.y);
        connPath5.moveTo(pointE1.x,pointE1.y);
        connPath5.lineTo(pointB2.x,pointB2.y);
        float intervals5[] = {5f, 10, 5, 10};
        DashPathEffect dEffect5 = new DashPathEffect(intervals5, 1);
        normalPaint.setAntiAlias(true);
        normalPaint.setPathEffect(dEffect5);
        canvas.drawPath(connPath5, normalPaint);

    }

    /**
     * Draws two straight lines from the top middle down to a bottom band ellipse, whose lower half
     * is solid and upper half dashed. Example on 100×80: apex (50,0), band from y=60 to y=80, side
     * ends at (100,70) and (0,70).
     */
    private void drawArchShape(Canvas canvas, Paint normalPaint) {

        Path  path = new Path();
        path.moveTo((origin.x+pointC.x)/2.0f, origin.y);
        // With origin at (0,0), 0.875·(pointC.y + origin.y) is 0.875 of the height, the vertical
        // middle of the bottom band.
        path.lineTo(pointC.x, 0.875f*(pointC.y+origin.y));
        RectF  bottomPath = new RectF(origin.x, origin.y + 0.75f*(pointC.y-origin.y), pointC.x, pointC.y);
        // addArc starts a new contour at (100,70) in the example and ends at the left end (0,70).
        // The following lineTo therefore draws the left side back up to the apex.
        path.addArc(bottomPath, 0,180);
        path.lineTo((origin.x+pointC.x)/2.0f, origin.y);
        canvas.drawPath(path,normalPaint);

        Path  connPath = new Path();
        connPath.moveTo(pointC.x,0.875f*(pointC.y+origin.y));
        connPath.addArc(bottomPath, 0,-180);
        float intervals6[] = {5f, 10, 5, 10};
        DashPathEffect dEffect6 = new DashPathEffect(intervals6, 1);
        normalPaint.setAntiAlias(true);
        normalPaint.setPathEffect(dEffect6);
        canvas.drawPath(connPath, normalPaint);


    }

    /**
     * Draws a small full ellipse near the top between D1 and A, two lines from it down to the band
     * ends, and a lower half ellipse in the bottom band, plus the same dashed upper half as
     * drawArchShape. Example on 100×80: E1=(25,0), F1=(75,0), B1=(0,70), C1=(100,70),
     * D1=(21.9,8.75), A=(78.1,8.75).
     */
    private void drawCrossArcs(Canvas canvas, Paint normalPaint) {
        PointF  pointA = new PointF();
        PointF  pointB1 = new PointF();
        PointF  pointC1 = new PointF();
        PointF  pointD1 = new PointF();
        PointF  pointE1 = new PointF();
        PointF  pointF1 =  new PointF();

        // pointB.x is 0 in the local layout, so these offsets are fractions of the width measured
        // from origin.x.
        pointE1.x = origin.x + (pointD.x - pointB.x) * 0.25f;
        pointE1.y = origin.y;
        pointF1.x = origin.x + (pointD.x - pointB.x) * 0.75f;
        pointF1.y = origin.y;
        pointB1.x = origin.x;
        pointB1.y  = pointB.y + (origin.y - pointB.y) * 0.125f;
        pointC1.x = pointD.x;
        pointC1.y = pointC.y + (pointD.y - pointC.y) * 0.125f;
        // D1 and A sit 0.125 of the way from E1 toward B1 and from F1 toward C1, so the side lines
        // start slightly outside the top ellipse.
        pointD1.x = pointE1.x + (pointB1.x - pointE1.x) * 0.25f * 0.5f;
        pointD1.y = pointE1.y + (pointB1.y - pointE1.y) * 0.25f * 0.5f;
        pointA.x = pointF1.x + (pointC1.x - pointF1.x) * 0.25f * 0.5f;
        pointA.y = pointF1.y + (pointC1.y - pointF1.y) * 0.25f * 0.5f;

        Path fullArcsPath = new Path();
        fullArcsPath.moveTo(pointD1.x,pointD1.y);
        fullArcsPath.lineTo(pointB1.x,pointB1.y);
        fullArcsPath.moveTo(pointC1.x,pointC1.y);
        fullArcsPath.lineTo(pointA.x,pointA.y);
        // origin.y is 0, so the bottom edge (B1.y − E1.y)·0.25 is a quarter of the side-line span.
        // In the example the rectangle is (21.9, 0, 78.1, 17.5).
        RectF leftElipses  = new RectF(pointD1.x, pointE1.y, pointA.x, (pointB1.y - pointE1.y) * 0.25f);
        fullArcsPath.addArc(leftElipses, 0,360);
        fullArcsPath.moveTo(pointC1.x,pointC1.y);
        float lefOval = pointB1.x;
        float topOval =  pointC.y + 0.25f * (pointD.y - pointC.y);
        float ovalWidth = pointC1.x - lefOval;
        float ovalHeight = pointC.y;
        // The right and bottom values are coordinates. In the example the rectangle is (0, 60,
        // 100, 80), and arcTo's 0° start at (100,70) coincides with C1, so the joining line has
        // zero length.
        RectF  rightArc  = new  RectF(lefOval, topOval, ovalWidth, ovalHeight);
        fullArcsPath.arcTo(rightArc, 0,180);
        canvas.drawPath(fullArcsPath,normalPaint);

        Path  invisibleArc = new Path();
        invisibleArc.moveTo(pointC.x,0.875f*(pointC.y+origin.y));
        // Rebuilds the same bottom band rectangle inline and draws its half toward smaller y
        // dashed, starting from the right end at 0.875 of the height.
        invisibleArc.addArc(new RectF(origin.x, origin.y + 0.75f*(pointC.y-origin.y), pointC.x, pointC.y), 0,-180);
        float intervals4[] = {5f, 10, 5, 10};
        DashPathEffect dEffect4 = new DashPathEffect(intervals4, 1);
        normalPaint.setAntiAlias(true);
        normalPaint.setPathEffect(dEffect4);
        canvas.drawPath(invisibleArc, normalPaint);

    }

    /**
     * Draws a six-sided outline A, B1, C1, C, O, D and a dashed B1–O line. Example on 100×100:
     * A=(25,0), B1=(0,50), C1=(25,100), O=(75,50), with F1=(100,50) the midpoint of the right
     * edge.
     */
    private void drawLeafShape(Canvas canvas, Paint normalPaint) {
        PointF  pointA = new PointF();
        PointF  pointB1 = new PointF();
        PointF  pointC1 = new PointF();
        PointF  pointD1 = new PointF();
        PointF  pointE1 = new PointF();
        PointF  pointF1 =  new PointF();
        PointF  pointO =   new PointF();

        pointA.x = origin.x + (pointD.x - origin.x) * 0.25f;
        pointA.y = origin.y + (pointD.y - origin.y) * 0.25f;
        pointB1.x = origin.x + (pointB.x - origin.x) * 0.5f;
        pointB1.y = origin.y + (pointB.y - origin.y) * 0.5f;
        pointC1.x = pointB.x + (pointC.x - pointB.x) * 0.25f;
        pointC1.y = pointB.y + (pointC.y - pointB.y) * 0.25f;
        pointD1.x = pointC.x;
        pointD1.y = pointC.y;
        pointE1.x = pointD.x;
        pointE1.y = pointD.y;
        pointF1.x = (pointD1.x + pointE1.x) / 2.0f ;
        pointF1.y = (pointD1.y + pointE1.y )/ 2.0f ;
        // O lies three quarters of the way from B1 to F1, so the dashed line B1–O is a part of the
        // B1–F1 midline.
        pointO.x = pointB1.x + 0.75f * (pointF1.x - pointB1.x);
        pointO.y = pointB1.y + 0.75f * (pointF1.y - pointB1.y);

        Path  path = new Path();
        path.moveTo(pointA.x, pointA.y);
        path.lineTo(pointB1.x,pointB1.y);
        path.lineTo(pointC1.x,pointC1.y);
        path.lineTo(pointD1.x,pointD1.y);
        path.lineTo(pointO.x,pointO.y);
        path.lineTo(pointE1.x,pointE1.y);
        path.lineTo(pointA.x,pointA.y);
        canvas.drawPath(path,normalPaint);

        Path  connPath = new Path();
        connPath.moveTo(pointB1.x,pointB1.y);
        connPath.lineTo(pointO.x,pointO.y);
        float intervals7[] = {5f, 10, 5, 10};
        DashPathEffect dEffect7 = new DashPathEffect(intervals7, 1);
        normalPaint.setAntiAlias(true);
        normalPaint.setPathEffect(dEffect7);
        canvas.drawPath(connPath, normalPaint);

    }


    /**
     * Maps the four stored points into the local frame and fills the shared corner fields. It then
     * builds the outline paint, optionally draws a direction arrow in world coordinates, and draws
     * the figure for shapeType under a saved canvas transform.
     */
    @Override
    public void draw(Canvas canvas) {
        PointF  p0 = new PointF();
        PointF  p1 = new PointF();
        PointF  p2 = new PointF();
        PointF  p3 = new PointF();
        // Expects at least four points. Copies are taken so the stored points are not changed by
        // the steps below.
        p0.set(points.get(0));
        p1.set(points.get(1));
        p2.set(points.get(2));
        p3.set(points.get(3));

        // Moves the box so point 0 is at the local origin. Example: points (100,100), (100,140),
        // (160,140), (160,100) become (0,40), (60,40), (60,0) relative to it.
        p1.set(p1.x - p0.x, p1.y - p0.y);
        p2.set(p2.x - p0.x, p2.y - p0.y);
        p3.set(p3.x - p0.x, p3.y - p0.y);

        p0.set(0.0f, 0.0f);
        // Rotating by −rotation about (0,0) brings the corners into the shape's own frame.
        // canvas.rotate below turns the drawing forward by the same amount.
        PointF  p1New = GeometryUtils.rotatePoint(p1, p0, -rotation);
        PointF  p2New = GeometryUtils.rotatePoint(p2, p0, -rotation);
        PointF  p3New = GeometryUtils.rotatePoint(p3, p0, -rotation);
        scaleX3 = 1.0f;
        scaleY3 = 1.0f;
        // Only p3 and p2 are mirrored in x, and only p1 and p2 in y. With the layout updatePreview
        // produces, p1 lies on the local y axis and p3 on the local x axis, so their other
        // coordinate is already 0. Example: unrotated p1=(0,40), p2=(-60,40), p3=(-60,0) becomes
        // p2=(60,40), p3=(60,0) with scaleX3 = -1.
        if(p3New.x < p0.x) {
            scaleX3 = -1.0f;
            p3New.x = p0.x + (p0.x - p3New.x);
            p2New.x = p0.x + (p0.x - p2New.x);
        }
        if(p2New.y < p0.y) {
            scaleY3 = -1.0f;
            p1New.y = p0.y + (p0.y - p1New.y);
            p2New.y = p0.y + (p0.y - p2New.y);
        }

        // From here on the helpers read these fields, so this assignment must come before the
        // shape switch.
        origin.set(p0);
        pointB.set(p1New);
        pointC.set(p2New);
        pointD.set(p3New);

        Paint normalPaint = new Paint();
        normalPaint.setAntiAlias( true );
        int c;
        // When tinted, the colour passed to the paint is whatever MiscUtils.invertColorIfMatch
        // returns for color and colorIndex. The color field itself is left unchanged.
        if(tinted) {
            c = MiscUtils.invertColorIfMatch(color, colorIndex);
        }
        else {
            c = color;
        }
        normalPaint.setColor(c);
        normalPaint.setStrokeWidth(strokeWidth4);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeJoin(Paint.Join.ROUND);
        normalPaint.setStrokeCap(Paint.Cap.ROUND);

        // The arrow uses the world-space points and is drawn before canvas.save, so the rotation
        // and mirroring below do not apply to it.
        if (showArrow) {

            Paint arrowPaint = new Paint();
            arrowPaint.setColor(0xFF0000FF);
            arrowPaint.setStyle(Paint.Style.STROKE);
            arrowPaint.setStrokeWidth(3.0f);
            arrowPaint.setAntiAlias(true);

            // pick the arrow's segment from the shape's outline; the turn of the first corner decides its orientation
            PointF startPoint = null;
            PointF finishPoint = null;
            switch (shapeType) {

                // Ellipse arrow: it anchors at the rightmost point of the ellipse spanned by
                // points 0 and 2, with a second point π/8 further round. The two direction values
                // swap which side of the rightmost point is used.
                case 31: {
                    PointF pointA = points.get(2);
                    PointF pointB = points.get(0);
                    PointF center = new PointF((pointA.x + pointB.x) / 2.0f, (pointA.y + pointB.y) / 2.0f);
                    float r1, r2;
                    r1 = Math.abs(pointB.x - pointA.x) / 2.0F;
                    r2 = Math.abs(pointB.y - pointA.y) / 2.0F;
                    if (direction == 0) {
                        startPoint = new PointF((float) (center.x + r1 * Math.cos(2.0f * Math.PI)), (float) (center.y + r2 * Math.sin(2.0f * Math.PI)));
                        finishPoint = new PointF((float) (center.x + r1 * Math.cos(2.0f * Math.PI + (Math.PI / 8))), (float) (center.y + r2 * Math.sin(2.0f * Math.PI + (Math.PI / 8))));
                    } else {
                        finishPoint = new PointF((float) (center.x + r1 * Math.cos(0.0f)), (float) (center.y + r2 * Math.sin(0.0f)));
                        startPoint = new PointF((float) (center.x + r1 * Math.cos(-(Math.PI / 8))), (float) (center.y + r2 * Math.sin(-(Math.PI / 8))));
                    }
                }
                break;
                // Triangle arrow: it uses the same world vertices that case 33 draws: the midpoint
                // of points 0 and 3, point 1 and point 2.
                case 33: {
                    PointF point1 = new PointF();
                    point1.x = (points.get(0).x + points.get(3).x) / 2.0F;
                    point1.y = (points.get(0).y + points.get(3).y) / 2.0F;
                    PointF point2 = new PointF();
                    point2.x = points.get(1).x;
                    point2.y = points.get(1).y;
                    finishPoint = new PointF();
                    finishPoint.x = points.get(2).x;
                    finishPoint.y = points.get(2).y;

                    // isColinear is true when the cross product of (point2 − point1) and (finish −
                    // point2) is negative. Exactly collinear points give 0 and so false. Example:
                    // point1=(130,100), point2=(100,140), finish=(160,140) gives 0·0 − 40·60 =
                    // −2400, so true.
                    boolean isColinear = (point2.x - point1.x) * (finishPoint.y - point2.y) - (point2.y - point1.y) * (finishPoint.x - point2.x) < 0;
                    if (isColinear) {
                        if (direction == 0) {
                            // Here finishPoint keeps point 2, so the arrow is based on the segment
                            // from the midpoint toward point 2.
                            startPoint = point1;
                        } else {
                            startPoint = point2;
                            finishPoint = point1;
                        }
                    } else {
                        if (direction == 0) {
                            startPoint = point1;
                            finishPoint = point2;
                        } else {
                            startPoint = finishPoint;
                            finishPoint = point1;
                        }
                    }

                    break;
                }
                // Right-triangle arrow: same test as case 33 on points 0, 1 and 2. Example:
                // (100,100), (100,140), (160,140) gives −2400, so true.
                case 34: {
                    PointF point1 = new PointF();
                    point1.x = points.get(0).x;
                    point1.y = points.get(0).y;
                    PointF point2 = new PointF();
                    point2.x = points.get(1).x;
                    point2.y = points.get(1).y;
                    finishPoint = new PointF();
                    finishPoint.x = points.get(2).x;
                    finishPoint.y = points.get(2).y;

                    boolean isColinear = (point2.x - point1.x) * (finishPoint.y - point2.y) - (point2.y - point1.y) * (finishPoint.x - point2.x) < 0;
                    if (isColinear) {
                        if (direction == 0) {
                            startPoint = point1;
                        } else {
                            startPoint = point2;
                            // This finishing point is point1 shifted 0.1 px in x.
                            finishPoint = new PointF(point1.x + 0.1f, point1.y);
                        }
                    } else {
                        if (direction == 0) {
                            startPoint = new PointF(point1.x + 0.1f, point1.y);
                            finishPoint = point2;
                        } else {
                            startPoint = finishPoint;
                            finishPoint = point1;
                        }
                    }
                    break;
                }
                // Quadrilateral arrow: point1 and point3 are the case 35 vertices a quarter along
                // the 0–3 and 2–1 edges. The turn is tested through point1, point 1 and point3,
                // and the final fallback end is world point 3.
                case 35: {
                    PointF point1 = new PointF();
                    point1.x = points.get(0).x + (points.get(3).x - points.get(0).x) * 0.25f;
                    point1.y = points.get(0).y + (points.get(3).y - points.get(0).y) * 0.25f;
                    PointF point2 = new PointF();
                    point2.x = points.get(1).x;
                    point2.y = points.get(1).y;
                    PointF point3 = new PointF();
                    point3.x = points.get(2).x - (points.get(2).x - points.get(1).x) * 0.25f;
                    point3.y = points.get(2).y - (points.get(2).y - points.get(1).y) * 0.25f;
                    finishPoint = new PointF();
                    finishPoint.x = points.get(3).x;
                    finishPoint.y = points.get(3).y;

                    boolean isColinear = (point2.x - point1.x) * (point3.y - point2.y) - (point2.y - point1.y) * (point3.x - point2.x) < 0;
                    if (isColinear) {
                        if (direction == 0) {
                            startPoint = point1;
                        } else {
                            startPoint = point2;
                            finishPoint = new PointF(point1.x + 0.1f, point1.y);
                        }
                    } else {
                        if (direction == 0) {
                            startPoint = new PointF(point1.x + 0.1f, point1.y);
                            finishPoint = point2;
                        } else {
                            startPoint = finishPoint;
                            finishPoint = point1;
                        }
                    }
                    break;
                }
                // Full-box arrow: the turn is tested on points 0, 1 and 2. Depending on the
                // branch, the arrow segment uses point 0 with point 3 or point 0 with point 1.
                case 37: {
                    PointF point0 = points.get(0);
                    finishPoint = points.get(1);
                    PointF point2 = points.get(2);

                    boolean isColinear = (finishPoint.x - point0.x) * (point2.y - finishPoint.y) - (finishPoint.y - point0.y) * (point2.x - finishPoint.x) < 0;
                    if (isColinear) {
                        if (direction == 0) {
                            startPoint = point0;
                            finishPoint = points.get(3);
                        } else {
                            startPoint = finishPoint;
                            finishPoint = new PointF(point0.x + 0.1f, point0.y);
                        }
                    } else {
                        if (direction == 0) {
                            startPoint = new PointF(point0.x + 0.1f, point0.y);
                        } else {
                            startPoint = points.get(3);
                            finishPoint = point0;
                        }
                    }
                    break;
                }
                // Trapezoid arrow: point1 and finishPoint are the case 38 vertices a quarter in
                // from each end of the 0–3 edge, and the turn is tested through point 1 and point
                // 2.
                case 38: {
                    PointF point1 = new PointF();
                    point1.x = points.get(0).x + (points.get(3).x - points.get(0).x) * 0.25f;
                    point1.y = points.get(0).y + (points.get(3).y - points.get(0).y) * 0.25f;
                    PointF point2 = new PointF();
                    point2.x = points.get(1).x;
                    point2.y = points.get(1).y;
                    PointF point3 = new PointF();
                    point3.x = points.get(2).x ;
                    point3.y = points.get(2).y ;
                    finishPoint = new PointF();
                    finishPoint.x = points.get(3).x - (points.get(3).x - points.get(0).x) * 0.25f;
                    finishPoint.y = points.get(3).y - (points.get(3).y - points.get(0).y) * 0.25f;

                    boolean isColinear = (point2.x - point1.x) * (point3.y - point2.y) - (point2.y - point1.y) * (point3.x - point2.x) < 0;
                    if (isColinear) {
                        if (direction == 0) {
                            startPoint = point1;
                        } else {
                            startPoint = point2;
                            finishPoint = new PointF(point1.x + 0.1f, point1.y);
                        }
                    } else {
                        if (direction == 0) {
                            startPoint = new PointF(point1.x + 0.1f, point1.y);
                            finishPoint = point2;
                        } else {
                            startPoint = finishPoint;
                            finishPoint = point1;
                        }
                    }

                    break;
                }
                // Pentagon arrow: the points match case 40's pentagon, built in world space from
                // the same fractions. pointO is the midpoint of points 0 and 3.
                case 40: {

                    PointF pointO = new PointF();
                    PointF pointK3 = new PointF();
                    PointF pointC1 = new PointF();
                    PointF pointO1 = new PointF();

                    pointO.x = (points.get(0).x + points.get(3).x) * 0.5f;
                    pointO.y = (points.get(0).y + points.get(3).y) * 0.5f;
                    pointK3.x = points.get(0).x + (points.get(1).x - points.get(0).x) * 0.381966f;
                    pointK3.y = points.get(0).y + (points.get(1).y - points.get(0).y) * 0.381966f;
                    pointC1.x = points.get(1).x + (points.get(2).x - points.get(1).x) * 0.190983f;
                    pointC1.y = points.get(1).y + (points.get(2).y - points.get(1).y) * 0.190983f;
                    pointO1.x = points.get(2).x - (points.get(2).x - points.get(1).x) * 0.190983f;
                    pointO1.y = points.get(2).y - (points.get(2).y - points.get(1).y) * 0.190983f;
                    finishPoint = new PointF();
                    finishPoint.x = points.get(3).x + (points.get(2).x - points.get(3).x) * 0.381966f;
                    finishPoint.y = points.get(3).y + (points.get(2).y - points.get(3).y) * 0.381966f;

                    boolean isColinear = (pointK3.x - pointO.x) * (pointC1.y - pointK3.y) - (pointK3.y - pointO.y) * (pointC1.x - pointK3.x) < 0;
                    if (isColinear) {
                        if (direction == 0) {
                            startPoint = pointO;
                        } else {
                            startPoint = pointK3;
                            finishPoint = new PointF(pointO.x + 0.1f, pointO.y);
                        }
                    } else {
                        if (direction == 0) {
                            startPoint = new PointF(pointO.x + 0.1f, pointO.y);
                            finishPoint = pointK3;
                        } else {
                            startPoint = finishPoint;
                            finishPoint = pointO;
                        }
                    }

                } break;
                default:
                    break;

            }
            // The tip is placed 25 px from the base point along the direction given by
            // GeometryUtils.angleFrom. The two wing points are 28 px back from the tip at ±π/8.
            // Example: start (0,0) and angle 0 give tip (25,0) and wings (−0.87,−10.72) and
            // (−0.87,10.72).
            double angle;
            PointF tip;
            if (direction == 0) {
                angle = GeometryUtils.angleFrom(startPoint, finishPoint);
                tip = new PointF((float) (startPoint.x + Math.cos(angle) * 25.0), (float) (startPoint.y + Math.sin(angle) * 25.0));
            } else {
                angle = GeometryUtils.angleFrom(finishPoint, startPoint);
                tip = new PointF((float) (finishPoint.x + Math.cos(angle) * 25.0), (float) (finishPoint.y + Math.sin(angle) * 25.0));
            }
            PointF point3 = new PointF((float) (tip.x - Math.cos(Math.PI / 8 + angle) * 28.0), (float) (tip.y - Math.sin(Math.PI / 8 + angle) * 28.0));
            PointF point4 = new PointF((float) (tip.x - Math.cos(angle - Math.PI / 8) * 28.0), (float) (tip.y - Math.sin(angle - Math.PI / 8) * 28.0));
            Path path = new Path();
            path.moveTo(tip.x, tip.y);
            path.lineTo(point3.x, point3.y);
            path.lineTo(point4.x, point4.y);
            path.lineTo(tip.x, tip.y);
            canvas.drawPath(path, arrowPaint);

            // Setting the dash effect here means that, whenever the arrow is shown, the figure
            // drawn below is stroked dashed as well.
            float intervals[] = {5f, 10, 5, 10};
            DashPathEffect dEffect = new DashPathEffect(intervals, 1);
            normalPaint.setAntiAlias(true);
            normalPaint.setPathEffect(dEffect);

        }

        // The canvas maps local coordinates by scaling with scaleX3/scaleY3, rotating by rotation
        // in degrees, and then translating to world point 0. This reverses the subtract, rotate
        // and mirror steps above, and restore at the end drops the transform.
        canvas.save();
        canvas.translate(points.get(0).x, points.get(0).y);
        canvas.rotate((float) (rotation * 180.0f / Math.PI));
        canvas.scale(scaleX3,scaleY3);

        switch (shapeType) {

            // Ellipse filling the box. With origin at (0,0) and non-negative pointC, center −
            // width is 0 and 2·width equals pointC.x, so the rectangle is (0, 0, pointC.x,
            // pointC.y).
            case 31:  {
                PointF center = new PointF();
                center.x = (origin.x+pointC.x)/2.0f;
                center.y = (origin.y+pointC.y)/2.0f;
                float width = Math.abs(pointC.x - origin.x)/2.0f;
                float height = Math.abs(pointC.y - origin.y)/2.0f;
                RectF oval = new RectF(center.x - width, center.y - height, 2.0f *width, 2.0f * height);
                Path path = new Path();
                path.addOval(oval, Path.Direction.CW);
                canvas.drawPath(path, normalPaint);
            } break;
            // The same ellipse plus a radius from its center to the midpoint of the C–D edge. Both
            // strokes go into one path, so a single drawPath renders them.
            case 32:  {
                PointF center = new PointF();
                center.x = (origin.x+pointC.x)/2.0f;
                center.y = (origin.y+pointC.y)/2.0f;
                float width = Math.abs(pointC.x - origin.x)/2.0f;
                float height = Math.abs(pointC.y - origin.y)/2.0f;

                PointF sideMid = new PointF();
                sideMid.x = (pointC.x + pointD.x)/2.0f;
                sideMid.y = (pointC.y + pointD.y)/2.0f;
                RectF oval = new RectF(center.x - width, center.y - height, 2.0f *width, 2.0f * height);
                Path path = new Path();
                path.addOval(oval, Path.Direction.CW);
                path.moveTo(center.x, center.y);
                path.lineTo(sideMid.x, sideMid.y);
                Path path2 = new Path();
                path2.addOval(oval, Path.Direction.CW);

                canvas.drawPath(path, normalPaint);
            } break;
            // Triangle with its apex at the midpoint of the origin–D edge and its base along B–C.
            case 33:
            {
                PointF pointA = new PointF();
                pointA.x = (origin.x + pointD.x)/ 2.0f;
                pointA.y = (origin.y + pointD.y)/ 2.0f;

                Path path = new Path();
                path.moveTo(pointA.x, pointA.y);
                path.lineTo(pointB.x, pointB.y);
                path.lineTo(pointC.x, pointC.y);
                path.lineTo(pointA.x, pointA.y);
                canvas.drawPath(path, normalPaint);
            }
            break;
            // Right triangle origin, B, C. Its vertical leg follows the local y axis.
            case 34: {
                Path path = new Path();
                path.moveTo(origin.x,origin.y);
                path.lineTo(pointB.x,pointB.y);
                path.lineTo(pointC.x, pointC.y);
                path.lineTo(origin.x,origin.y);
                canvas.drawPath(path,normalPaint);
            }
                break;
            // Quadrilateral whose origin corner is moved a quarter along toward D, and whose C
            // corner is moved a quarter of the way back toward B.
            case 35: {
                PointF pointA1 = new PointF();
                PointF pointB1 = new PointF();
                PointF pointC1 = new PointF();
                PointF pointD1 = new PointF();
                pointA1.set(origin.x + (pointD.x - origin.x) * 0.25f, origin.y + (pointD.y - origin.y) * 0.25f);
                pointB1.set(pointB.x, pointB.y);
                pointC1.set(pointC.x - (pointC.x - pointB.x) * 0.25f, pointC.y - (pointC.y - pointB.y) * 0.25f);
                pointD1.set(pointD.x, pointD.y);
                Path path = new Path();
                path.moveTo(pointA1.x, pointA1.y);
                path.lineTo(pointB1.x, pointB1.y);
                path.lineTo(pointC1.x, pointC1.y);
                path.lineTo(pointD1.x, pointD1.y);
                path.lineTo(pointA1.x, pointA1.y);
                canvas.drawPath(path, normalPaint);
            } break;
            // Quadrilateral through the four edge midpoints. On an axis-aligned box this is a
            // rhombus, for example (0,50), (50,100), (100,50), (50,0) on 100×100.
            case 36: {
                PointF pointA1 = new PointF();
                PointF pointB1 = new PointF();
                PointF pointC1 = new PointF();
                PointF pointD1 = new PointF();
                pointA1.set((origin.x + pointB.x) / 2.0f, (origin.y + pointB.y) / 2.0f);
                pointB1.set((pointB.x + pointC.x) / 2.0f, (pointB.y + pointC.y) / 2.0f);
                pointC1.set((pointC.x + pointD.x) / 2.0f, (pointC.y + pointD.y) / 2.0f);
                pointD1.set((pointD.x + origin.x) / 2.0f, (pointD.y + origin.y) / 2.0f);
                Path path = new Path();
                path.moveTo(pointA1.x, pointA1.y);
                path.lineTo(pointB1.x, pointB1.y);
                path.lineTo(pointC1.x, pointC1.y);
                path.lineTo(pointD1.x, pointD1.y);
                path.lineTo(pointA1.x, pointA1.y);
                canvas.drawPath(path, normalPaint);
            } break;
            case 37: {
                Path path = new Path();
                path.moveTo(origin.x, origin.y);
                path.lineTo(pointB.x, pointB.y);
                path.lineTo(pointC.x, pointC.y);
                path.lineTo(pointD.x, pointD.y);
                path.lineTo(origin.x, origin.y);
                canvas.drawPath(path,normalPaint);
            } break;
            // Trapezoid: the origin–D edge is shortened by a quarter at each end while B and C
            // stay, for example (25,0), (0,100), (100,100), (75,0) on 100×100.
            case 38: {
                PointF pointA1 = new PointF();
                PointF pointB1 = new PointF();
                PointF pointC1 = new PointF();
                PointF pointD1 = new PointF();
                pointA1.set(origin.x + (pointD.x - origin.x) * 0.25f, origin.y + (pointD.y - origin.y) * 0.25f);
                pointB1.set(pointB.x, pointB.y);
                pointC1.set(pointC.x, pointC.y);
                pointD1.set(pointD.x - (pointD.x - origin.x) * 0.25f, pointD.y - (pointD.y - origin.y) * 0.25f);
                Path path = new Path();
                path.moveTo(pointA1.x, pointA1.y);
                path.lineTo(pointB1.x, pointB1.y);
                path.lineTo(pointC1.x, pointC1.y);
                path.lineTo(pointD1.x, pointD1.y);
                path.lineTo(pointA1.x, pointA1.y);
                canvas.drawPath(path, normalPaint);
            } break;
            // Quadrilateral origin, B, C and the midpoint of the origin–D edge.
            case 39: {
                PointF pointA1 = new PointF();
                PointF pointB1 = new PointF();
                PointF pointC1 = new PointF();
                PointF pointD1 = new PointF();
                pointA1.set(origin.x, origin.y);
                pointB1.set(pointB.x, pointB.y);
                pointC1.set(pointC.x, pointC.y);
                pointD1.set((pointD.x + origin.x) * 0.5f, (pointD.y + origin.y) * 0.5f);
                Path path = new Path();
                path.moveTo(pointA1.x, pointA1.y);
                path.lineTo(pointB1.x, pointB1.y);
                path.lineTo(pointC1.x, pointC1.y);
                path.lineTo(pointD1.x, pointD1.y);
                path.lineTo(pointA1.x, pointA1.y);
                canvas.drawPath(path, normalPaint);
            } break;
            // Pentagon built from the same fractions that drawPentagonFigure uses for its outer
            // points A, L2J, K1I, K2J1 and K, without the inner star points.
            case 40: {
                PointF pointA1 = new PointF();
                PointF pointB1 = new PointF();
                PointF pointC1 = new PointF();
                PointF pointD1 = new PointF();
                PointF pointE1 = new PointF();
                pointA1.x = (origin.x + pointD.x) * 0.5f;
                pointA1.y = (origin.y + pointD.y) * 0.5f;
                pointB1.x = origin.x + (pointB.x - origin.x) * 0.381966f;
                pointB1.y = origin.y + (pointB.y - origin.y) * 0.381966f;
                pointC1.x = pointB.x + (pointC.x - pointB.x) * 0.190983f;
                pointC1.y = pointB.y + (pointC.y - pointB.y) * 0.190983f;
                pointD1.x = pointC.x - (pointC.x - pointB.x) * 0.190983f;
                pointD1.y = pointC.y - (pointC.y - pointB.y) * 0.190983f;
                pointE1.x = pointD.x + (pointC.x - pointD.x) * 0.381966f;
                pointE1.y = pointD.y + (pointC.y - pointD.y) * 0.381966f;
                Path path = new Path();
                path.moveTo(pointA1.x, pointA1.y);
                path.lineTo(pointB1.x, pointB1.y);
                path.lineTo(pointC1.x, pointC1.y);
                path.lineTo(pointD1.x, pointD1.y);
                path.lineTo(pointE1.x, pointE1.y);
                path.lineTo(pointA1.x, pointA1.y);
                canvas.drawPath(path, normalPaint);
            } break;
            // Hexagon cutting the four corners: quarter points along the origin–D and B–C edges,
            // plus the midpoints of the origin–B and C–D edges.
            case 41:{
                PointF pointA1 = new PointF();
                PointF pointB1 = new PointF();
                PointF pointC1 = new PointF();
                PointF pointD1 = new PointF();
                PointF pointE1 = new PointF();
                PointF pointF1 = new PointF();

                pointA1.x = origin.x + (pointD.x - origin.x) * 0.25f;
                pointA1.y = origin.y + (pointD.y - origin.y) * 0.25f;
                pointB1.x = (origin.x + pointB.x) * 0.5f;
                pointB1.y = (origin.y + pointB.y) * 0.5f;
                pointC1.x = pointB.x + (pointC.x - pointB.x) * 0.25f;
                pointC1.y = pointB.y + (pointC.y - pointB.y) * 0.25f;
                pointD1.x = pointC.x - (pointC.x - pointB.x) * 0.25f;
                pointD1.y = pointC.y - (pointC.y - pointB.y) * 0.25f;
                pointE1.x = (pointC.x + pointD.x) * 0.5f;
                pointE1.y = (pointC.y + pointD.y) * 0.5f;
                pointF1.x = pointD.x - (pointD.x - origin.x) * 0.25f;
                pointF1.y = pointD.y - (pointD.y - origin.y) * 0.25f;
                Path  path = new Path();
                path.moveTo(pointA1.x, pointA1.y);
                path.lineTo(pointB1.x, pointB1.y);
                path.lineTo(pointC1.x, pointC1.y);
                path.lineTo(pointD1.x, pointD1.y);
                path.lineTo(pointE1.x, pointE1.y);
                path.lineTo(pointF1.x, pointF1.y);
                path.lineTo(pointA1.x, pointA1.y);
                canvas.drawPath(path,normalPaint);

            }
            break;
            case 42: {
                drawPentagonFigure(canvas, normalPaint);
            }
            break;
            // Uses the same geometry and branch test as drawArcSector, but adds only the arc. On
            // the empty path, arcTo begins with a move to the arc's start point, so no straight
            // sides appear.
            case 43: {
                PointF center =new PointF();
                Path path = new Path();
                boolean BCvertically = (pointB.y - origin.y) *2.0F > pointD.x-origin.x;
                center.x = (pointB.x + pointC.x) * 0.5f;
                center.y = (pointB.y + pointC.y) * 0.5f;

                if (BCvertically){
                    float r = pointB.y - origin.y;
                    float a1 = (float) Math.asin((pointC.x-pointB.x) * 0.5f/r) * 2.0F;
                    float BOStartAngle = (float) ((Math.PI - a1)/2.0f);
                    path.arcTo(new RectF(center.x-r,center.y-r, center.x+r,center.y+r),
                            - (float) (BOStartAngle*180.0f/Math.PI),
                            -(float)(a1*180.0f/Math.PI));
                    canvas.drawPath(path,normalPaint);
                }else {
                    float rx = 0.5f * (pointD.x - origin.x);
                    float ry = pointB.y - origin.y;

                    path.arcTo(new RectF(center.x-rx, center.y-ry, center.x+rx, center.y+ry),0,-180);
                    canvas.drawPath(path, normalPaint);
                }
            }
                break;
            case 44: {
                drawArcSector(canvas, normalPaint);
            } break;
            case 45: {
                drawRegularPolygon(canvas, normalPaint);
            } break;
            case 46:{
                drawDashedTriangle(canvas, normalPaint);
            }
            break;
            case 47:{
                drawSplitLines(canvas, normalPaint);
            } break;
            case 48:{
                drawDoubleArc(canvas, normalPaint);
            } break;
            case 49: {
                drawCircleWithArc(canvas, normalPaint);
            } break;
            case 50:   {
                drawFoldedShape(canvas, normalPaint);
            } break;
            case 51: {
                drawInteriorLines(canvas, normalPaint);
            } break;
            case 52: {
                drawCompositeShape(canvas, normalPaint);
            }break;
            case 53:{
                drawArchShape(canvas, normalPaint);
            } break;
            case 54:  {
                drawCrossArcs(canvas, normalPaint);
            } break;
            case 55: {
                drawLeafShape(canvas, normalPaint);

            }break;
            default:
                break;

        }

        canvas.restore();

    }



    /**
     * Delegates unchanged. rotation is not affected by translation.
     */
    @Override
    public void moveBy(float offsetX, float offsetY) {
        super.moveBy(offsetX, offsetY);
    }

    /**
     * The parameter names shadow the scaleX3/scaleY3 fields, so only the superclass scaling runs.
     * The fields are recomputed in the next draw.
     */
    @Override
    public void scaleAbout(float scaleX3, float scaleY3, PointF  pivot) {
        super.scaleAbout(scaleX3, scaleY3, pivot);
    }

    /**
     * Keeps rotation in step with the superclass's rotation of the points, so draw can undo it.
     * Example: 3.0 + 0.5 = 3.5 exceeds π and wraps to 3.5 − 2π ≈ −2.783.
     */
    @Override
    public void rotateAbout(float rotationAngle, PointF rotationCenter) {
        super.rotateAbout(rotationAngle, rotationCenter);
        rotation += rotationAngle;
        while(rotation > Math.PI) rotation -= Math.PI * 2.0;
        while(rotation < -Math.PI) rotation += Math.PI * 2.0;
    }

    /**
     * Builds a path through the first count points and takes its exact bounds. For any index other
     * than 0 it grows the box by strokeWidth4 on the left and top and by twice that on the right
     * and bottom. Example: box (10,10,50,30) with stroke 4 becomes (6,6,58,38).
     */
    @Override
    public RectF getHandleBounds(int index) {
        RectF result = new RectF();
        Path path = new Path();
        for(int i=0;i<count;++i) {
            PointF point = points.get(i);
            if(i==0) {
                path.moveTo(point.x, point.y);
            }
            else {
                path.lineTo(point.x, point.y);
            }
        }
        path.computeBounds(result, true);
        if(index!=0) {
            result.left -= (float)strokeWidth4;
            result.top -= (float)strokeWidth4;
            result.right += (float)strokeWidth4 * 2;
            result.bottom += (float)strokeWidth4 * 2;
        }
        return result;
    }

    @Override
    public void drawPreview(Canvas canvas, PointF  point) {
        // Restarts from a single point, then arranges four points into a 0.1 px box with the
        // updatePreview layout: p1 below, p2 diagonal, p3 to the right of point.
        count = 0;
        addPoint(point);
        // The three addPoint calls raise count to four. setPoint then moves points 1, 2 and 3 to
        // their places around the anchor.
        PointF  point1 = new PointF(point.x+0.1f, point.y+0.1f);
        PointF  point2= new PointF(point.x+0.2f, point.y+0.2f);
        PointF  point3= new PointF(point.x+0.3f, point.y+0.3f);
        addPoint(point1);
        addPoint(point2);
        addPoint(point3);

        point1.set(point.x, point.y+0.1f);
        setPoint(1, point1);

        point2.set(point.x+0.1f, point.y+0.1f);
        setPoint(2, point2);

        point3.set(point.x+0.1f, point.y);
        setPoint(3, point3);


    }

    /**
     * Makes the drag point the corner diagonal to point 0 and rebuilds the other two corners from
     * the offset. Example: point 0 (100,100) and drag (160,140) give delta (60,40), so point 1
     * (100,140), point 2 (160,140) and point 3 (160,100).
     */
    @Override
    public void updatePreview(Canvas canvas, PointF point) {
        // Point 3 holds the drag position only long enough to compute delta. The last setPoint
        // moves it to the corner beside point 0.
        setPoint(3, point);
        PointF  delta = new PointF(points.get(3).x - points.get(0).x, points.get(3).y - points.get(0).y);
        PointF p = new PointF(points.get(0).x, points.get(0).y + delta.y);
        setPoint(1, p);
        p.x = points.get(0).x + delta.x;
        p.y = points.get(0).y + delta.y;
        setPoint(2, p);
        p.x = points.get(0).x+delta.x;
        p.y = points.get(0).y;
        setPoint(3, p);
    }

    @Override
    public void drawHandles(Canvas canvas, PointF point) {
    }

    /**
     * Clamps index into 0..count−1 and returns a new PointF, so callers can change the result
     * without touching the stored point. At least one point must exist, because count 0 with a
     * non-negative index reads index −1.
     */
    public PointF getPointClamped(int index) {
        if (index < 0) {
            return new PointF(points.get(0).x, points.get(0).y);
        }
        if (index >= count) {
            return new PointF(points.get(count - 1).x, points.get(count - 1).y);
        }
        return new PointF(points.get(index).x, points.get(index).y);
    }

    /**
     * Reports a transform whose angle comes from GeometryUtils.slopeAngle of the p0–p3 edge. The
     * scale signs and bounds come from p2 after it is turned by −rotation about p0.
     */
    @Override
    public Transform getTransform() {
        PointF  p0 = new PointF();
        PointF  p1 = new PointF();
        PointF  p2 = new PointF();
        PointF  p3 = new PointF();
        p0.set(points.get(0).x, points.get(0).y);
        p1.set(points.get(1).x, points.get(1).y);
        p2.set(points.get(2).x, points.get(2).y);
        p3.set(points.get(3).x, points.get(3).y);

        Transform result = new Transform();
        result.scaleX = 1.0f;
        result.scaleY = 1.0f;
        result.angle = GeometryUtils.slopeAngle(p0,p3);

        GeometryUtils.rotatePoint(p1, p0, -rotation);
        PointF  p2New = GeometryUtils.rotatePoint(p2, p0, -rotation);
        GeometryUtils.rotatePoint(p3, p0, -rotation);

        // Example: rotation 0, p0=(100,100) and p2=(40,140) give scaleX −1 and scaleY 1.
        if(p2New.x < p0.x) {
            result.scaleX = -1.0f;
        }
        if(p2New.y < p0.y) {
            result.scaleY = -1.0f;
        }

        // The bounds always extend right and down from p0 by the absolute extents. In the example
        // they are (100,100,160,140).
        result.bounds.set(p0.x,p0.y,p0.x+Math.abs(p2New.x-p0.x),p0.y+Math.abs(p2New.y-p0.y));
        return result;
    }

    @Override
    public boolean isValid() {
        return count<=1;
    }

    /**
     * Returns true only when every stored point, rounded to whole pixels, lies inside the region
     * built from polygonPoints. With count 0 the loop does not run and the result is true.
     * sketchList is not read.
     */
    @Override
    public boolean collectInPolygon(ArrayList<PointF> polygonPoints, ArrayList<BoardElement> sketchList, Boolean selectAll) {
        boolean  result = false;
        // selectAll is a boxed Boolean, so a null value throws NullPointerException when unboxed
        // here.
        if(selectAll) {
            return false;
        }

        Region  region = GeometryUtils.polygonToRegion(polygonPoints);

        boolean  inside = true;
        // The loop condition stops at the first point outside the region.
        for(int i=0;inside && i<count;++i) {
            inside =  region.contains(Math.round(points.get(i).x), Math.round(points.get(i).y));
        }

        result = inside;
        return result;
    }

    /**
     * Sets the alpha of color to (100 − hitTolerance)·255/100 in integer arithmetic and always
     * returns true. Example: hitTolerance 20 gives 80·255/100 = 204.
     */
    @Override
    public boolean isHandleHit(int hitTolerance) {
        color = Color.argb(Math.round((100-hitTolerance) * 255 / 100),
                Color.red(color), Color.green(color), Color.blue(color));
        return  true;
    }

    @Override
    public boolean hitTest(int transparencyIn,  int  threshold, int maxThreshold)   {
        // moves the alpha a step of threshold/maxThreshold towards the target percentage
        int transparency = Color.alpha(color);
        // The target alpha uses integer division before Math.round, and the step is truncated
        // toward zero. Example: alpha 255, transparencyIn 50, threshold 1, maxThreshold 4 gives
        // target 127 and step (127 − 255)·1/4 = −32, so alpha 223. Once the remaining difference
        // times threshold is smaller than maxThreshold, the step is 0 and alpha stops short of the
        // target. maxThreshold 0 throws ArithmeticException.
        transparency += (Math.round((100 - transparencyIn) * 255 / 100) - transparency)*threshold/maxThreshold ;
        color = Color.argb(transparency,
                Color.red(color), Color.green(color), Color.blue(color));
        return true;
    }

}
