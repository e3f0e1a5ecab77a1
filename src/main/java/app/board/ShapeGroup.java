package app.board;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.FloatMath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/** Container for editing multiple shapes: has interface
* for transformation operations */
public final class ShapeGroup implements Serializable, Cloneable {

    /**
     * Radius in pixels of the handle circles; being a Byte, handleRadius / 2 is integer division.
     */
    public static final Byte handleRadius = 15;
    private float aspectRatio;
    public static Bitmap rotateIcon = null;
    public static Bitmap scaleIcon = null;
    /**
     * Gap added outside bounds on every side when the corners are placed.
     */
    private final Byte padding = 8;
    public boolean centerHandleVisible = true;
    public boolean centerHandleDrawn = true;
    /**
     * Mode 1 draws the edge anchor icon; mode 2 makes getHitPart map most hits to the edge anchor.
     */
    public int mode = 1;
    public boolean hasEdgeAnchor = false;
    public static int counter = 1;

    public ArrayList<ReaderState> attachments;

    /** elements contained in the group */
    public ArrayList<BoardElement> children;
    public int dragStartX;
    public int dragStartY;
    /**
     * In radians; rotate keeps it within [-π, π].
     */
    protected float rotation;

    /** coordinates of the handles */
    protected PointF rotateHandle;
    protected PointF scaleHandle;
    protected PointF rotationCenter;

    /** corner points of the bounding box */
    public PointF[] corners;
    /**
     * Bounds stay axis-aligned in the group's own frame; corners, handles and center are derived
     * from them by rotating about their top-left.
     */
    protected RectF bounds;
    protected RectF childrenBounds;
    protected boolean selected;
    protected boolean disabled;
    protected boolean locked;
    /**
     * Pixel distance from corners[1] within which a touch counts as the edge anchor.
     */
    private final int touchTolerance = 60;

    public ShapeGroup() {
        this.initialize();
    }

    /** constructor */
    public ShapeGroup (BoardElement child) {

        this.initialize();

        /* add child to container */
        children.add(child);

    } /* end of constructor */

    /** initializes setup */
    private void initialize() {

        /* allocate memory for members */
        children = new ArrayList<BoardElement>();
        rotation = 0;
        rotateHandle = new PointF();
        scaleHandle = new PointF();
        rotationCenter = new PointF();
        corners = new PointF[4];
        for (int i = 0; i < corners.length; i ++) corners[i] = new PointF();
        bounds = new RectF();
        childrenBounds = new RectF();

        dragStartX = 0;
        dragStartY = 0;
    }

    /** creates full deep copy of the group */
    @Override
    public final Object clone() {

        // super.clone copies every field, so attachments stays shared with the original; children,
        // handles, corners and both rectangles are replaced below with new copies.
        Object cloned = null;

        try {

            /* copy primitive-typed fields */
            cloned = super.clone();

            /* create new containers for cloned object */
            ((ShapeGroup) cloned).children = new ArrayList<BoardElement>();

            /* clone children */
            for (BoardElement element: children) {
                ((ShapeGroup) cloned).children.add((BoardElement) element.clone());
            }

            /* clone reference-typed fields */
            ((ShapeGroup) cloned).rotateHandle = new PointF(this.rotateHandle.x, this.rotateHandle.y);
            ((ShapeGroup) cloned).scaleHandle = new PointF(this.scaleHandle.x, this.scaleHandle.y);
            ((ShapeGroup) cloned).rotationCenter = new PointF(this.rotationCenter.x, this.rotationCenter.y);
            ((ShapeGroup) cloned).corners = new PointF[4];

            for (int i = 0; i < this.corners.length; i ++) {

                ((ShapeGroup) cloned).corners[i] = new PointF(this.corners[i].x, this.corners[i].y);

            } /* next corner */

            ((ShapeGroup) cloned).bounds = new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
            ((ShapeGroup) cloned).childrenBounds = new RectF(this.childrenBounds.left, this.childrenBounds.top, this.childrenBounds.right, this.childrenBounds.bottom);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return cloned;

    } /* end of clone method */

    /** draws children and, when selected, the selection frame and handles */
    public final void draw(Canvas writer, boolean sides) {

        /* delegate drawing of children */
        for (int j = 0; j < this.children.size(); j ++) {

            try {
                
                // An exception from one child is caught and ignored so the remaining children and
                // the frame are still drawn.
                this.children.get(j).draw(writer);

            } catch (Exception e) {
       
            }

        }

        /* paint anchors as needed */
        if (selected && sides) {

            /* set stroke parameters */
            Paint marker = new Paint();
            // rotateIcon is centered on corners[3], the point getHitPart tests within 25 px.
            marker.setStyle(Paint.Style.STROKE);
            marker.setColor(Color.BLACK);

            /* construct lasso */
            Path select = new Path();
            select.moveTo(this.corners[0].x, this.corners[0].y);
            for (int j = 1; j < 4; j ++) {

                /* draw connecting line */
                select.lineTo(this.corners[j].x, this.corners[j].y);

            } /* next corner to connect */
            select.lineTo(this.corners[0].x, this.corners[0].y);

            /* draw circular handles */
            select.addOval(new RectF(this.rotateHandle.x - ShapeGroup.handleRadius, this.rotateHandle.y - ShapeGroup.handleRadius,
                                          this.rotateHandle.x + ShapeGroup.handleRadius, this.rotateHandle.y + ShapeGroup.handleRadius), Path.Direction.CW);
            select.addOval(new RectF(this.scaleHandle.x - ShapeGroup.handleRadius, this.scaleHandle.y - ShapeGroup.handleRadius,
                                          this.scaleHandle.x + ShapeGroup.handleRadius, this.scaleHandle.y + ShapeGroup.handleRadius), Path.Direction.CW);
            // Dashes of 3 px with 3 px gaps; the effect applies to the frame and to both handle
            // circles added to the same path.
            marker.setPathEffect(new DashPathEffect(new float[] {3, 3, 3, 3}, 1));

            writer.drawPath(select, marker);

            if (centerHandleVisible && centerHandleDrawn) {

                /* draw center handle */
                marker.setAntiAlias(true);
                marker.setStyle(Paint.Style.FILL);
                marker.setColor(Color.BLUE);
                // handleRadius / 2 is integer division, 15 / 2 = 7, so the center dot is 14 px
                // across.
                writer.drawOval(new RectF(rotationCenter.x - handleRadius / 2, rotationCenter.y - handleRadius / 2, rotationCenter.x + handleRadius / 2, rotationCenter.y + handleRadius / 2), marker);
            } /* end if */
            // Reset after every selected draw, so clearing centerHandleDrawn hides the center
            // handle for one frame only.
            this.centerHandleDrawn = true;

            /* draw rotation icon, a placeholder image shipped beside this class */
            if (rotateIcon == null) {
                rotateIcon = BitmapFactory.decodeStream(ShapeGroup.class.getResourceAsStream("rotate_icon.png"));
            }
            writer.drawBitmap(rotateIcon, this.corners[3].x - rotateIcon.getWidth() / 2, this.corners[3].y - rotateIcon.getHeight() / 2, null);

        } /* end if */

        /* add edge anchor point */
        if (hasEdgeAnchor && mode == 1 && 2 != mode) {

            /* rotate top-left corner of the bounds around their center */
            PointF rotationCenter = new PointF();
            // This local hides the field and holds the center of bounds, not the group's rotation
            // center.
            rotationCenter.set(this.bounds.left + this.bounds.width() / 2, this.bounds.top + this.bounds.height() / 2);

            /* align point */
            PointF anchor = GeometryUtils.rotatePoint(rotationCenter, new PointF(this.bounds.left, this.bounds.top), rotation);

            /* transform rotation into degrees */
            float degrees = (float) (this.rotation * 180f / Math.PI);
            // Canvas.rotate takes degrees, hence the conversion above; save and restore keep the
            // translation and rotation out of later drawing.
            writer.save();
            writer.translate(anchor.x, anchor.y);
            writer.rotate(degrees);
            // scaleIcon must be loaded whenever hasEdgeAnchor is set in mode 1. A non-positive
            // width shifts the icon left by its own width, and a positive height shifts it up by
            // its own height.
            float translateX = (this.bounds.width() > 0) ? -this.bounds.width() / 2f : -this.bounds.width() / 2f - scaleIcon.getWidth();
            float translateY = (this.bounds.height() > 0) ? this.bounds.height() / 2f - scaleIcon.getHeight(): this.bounds.height() / 2f;
            writer.drawBitmap(scaleIcon, translateX, translateY, null);
            writer.restore();
        } /* end if */

    } /* end of draw method */

    /** recomputes geometric properties of the group */
    public final void updateGeometry() {

        // An empty group keeps its previous geometry.
        if (children.size() == 0) return;

        Transform working = new Transform();
        Transform childBounds = new Transform();

        /* aligning point */
        PointF leftTopCorner = new PointF();

        // The first child's transform seeds the merge and each further child widens it; the group
        // rotation is then taken from the merged result.
        working.assignFrom((children.get(0)).getTransform());

        for (int j = 1; j < children.size(); j ++) {

            childBounds.assignFrom((children.get(j)).getTransform());
            working.recomputeBounds(childBounds);

        }

        /* rotation remains unchanged */
        this.rotation = working.angle;

        /* recompute bounds */
        float out[] = {working.bounds.left, working.bounds.top},
            in[] = {working.bounds.width() * working.scaleX, working.bounds.height() * working.scaleY};
        float startLeft = out[0], startTop = out[1];
        float cornerRight = in[0] + working.bounds.left, cornerBottom = in[1] + working.bounds.top;

        // Width and height are multiplied by the scales, so bounds can have a negative extent
        // after a flip.
        this.bounds = new RectF(working.bounds.left, working.bounds.top, working.bounds.left + working.bounds.width() * working.scaleX, working.bounds.top + working.bounds.height() * working.scaleY);

        // A zero width or height is widened to 0.5 so that aspectRatio below and the scale factors
        // in applyMove never divide by zero.
        if (Math.abs(this.bounds.width()) < 0.01) {
            this.bounds.right = this.bounds.left + 0.5f;
        }

        if (Math.abs(this.bounds.height()) < 0.01) {
            this.bounds.bottom = this.bounds.top + 0.5f;
        }

        /* position rotate handle above top point */
        leftTopCorner.x = this.bounds.left;
        leftTopCorner.y = this.bounds.top;
        this.rotateHandle.x = (startLeft + cornerRight) / 2f;
        // Before rotation the rotate handle sits 30 px, 15 plus handleRadius, above the middle of
        // the top edge.
        this.rotateHandle.y = startTop - 15f - ShapeGroup.handleRadius;
        // Handles and center are rotated about the unrotated top-left corner, the same pivot
        // updateCorners uses.
        this.rotateHandle = GeometryUtils.rotatePoint(rotateHandle, leftTopCorner, this.rotation);

        // Before rotation the scale handle sits 30 px beyond the bottom-right corner on both axes.
        this.scaleHandle.x = 15f + cornerRight + ShapeGroup.handleRadius;
        this.scaleHandle.y = 15f + cornerBottom + ShapeGroup.handleRadius;
        this.scaleHandle = GeometryUtils.rotatePoint(scaleHandle, leftTopCorner, rotation);

        /* reset center of rotation */
        this.rotationCenter.x = (startLeft + cornerRight) / 2f;
        this.rotationCenter.y = (startTop + cornerBottom) / 2f;
        this.rotationCenter = GeometryUtils.rotatePoint(rotationCenter, leftTopCorner, this.rotation);

        /* map corners relative rotated bounds */
        this.updateCorners(leftTopCorner);

        /* compute current aspect ratio */
        aspectRatio = Math.abs(bounds.width()) / Math.abs(bounds.height());

        this.updateBoundingBox();

    } /* end of updateGeometry method */

    /** recomputes position of geometric elements only */
    private void updateCorners (PointF alignment) {

        /* corner points of the base bounding box */
        float left = this.bounds.left, top = this.bounds.top, right = this.bounds.right, bottom = this.bounds.bottom;

        /* map corner points with respect to rotation angle */
        float horizontalEdgePoint1, horizontalEdgePoint2, verticalEdgePoint1, verticalEdgePoint2;
        // Padding always points outward, even when bounds are flipped by a negative scale: left 10
        // and right 50 give 2 and 58, left 50 and right 10 give 58 and 2.
        if (left <= right) {
            horizontalEdgePoint1 = left - padding;
            horizontalEdgePoint2 = right + padding;
        } else {
            horizontalEdgePoint1 = left + padding;
            horizontalEdgePoint2 = right - padding;
        }

        if (top <= bottom) {
            verticalEdgePoint1 = top - padding;
            verticalEdgePoint2 = bottom + padding;
        } else {
            verticalEdgePoint1 = top + padding;
            verticalEdgePoint2 = bottom - padding;
        }
        // Corner order before rotation is 0 top-left, 1 bottom-left, 2 bottom-right, 3 top-right
        // for unflipped bounds; drawing, hit testing and the edge anchor rely on these indices.
        corners[0].x = horizontalEdgePoint1;
        corners[0].y = verticalEdgePoint1;
        corners[1].x = horizontalEdgePoint1;
        corners[1].y = verticalEdgePoint2;
        corners[2].x = horizontalEdgePoint2;
        corners[2].y = verticalEdgePoint2;
        corners[3].x = horizontalEdgePoint2;
        corners[3].y = verticalEdgePoint1;

        /* rotate all markers around the reference vertex */
        for (int j = 0; j < corners.length; j ++) {

            // Corners turn about the given alignment point, normally the unrotated top-left of
            // bounds, not about the center.
            corners[j] = GeometryUtils.rotatePoint(corners[j], alignment, rotation);

        } /* next active corner to rotate */
    } /* end of updateCorners method */

    /** recompute bounding box */
    private void updateBoundingBox() {

        if (children == null ||
            children.size() == 0) return;

        childrenBounds = (children.get(0)).getHandleBounds(1);
        for (int j = 1; j < this.children.size(); j ++) {

            RectF newBox = (children.get(j)).getHandleBounds(1);
            childrenBounds = GeometryUtils.union(childrenBounds, newBox);
        }

    }

    /** getter */
    public final RectF getBounds() {

        return this.bounds;

    } /* end of getBounds method */

    /** getter */
    public final RectF getRotatedBounds() {

        Path workspace = new Path();
        workspace.moveTo(this.corners[0].x, this.corners[0].y);
        workspace.lineTo(this.corners[1].x, this.corners[1].y);
        workspace.lineTo(this.corners[2].x, this.corners[2].y);
        workspace.lineTo(this.corners[3].x, this.corners[3].y);
        workspace.close();
        RectF border = new RectF();
        workspace.computeBounds(border, true);

        return border;

    } /* end of getRotatedBounds method */

    /** getter */
    public final RectF getPaddedBounds() {

        // A single RulerShape refreshes childrenBounds before they are read.
        boolean singlePolyLine = children.size() == 1 ? children.get(0) instanceof RulerShape : false;

        if (singlePolyLine) this.updateBoundingBox();

        RectF solution = new RectF(childrenBounds.left, childrenBounds.top, childrenBounds.right, childrenBounds.bottom);

        if (selected) {

            /* include handles and frame corners into bounds */
            RectF boundingRegion = GeometryUtils.union(solution, GeometryUtils.triangleBounds(scaleHandle, rotateHandle, corners[1]));
            // While selected, the two triangles together cover all four frame corners and both
            // handles.
            RectF scaleRegion = GeometryUtils.triangleBounds(corners[0], corners[2], corners[3]);
            boundingRegion = GeometryUtils.union(boundingRegion, scaleRegion);

            /* include the scale handle */
            RectF supplemental = scaleRegion;
            // supplemental is the same object as scaleRegion, so scaleRegion is overwritten only
            // after it has been merged; handles get a 5 px margin, 20 px from their centers in
            // all.
            supplemental.set(scaleHandle.x - handleRadius - 5, scaleHandle.y - handleRadius - 5,
                    scaleHandle.x + handleRadius + 5, scaleHandle.y + handleRadius + 5);
            boundingRegion = GeometryUtils.union(boundingRegion, supplemental);

            /* include the rotate handle */
            supplemental.set(rotateHandle.x - handleRadius - 5, rotateHandle.y - handleRadius - 5,
                    rotateHandle.x + handleRadius + 5, rotateHandle.y + handleRadius + 5);
            boundingRegion = GeometryUtils.union(boundingRegion, supplemental);

            /* check us need to include center handle into bounds */
            if (centerHandleVisible) {

                // The center handle gets a wider 15 px margin, 30 px from its center.
                supplemental.set(rotationCenter.x - handleRadius - 15, rotationCenter.y - handleRadius - 15,
                        rotationCenter.x + handleRadius + 15, rotationCenter.y + handleRadius + 15);
                boundingRegion = GeometryUtils.union(boundingRegion, supplemental);

            } // end if

            solution = boundingRegion;
        }

        // A new rectangle is returned, so callers can change it without touching childrenBounds.
        RectF paddedBounds = new RectF();
        paddedBounds.left = solution.left - 11;
        paddedBounds.top = solution.top - 11;
        paddedBounds.right = solution.right + 22;
        paddedBounds.bottom = solution.bottom + 22;

        return paddedBounds;

    } /* end of getPaddedBounds method */

    /** recomputes selection state according to a point */
    public final void hitTestPoint (float x, float y) {

        /* do nothing, then disabled */
        if (disabled) return;

        /* construct polygon */
        Path workspace = new Path();
        workspace.moveTo (corners[0].x, corners[0].y);

        float left = corners[0].x, right = corners[0].x, top = corners[0].y, bottom = corners[0].y;
        for (int j = 1; j < 4; j ++) {

            workspace.lineTo(corners[j].x, corners[j].y);
            if (corners[j].x < left) left = corners[j].x;
            if (corners[j].x > right) right = corners[j].x;
            if (corners[j].y < top) top = corners[j].y;
            if (corners[j].y > bottom) bottom = corners[j].y;

        } /* next corner to connect to */
        workspace.close();

        /* build region for testing point inclusion */
        Region canvas = new Region();
        // Region.setPath needs a clip region, so the rounded box around the corners is used;
        // coordinates are rounded because Region works in whole pixels.
        canvas.setPath (workspace, new Region (Math.round(left), Math.round(top), Math.round(right), Math.round(bottom)));
        this.selected = canvas.contains(Math.round(x), Math.round(y));

        /* check shape highlight flag when we deal with single polyline */
        boolean singlePolyLine = children.size() == 1 ? children.get(0) instanceof PolyLineShape : false;
        // A lone PolyLineShape mirrors the selection in its highlight, and a lone RulerShape gets
        // its locked flag set to the same value.
        if (singlePolyLine) ((PolyLineShape)children.get(0)).showHighlight = selected;

        /* check shape locked flag when we deal with single ruler */
        singlePolyLine = children.size() == 1 ? children.get(0) instanceof RulerShape : false;
        if (singlePolyLine) ((RulerShape)children.get(0)).locked = selected;

    }

    /** recomputes selection state according to a rectangle */
    public final void selectInRectAndPoint(RectF selectionRect, PointF touchPoint) {

        /* do nothing, then disabled */
        if (disabled) return;

        /* construct polygon */
        Path workspace = new Path();
        workspace.moveTo (corners[0].x, corners[0].y);

        float left = corners[0].x, right = corners[0].x, top = corners[0].y, bottom = corners[0].y;
        for (int j = 1; j < 4; j ++) {

            workspace.lineTo(corners[j].x, corners[j].y);
            if (corners[j].x < left) left = corners[j].x;
            if (corners[j].x > right) right = corners[j].x;
            if (corners[j].y < top) top = corners[j].y;
            if (corners[j].y > bottom) bottom = corners[j].y;

        } /* next corner to connect to */
        workspace.close();

        /* build region for testing point inclusion */
        Region canvas = new Region();
        canvas.setPath (workspace, new Region (Math.round(left), Math.round(top), Math.round(right), Math.round(bottom)));

        /* get rectangles' corners */
        Point topLeft = new Point(Math.round(selectionRect.left), Math.round(selectionRect.top));
        Point bottomLeft = new Point(Math.round(selectionRect.left), Math.round(selectionRect.bottom));
        Point bottomRight = new Point(Math.round(selectionRect.right), Math.round(selectionRect.bottom));
        // Because && binds tighter than ||, the group is selected when all four rectangle corners
        // lie inside it, or when the touch point alone does.
        Point topRight = new Point(Math.round(selectionRect.right), Math.round(selectionRect.top));

        /* check if all corners belong to the shape region and either
         * touch point is contained in shape region */
        selected =
                canvas.contains(topLeft.x, topLeft.y) &&
                canvas.contains(bottomLeft.x, bottomLeft.y) &&
                canvas.contains(bottomRight.x, bottomRight.y) &&
                canvas.contains(topRight.x, topRight.y) || canvas.contains(Math.round(touchPoint.x), Math.round(touchPoint.y));

    } /* end of selectInRectAndPoint method */

    /** recomputes selection state according to a rectangle */
    public final void selectByRect(RectF selectionRect) {

        /* calculate number of corners inside selection rectangle, none when disabled */
        int cornersInside = 0;
        // A disabled group counts no corners and so always ends up deselected, while the highlight
        // below is still updated.
        if (!disabled) {

            for (int j = 0; j < 4; j ++) {

               if (selectionRect.contains(corners[j].x, corners[j].y)) cornersInside ++;

            }

        }

        /* set selection of the group whether at least two corners inside the rectangle */
        selected = cornersInside > 1;

        /* check shape highlight flag when we deal with single polyline */
        boolean singlePolyLine = children.size() == 1 ? children.get(0) instanceof PolyLineShape : false;
        if (singlePolyLine) ((PolyLineShape)children.get(0)).showHighlight = selected;

    } /* end of selectByRect method */

    /** translates group by given offsets */
    public final void translate(float deltaX, float deltaY) {

        /* do nothing when group is locked */
        if (locked) return;

        /* translate all children */
        for (int j = 0; j < children.size(); j ++) {

           BoardElement workspace = children.get(j);
           workspace.moveBy(deltaX, deltaY);

        }

        // Corners, handles, center and bounds all shift by the same delta, so no rotation has to
        // be recomputed; only childrenBounds is rebuilt from the children.
        for (int j = 0; j < 4; j ++) {

            corners[j].x += deltaX;
            corners[j].y += deltaY;

        }

        /* translate rotate and scale handles */
        rotateHandle.x += deltaX;
        rotateHandle.y += deltaY;
        scaleHandle.x += deltaX;
        scaleHandle.y += deltaY;

        /* translate rotate center */
        rotationCenter.x += deltaX;
        rotationCenter.y += deltaY;

        /* translate bounds */
        bounds.left += deltaX;
        bounds.top += deltaY;
        bounds.right += deltaX;
        bounds.bottom += deltaY;

        /* adjust bounding box */
        updateBoundingBox();

    } /* end of translate method */

    /** moves and adjusts anchor points to the new position */
    public final void moveAndAdjust(float deltaX, float deltaY) {

        /* apply move operation */
        this.applyMove(deltaX, deltaY);

        /* adjust anchors */
        this.adjustAnchors();
    }

    /** scales group by moving its bottom-right corner */
    public final void applyMove(Float deltaX, Float deltaY) {

        /* transformation origin */
        PointF originPoint = new PointF();

        /* get rotation deltas */
        float sin = FloatMath.sin (rotation);
        float cos = FloatMath.cos (rotation);

        /* adjust deltas */
        float differenceX = deltaX * cos + deltaY * sin;
        float differenceY = -deltaX * sin + deltaY * cos;

        /* nudge by 1 px when the size would collapse */
        if (Math.abs(bounds.width() + differenceX) < 1.0E-8f) {

            moveAndAdjust(deltaX - 1, deltaY);
            return;

        }

        if (Math.abs(bounds.height() + differenceY) < 1.0E-8f) {

            moveAndAdjust(deltaX, deltaY - 1);
            return;

        }

        /* recalculate scales */
        float scaleX = (bounds.width() + differenceX) / bounds.width();
        float scaleY = (bounds.height() + differenceY) / bounds.height();

        /* do not allow collapsing of group */
        if (Math.abs (scaleX) < 1.0E-8f || Math.abs (scaleY) < 1.0E-8f) return;

        /* align transformation origin */
        originPoint.x = this.bounds.left;
        originPoint.y = this.bounds.top;

        /* transform all children */
        for (int j = 0; j < children.size(); j ++) {

           /* access child form element */
           BoardElement part = children.get(j);

           /* recalculate children scales and position */
            boolean singlePolyLine = children.size() == 1 ? children.get(0) instanceof RulerShape : false;

            if (singlePolyLine) {
                part.scaleAbout(differenceX, differenceY, originPoint);
            } else {
                // Children are rotated back to the unrotated frame, scaled about the top-left and
                // rotated forward again, so the scaling follows the group's own axes and not the
                // screen axes.
                part.rotateAbout(-rotation, originPoint);
                part.scaleAbout(scaleX, scaleY, originPoint);
                part.rotateAbout(rotation, originPoint);
            }

        }

        /* update bounds correspondingly */
        this.bounds.right += differenceX;
        this.bounds.bottom += differenceY;

        /* recompute position of rotate and scale handles */
        this.rotateHandle.x = (this.bounds.left + this.bounds.left + this.bounds.width()) / 2f;
        this.rotateHandle.y = this.bounds.top - 15f - ShapeGroup.handleRadius;
        this.rotateHandle = GeometryUtils.rotatePoint(rotateHandle, originPoint, rotation);

        this.scaleHandle.x = this.bounds.left + this.bounds.width() + 15f + ShapeGroup.handleRadius;
        this.scaleHandle.y = this.bounds.top + this.bounds.height() + 15f + ShapeGroup.handleRadius;
        this.scaleHandle = GeometryUtils.rotatePoint(scaleHandle, originPoint, rotation);

        /* recompute position of rotation center */
        this.rotationCenter = GeometryUtils.rotatePoint(rotationCenter, originPoint, -rotation);
        this.rotationCenter.x = (rotationCenter.x - originPoint.x) * scaleX + originPoint.x;
        this.rotationCenter.y = (rotationCenter.y - originPoint.y) * scaleY + originPoint.y;

        this.rotationCenter = GeometryUtils.rotatePoint(rotationCenter, originPoint, rotation);

        /* map corners relative rotated bounds */
        this.updateCorners(originPoint);

        /* adjust bounding box */
        this.updateBoundingBox();

    }

    /** recomputes position of anchors */
    public final void adjustAnchors() {

        PointF current, desired;

        /* nothing to adjust for a single shape other than a golden one */
        boolean singleGoldenShape = this.children.size() == 1 ? this.children.get(0) instanceof GoldenShape : false;
        // Groups of two or more children, or a single GoldenShape, go on; an empty group or a
        // single other shape is left as it is.
        if (!singleGoldenShape && this.children.size() <= 1) return;

        current = new PointF();
        desired = new PointF();

        PointF reference = new PointF();
        PointF diagonal = new PointF();
        PointF horizontal = new PointF();
        PointF vertical = new PointF();
        PointF offsetEdge = new PointF();
        PointF sideEdge = new PointF();
        PointF combined = new PointF();

        GoldenShape golden = null;

        if (this.children.size() == 1 ? this.children.get(0) instanceof GoldenShape : false) {

            golden = ((GoldenShape)this.children.get(0));

            // A golden shape is reshaped only while its selected2 flag is set, and its own four
            // points replace the corners of bounds.
            if (!golden.selected2) return;

            reference = golden.getPointClamped(0);
            diagonal = golden.getPointClamped(1);
            horizontal = golden.getPointClamped(2);
            vertical = golden.getPointClamped(3);

        } else {

            // Here reference is the top-left corner, diagonal the bottom-left, horizontal the
            // bottom-right and vertical the top-right, all rotated about the top-left by the group
            // rotation.
            reference.x = bounds.left;
            reference.y = bounds.top;

            diagonal.x = bounds.left;
            diagonal.y = bounds.top + bounds.height();

            horizontal.x = bounds.left + bounds.width();
            horizontal.y = bounds.top + bounds.height();

            vertical.x = bounds.left + bounds.width();
            vertical.y = bounds.top;

            diagonal = GeometryUtils.rotatePoint(diagonal, reference, this.rotation);
            horizontal = GeometryUtils.rotatePoint(horizontal, reference, this.rotation);
            vertical = GeometryUtils.rotatePoint(vertical, reference, this.rotation);

        } // end if

        /* get current position of rotated rightward-bottom anchor */
        current.x = horizontal.x;
        current.y = horizontal.y;

        /* calculate ratio coefficients */
        offsetEdge.x = vertical.x - reference.x;
        offsetEdge.y = vertical.y - reference.y;

        float horizontalEdge = (float) GeometryUtils.distance(reference, vertical);
        float verticalEdge;
        // An edge shorter than 1e-8 is not normalised and dimensionsAreValid stays false, so no
        // move is applied at all.
        boolean dimensionsAreValid = horizontalEdge > 1.0E-8f;
        if (dimensionsAreValid) {
            offsetEdge.x /= horizontalEdge;
            offsetEdge.y /= horizontalEdge;
        }

        sideEdge.x = diagonal.x - reference.x;
        sideEdge.y = diagonal.y - reference.y;

        verticalEdge = (float) GeometryUtils.distance(reference, diagonal);
        if (verticalEdge > 1.0E-8f) {
            sideEdge.x /= verticalEdge;
            sideEdge.y /= verticalEdge;
        } else {
            dimensionsAreValid = false;
        }

        float perimeterEnlarging = horizontalEdge + verticalEdge;

        float adjustedRatioX = 0.5f;
        float adjustedRatioY = 0.5f;

        /* use shape-specific ratio when dealing with golden shape */
        singleGoldenShape = this.children.size() == 1 ? this.children.get(0) instanceof GoldenShape : false;
        if (singleGoldenShape && dimensionsAreValid) {

            /* ratios depend on the type of the golden shape */
            int shapeType = ((GoldenShape)this.children.get(0)).shapeType;
            switch (shapeType) {

                case 33:
                    // Worked numbers: 60·√3 ≈ 103.92, so X ≈ 120 / 223.92 ≈ 0.5359 and Y ≈ 0.4641;
                    // the two ratios sum to 1.
                    adjustedRatioX = (float) (120 / (60 * Math.sqrt(3) + 120));
                    adjustedRatioY = (float) (60 * Math.sqrt(3) / (60 * Math.sqrt(3) + 120));
                    break;

                case 35:
                    // Worked numbers: √200 ≈ 14.142, so X ≈ 20 / 34.142 ≈ 0.5858 and Y ≈ 0.4142.
                    adjustedRatioX = (float) (20 / (Math.sqrt(200) + 20));
                    adjustedRatioY = (float) (Math.sqrt(200) / (Math.sqrt(200) + 20));
                    break;

                case 39:
                    adjustedRatioX = 2f / 3f;
                    adjustedRatioY = 1f / 3f;
                    break;

                case 40:
                case 42:
                    adjustedRatioX = 0.51254284f;
                    adjustedRatioY = 0.4874572f;
                    break;

                case 41:
                    adjustedRatioX = 0.5358984f;
                    adjustedRatioY = 0.4641016f;
                    break;

                case 48:
                    adjustedRatioX = 0.42857143f;
                    adjustedRatioY = 0.5714286f;
                    break;

                case 50:
                    adjustedRatioX = 0.31f;
                    adjustedRatioY = 0.69f;
                    break;

                default:
                    break;

            } // end switch

        } else if (dimensionsAreValid) {

            // The two ratios sum to 1 and split width plus height in the ratio stored by the last
            // updateGeometry call; e.g. a 200 by 100 group gives aspectRatio 2, ratios 2/3 and
            // 1/3, so a sum of 300 becomes edges of 200 and 100 again.
            adjustedRatioX = aspectRatio / (aspectRatio + 1);
            adjustedRatioY = 1 / (aspectRatio + 1);

        } // end if

        if (dimensionsAreValid) {

            // The new edge lengths share the old sum of both edge lengths, so the corner moves
            // along the current edge directions without changing that sum.
            float scaledHorizontal = adjustedRatioX * perimeterEnlarging;
            float scaledVertical = perimeterEnlarging * adjustedRatioY;

            offsetEdge.x *= scaledHorizontal;
            offsetEdge.y *= scaledHorizontal;

            sideEdge.x *= scaledVertical;
            sideEdge.y *= scaledVertical;
            combined.x = offsetEdge.x + sideEdge.x;
            combined.y = offsetEdge.y + sideEdge.y;

            desired.x = reference.x + combined.x;
            desired.y = reference.y + combined.y;

            /* call to move method of group to reshape all children shapes */
            this.applyMove((float)(desired.x - current.x), (float)(desired.y - current.y));

        } // end if

    } /* end of adjustAnchors method */

    /** rotates group */
    public final void rotate(Float angle) {

        /* use straight rotation for each child */
        for (int j = 0; j < children.size(); j ++) {

            /* access rotated element */
            BoardElement child = children.get(j);

            /* reshape element */
            child.rotateAbout(angle, this.rotationCenter);

        }

        /* correct rotation angle to be in range [-PI, PI] */
        while (angle > Math.PI) angle -= 6.2831855f;
        while (angle < -Math.PI) angle += 6.2831855f;

        /* update rotation angle */
        this.rotation += angle;

        /* correct rotation angle to be in range [-PI, PI] */
        while (this.rotation > Math.PI) this.rotation -= 6.2831855f;
        while (this.rotation < -Math.PI) this.rotation += 6.2831855f;

        /* rotate bounds left-top corner */
        PointF point = new PointF();
        // Bounds are not rotated: only their top-left corner is moved around the rotation center
        // while width and height are kept, so bounds stay an axis-aligned box whose top-left is
        // the pivot of the rotated frame. The loops above keep rotation in [-π, π] using
        // 6.2831855f as 2π; children already got the unwrapped angle, which differs only by whole
        // turns.
        point.x = bounds.left;
        point.y = bounds.top;
        point = GeometryUtils.rotatePoint(point, this.rotationCenter, angle);

        /* recompute bounds position */
        float width = this.bounds.width();
        float height = this.bounds.height();

        this.bounds.left = point.x;
        this.bounds.top = point.y;
        this.bounds.right = this.bounds.left + width;
        this.bounds.bottom = this.bounds.top + height;

        /* recompute position of rotate handle */
        this.rotateHandle = GeometryUtils.rotatePoint(rotateHandle, this.rotationCenter, angle);

        /* recompute position of scale handle */
        this.scaleHandle = GeometryUtils.rotatePoint(scaleHandle, this.rotationCenter, angle);

        // Corners are rebuilt around the moved top-left with the full accumulated rotation; the
        // rotation center itself stays put because everything turns about it.
        this.updateCorners(point);

        /* adjust bounding box */
        this.updateBoundingBox();

    } /* end of rotate method */

    /** reshapes a single polyline by moving its selected point */
    public final void resize(float x, float y) {

        /* adjust to the corner anchor only when a single polyline is selected */
        if (children.size() == 1 ? !(children.get(0) instanceof PolyLineShape) : true) return;

        /* move the selected point of the polyline */
        PolyLineShape polylineShape = (PolyLineShape) children.get(0);
        // Only a group holding exactly one PolyLineShape gets this far.
        polylineShape.moveSelected(x, y);

        PointF topPoint = new PointF(0f, 0f);
        PointF topPointAligned = new PointF(0f, 0f);

        /* align with the top-left corner of the bounds */
        topPoint.x = bounds.left;
        topPoint.y = bounds.top;

        /* reverse rotate shape */
        BoardElement line = children.get(0);
        // The child is turned back to the unrotated frame about the old top-left so updateGeometry
        // measures axis-aligned bounds.
        line.rotateAbout(-this.rotation, topPoint);

        float oldRotation = this.rotation;

        /* process with actual bounds recalculation */
        this.updateGeometry();
        // updateGeometry overwrites rotation from the merged transform, so the saved value is
        // restored before everything is rotated forward again.
        this.rotation = oldRotation;

        /* update reference point position for actual rotation */
        line.rotateAbout(this.rotation, topPoint);

        /* rotate each corner around top point */
        for (int j = 0; j < 4; j ++) {

            corners[j] = GeometryUtils.rotatePoint(corners[j], topPoint, rotation);

        } // next corner to rotate

        topPointAligned.x = this.bounds.left;
        topPointAligned.y = this.bounds.top;

        topPointAligned = GeometryUtils.rotatePoint(topPointAligned, topPoint, rotation);

        this.bounds.left = topPointAligned.x;
        this.bounds.top = topPointAligned.y;

        topPointAligned.x = this.rotateHandle.x;
        topPointAligned.y = this.rotateHandle.y;
        this.rotateHandle = GeometryUtils.rotatePoint(topPointAligned, topPoint, this.rotation);

        topPointAligned.x = this.scaleHandle.x;
        topPointAligned.y = this.scaleHandle.y;
        this.scaleHandle = GeometryUtils.rotatePoint(topPointAligned, topPoint, this.rotation);

        topPointAligned.x = this.rotationCenter.x;
        topPointAligned.y = this.rotationCenter.y;
        this.rotationCenter = GeometryUtils.rotatePoint(topPointAligned, topPoint, this.rotation);

    } /* end of resize method */

    /** determines if all children are straight shapes */
    public final boolean areAllChildrenStraight() {

        // Starts false, so an empty group reports false; otherwise the result is true only when
        // every child is a DefaultShape.
        boolean hasOnlyStraightShapes = false;

        for (BoardElement child: children) {

            hasOnlyStraightShapes = child instanceof DefaultShape;

            if (!hasOnlyStraightShapes) break;
        } // next child

        return hasOnlyStraightShapes;

    } /* end of areAllChildrenStraight method */

    /** determines what part of group is currently touched and returns
     * part to manipulate: 0 nothing, 1 body, 2 scale handle, 3 rotate handle,
     * 4 edge anchor, 5 rotation icon, 6 center handle */
    public final int getHitPart(float x, float y) {

        /* construct polygon */
        Path workspace = new Path();
        workspace.moveTo (corners[0].x, corners[0].y);
        PointF out = new PointF(x, y);

        float left = corners[0].x, right = corners[0].x, top = corners[0].y, bottom = corners[0].y;
        for (int j = 1; j < 4; j ++) {

            workspace.lineTo(corners[j].x, corners[j].y);
            if (corners[j].x < left) left = corners[j].x;
            if (corners[j].x > right) right = corners[j].x;
            if (corners[j].y < top) top = corners[j].y;
            if (corners[j].y > bottom) bottom = corners[j].y;

        } // next corner to connect to
        workspace.close();

        /* build region for testing point inclusion */
        Region canvas = new Region();
        canvas.setPath (workspace, new Region (Math.round(left), Math.round(top), Math.round(right), Math.round(bottom)));

        int hitPart = 0;

        // A disabled group reports no hit for any point.
        if (this.disabled) return 0;

        // A locked group can report only the edge anchor or the rotation icon; the icon is checked
        // second and wins when both match.
        if (locked) {

            /* check the edge anchor */
            if (hasEdgeAnchor && GeometryUtils.distance(out, corners[1]) < touchTolerance && canvas.contains(Math.round(x), Math.round(y))) {

                hitPart = 4;

            } // end if

            /* check the rotation icon */
            if (GeometryUtils.distance(corners[3], out) < 25.0) {

                hitPart = 5;

            } // end if

        } else {

            boolean singlePolyLine = children.size() == 1 ? children.get(0) instanceof PolyLineShape : false;
            // A lone polyline reports its own hit code first, and every later check runs only
            // while the code is still 0.
            if (singlePolyLine) hitPart = ((PolyLineShape)this.children.get(0)).hitTest(x, y);

            /* first check if we have hit the anchor point */
            if (hasEdgeAnchor && hitPart == 0) {

                // The edge anchor is the area within 60 px of corners[1] that also lies inside the
                // frame; the distance is truncated to int first.
                int th = (int) GeometryUtils.distance(out, corners[1]);
                boolean isInside = canvas.contains(Math.round(x), Math.round(y));

                if (th < touchTolerance && isInside) hitPart = 4;

            } /* end if */

            /* check the rotation icon */
            if (hitPart == 0 && GeometryUtils.distance(corners[3], out) < 25.0) {

                hitPart = 5;

            } /* end if */

            /* check if the center handle was hit */
            if (hitPart == 0 && centerHandleVisible && GeometryUtils.distance(rotationCenter, out) < (this.handleRadius * 1.412f) / 2) {

                // The radius is 15 · 1.412 / 2 ≈ 10.6 px.
                hitPart = 6;

            } /* end if */

            /* check if the rotate handle was hit */
            if (hitPart == 0 && GeometryUtils.distance(rotateHandle, out) < ShapeGroup.handleRadius + 5) {

                // Handles accept touches up to 20 px from their centers, 5 px beyond the drawn
                // circle.
                hitPart = 3;

            } /* end if */

            /* check if the scale handle was hit */
            if (hitPart == 0 && GeometryUtils.distance(scaleHandle, out) < ShapeGroup.handleRadius + 5) {

                hitPart = 2;

            } /* end if */

            /* check if point is inside the lasso */
            if (hitPart == 0 && canvas.contains(Math.round(x), Math.round(y))) {

                hitPart = 1;

            } /* end if */

        } // end if

        /* in mode 2 with edge anchor, map other hits to the edge anchor */
        if (hitPart != 0 && hasEdgeAnchor && mode == 2 &&
                               hitPart != 2 && hitPart != 3 && hitPart != 5) {

            // In mode 2 with an edge anchor, the body, the center handle and every other code
            // except 2, 3 and 5 become 4.
            hitPart = 4;

        } // end if

        return hitPart;

    } /* end of getHitPart method */

    /** removes children reported by isValid and checks whether any remain */
    public final boolean isEmpty() {

        boolean isEmpty = false;

        // A null child list counts as empty.
        if (children == null) return true;

        /* use iterator to allow removal while iterating */
        Iterator<BoardElement> childIterator = children.iterator();
        while (childIterator.hasNext()) {
            BoardElement targetChild = (BoardElement) childIterator.next();
            // Children whose isValid() returns true are removed, so this check changes the group.
            if (targetChild.isValid()) childIterator.remove();
        }

        isEmpty = children.size() == 0;

        return isEmpty;

    } /* end of isEmpty method */

    /** getter */
    public final boolean isLocked() {

        return this.locked;

    } /* end of isLocked method */

    /** setter */
    public final void setLocked(boolean locked) {

        this.locked = locked;

    } /* end of setLocked method */

    /** getter */
    public final boolean isDisabled() {

        return this.disabled;

    } /* end of isDisabled method */

    /** getter */
    public final float getRotation() {

        return this.rotation;

    } /* end of getRotation method */

    /** getter */
    public final boolean isSelected () {

        return this.selected;

    } /* end of isSelected method */

    /** getter */
    public final PointF getRotationCenter() {

        // Returns a copy so callers cannot move the center by changing the result;
        // setRotationCenter copies its argument for the same reason.
        PointF point = new PointF();
        point.x = this.rotationCenter.x;
        point.y = this.rotationCenter.y;

        return point;

    } /* end of getRotationCenter method */

    /** setter */
    public final void setRotationCenter(PointF center) {

        this.rotationCenter = new PointF(center.x, center.y);

    } /* end of setRotationCenter method */

    /** setter */
    public final void setSelected(boolean selected) {

        this.selected = selected;

    } /* end of setSelected method */

    /** replaces children touched by a region with the parts they
     * split into
     * @param regionOfInterest area to select points from
     * @return flag indicating whether any child was changed */
    public final boolean selectInRegion(Region regionOfInterest) {

        boolean done = false;
        int j, k;

        /* get children of each group */
        if (locked || disabled) return false;

        ArrayList<BoardElement> segregated = new ArrayList<BoardElement>();
        ArrayList<BoardElement> supplementary = new ArrayList<BoardElement>();

        // Children are walked from last to first and their parts are added in reverse, so when any
        // child changes the list ends up fully reversed; e.g. [A, B, C] with B split into [b1, b2]
        // becomes [C, b2, b1, A].
        for (j = children.size() - 1; j >= 0; j --) {

            /* clear any data from previous iteration */
            segregated.clear();

            BoardElement child = children.get(j);

            /* check selection state for a child */
            boolean childChanged = child.collectInRegion(regionOfInterest, segregated);
            if (childChanged) done = true;

            if (childChanged) {

                /* add segregated parts in reverse order */
                for (k = segregated.size() - 1; k >= 0; k --) {
                    BoardElement point = (BoardElement) segregated.get(k);
                    supplementary.add(point);

                } // next point

            } else {

                supplementary.add(child);

            } // end if

        } /* next child */

        /* replace children when any of them changed */
        if (done) {

            /* reset children - memory release */
            children.clear();

            /* reset children */
            for (j = 0; j < supplementary.size(); j ++) children.add(supplementary.get(j));
        }

        // When no child changed, the child list is left untouched.
        return done;

    } /* end of selectInRegion method */

    /** replaces children touched by a polygon with the parts they
     * split into
     * @param lasso polygon to select points from
     * @param smart flag passed on to the children
     * @return flag indicating whether any child was changed */
    public final boolean selectByPolygon(ArrayList<PointF> lasso, Boolean smart) {

        boolean done = false;
        int j, k;

        /* get children of each group */
        if (locked || disabled) return false;

        ArrayList<BoardElement> segregated = new ArrayList<BoardElement>();
        ArrayList<BoardElement> supplementary = new ArrayList<BoardElement>();

        // The same order rule as in selectInRegion applies, and each part also takes its source
        // child's stroke width.
        for (j = children.size() - 1; j >= 0; j --) {

            /* clear any data from previous iteration */
            segregated.clear();

            BoardElement child = children.get(j);

            /* check selection state for a child */
            boolean childChanged = child.collectInPolygon(lasso, segregated, smart);
            if (childChanged) done = true;

            if (childChanged) {

                /* add segregated parts in reverse order, keeping the stroke width */
                for (k = segregated.size() - 1; k >= 0; k --) {
                    BoardElement point = (BoardElement) segregated.get(k);
                    point.strokeWidth = child.strokeWidth;
                    supplementary.add(point);

                } // next point

            } else {

                supplementary.add(child);

            } // end if

        } /* next child */

        /* replace children when any of them changed */
        if (done) {

            /* reset children - memory release */
            children.clear();

            /* reset children */
            for (j = 0; j < supplementary.size(); j ++) children.add(supplementary.get(j));

        }

        return done;

    } /* end of selectByPolygon method */

    /** adds new children from another group */
    public final void addChildrenFrom(ShapeGroup glass) {

        boolean singlePolyLine;

        if (locked) return;
        if (disabled) return;

        // Nothing is merged when this group is locked or disabled, or when either group holds only
        // a single RulerShape.
        singlePolyLine = glass.children.size() == 1 ? glass.children.get(0) instanceof RulerShape : false;
        if (singlePolyLine) return;

        singlePolyLine = children.size() == 1 ? children.get(0) instanceof RulerShape : false;
        if (singlePolyLine) return;

        /* copy children in front of the existing ones */
        for (int j = 0; j < glass.children.size(); j ++) {

            /* add deep copy, not reference */
            BoardElement shape = (BoardElement) glass.children.get(j).clone();
            // Inserting at j keeps the copies in their order ahead of the existing children: [X]
            // plus [a, b] gives [a, b, X].
            children.add(j, shape);

        } // next child

        /* recompute geometry of parent group */
        this.updateGeometry();

    } /* end of addChildrenFrom method */

    /** getter */
    public final ArrayList<ShapeGroup> splitIntoGroups() {

        ArrayList<ShapeGroup> splittedGroups = null;

        // A disabled group returns null rather than an empty list.
        if (disabled) return null;

        /* initialize containers */
        ShapeGroup singleGroup = null;
        splittedGroups = new ArrayList<ShapeGroup>();

        /* process in reversed order */
        BoardElement shape;
        // Children are cloned from last to first, so the groups come out in reverse order; shapes
        // whose isValid() is true are skipped, and each new group takes over locked.
        for (int i = children.size() - 1; i >= 0; i --) {

            shape = (BoardElement) children.get(i).clone();

            /* do not allow empty shapes to form group */
            if (shape.isValid()) continue;

            singleGroup = new ShapeGroup(shape);
            singleGroup.updateGeometry();

            singleGroup.locked = this.locked;

            if (singleGroup.isEmpty()) continue;

            /* add new group to list */
            splittedGroups.add(singleGroup);

        } // next child

        return splittedGroups;

    } /* end of splitIntoGroups method */

    /** calls selection method with particular flag state for all children
     * @param selected new selection state */
    public final void setChildrenFlag(Boolean selected) {

        for (int i = 0; i < children.size(); i ++) {
            children.get(i).setSelected(selected);
        } // next child

    } /* end of setChildrenFlag method */

    /** moves group so that its rotation center lands on the given point */
    public final void moveCenterTo(PointF center) {

        // Goes through translate, so a locked group does not move.
        float x = center.x - rotationCenter.x;
        float y = center.y - rotationCenter.y;

        this.translate(x, y);


    } /* end of moveCenterTo method */

    /** setter
     * @param visibility new children's visibility state
     */
    public final void setChildrenVisibility(boolean visibility) {
        BoardElement shape;
        int n = this.children.size();

        for (int i = 0; i < n; i ++) {
            shape = (BoardElement) this.children.get(i);
            // Writes each child's selected field directly, unlike setChildrenFlag, which calls
            // setSelected.
            shape.selected = visibility;
        } // next shape

    } /* end of setChildrenVisibility method */

} /* end of ShapeGroup class */
