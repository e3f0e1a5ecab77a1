/*
 * Handles the select tool on a board page. A touch down hit-tests the selected shapes to pick a
 * drag mode. Moves then dispatch on that mode to a rubber-band rectangle, move, translate, rotate,
 * resize or centre-handle drag, and a touch up either picks shapes by tap or rectangle or commits
 * the edit and repaints the page. While dragging, drawBackground renders the page and the shapes
 * that stay put into the listener's bitmap once per gesture; redrawArea then copies that bitmap
 * into a clipped part of the surface and paints the moving content on top. prevPoint carries the
 * last handled pointer position between events, so every handler works on per-event steps.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.format.Time;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class SelectionController extends DrawTool {
    /**
     * Second-of-minute of the latest touch down, read from Time.second.
     */
    private long touchDownSecond;
    private long touchUpSecond;
    /**
     * Part code from getHitPart for the gesture in progress; 0 means no selected shape was hit and
     * the drag draws a selection rectangle.
     */
    private int dragMode = 0;
    private int pendingMode = 0;
    /**
     * Pointer angle around pivot, in radians, at the previous rotate step.
     */
    private float startAngle;
    private boolean dragging = false;
    private Time clock = new Time();
    private boolean moved = false;
    private PointF lastPoint = new PointF(0, 0);

    private PointF downPoint = new PointF(0, 0);
    /**
     * Set on touch down so the first move handler rebuilds the background bitmap before its first
     * partial repaint; cleared right after that.
     */
    private boolean needsRedraw = false;
    /**
     * Last handled pointer position; each move handler takes currentPoint minus prevPoint as its
     * step and then copies currentPoint here.
     */
    private PointF prevPoint = new PointF(0, 0);
    private PointF currentPoint = new PointF(0, 0);
    private PointF offsetA = new PointF(0, 0);
    private PointF offsetB = new PointF(0, 0);
    /**
     * Becomes true when a mode 1 drag finds a page item whose dragStartX is nonzero; attachDx and
     * attachDy then sum the whole drag offset for separateOverlaps on touch up.
     */
    private boolean hasAttached = false;
    private float attachDx = 0;
    private float attachDy = 0;

    /**
     * Locks only the rounded dirty rectangle of the surface and returns at once if no canvas is
     * given. It copies the cached bitmap over that area to erase the previous frame, then draws
     * the moving content on top.
     */
    private void redrawArea(RectF dirty) {
        Rect clip = new Rect(Math.round(dirty.left), Math.round(dirty.top), Math.round(dirty.right), Math.round(dirty.bottom));
        Canvas surface = this.listener.getHolder().lockCanvas(clip);
        if (surface == null) {
            return;
        }
        surface.drawBitmap(this.listener.bitmap, 0, 0, null);
        if (6 != this.dragMode) {
            // Selected shapes are drawn on top in reverse list order. In mode 6 the selected
            // shapes are already in the bitmap, so only the centre handle is drawn: a filled
            // circle of radius 7 at handlePoint.
            for (int i = this.selectedShapes.size() - 1; i >= 0; i--) {
                this.selectedShapes.get(i).draw(surface, true);
            }
        } else {
            Paint handlePaint = new Paint();
            handlePaint.setAntiAlias(true);
            handlePaint.setStyle(Paint.Style.FILL);
            handlePaint.setColor(-16776961);
            surface.drawOval(new RectF(this.handlePoint.x - 7, this.handlePoint.y - 7, this.handlePoint.x + 7, this.handlePoint.y + 7), handlePaint);
        }
        this.listener.getHolder().unlockCanvasAndPost(surface);
    }

    /**
     * Rebuilds the bitmap that redrawArea copies from. drawMode 0 draws the page's own background,
     * drawMode 1 fills the view's area with one solid paint, and other modes keep the old bitmap
     * contents under the shapes.
     */
    private void drawBackground() {
        PaintView pv = this.listener;
        Canvas bitmapSurface = this.listener.bitmapCanvas;
        if (pv.drawMode == 0) {
            pv.currentPage.drawBackground(bitmapSurface);
        }
        else if (1 == pv.drawMode) {
            Rect clip = new Rect(0, 0, pv.getRight(), pv.getBottom());
            Paint bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setColor(-1);
            bgPaint.setStyle(Paint.Style.FILL);
            bitmapSurface.drawRect(clip, bgPaint);
        }

        for (int i = 0; i < this.shapes.size(); i++) {
            ShapeGroup shape = this.shapes.get(i);
            // Outside mode 6 the selected shapes are left out, since redrawArea paints them at
            // their new places on every move. In mode 6 every shape is baked in, selected ones
            // with the highlight flag and centreHandleDrawn cleared, and only the handle moves.
            if (!shape.isSelected() || 6 == this.dragMode) {
                if (6 == this.dragMode) {
                    if (shape.isSelected()) {
                        shape.centerHandleDrawn = false;
                        shape.draw(this.listener.bitmapCanvas, true);
                    }
                    else {
                        shape.draw(this.listener.bitmapCanvas, false);
                    }
                }
                else {
                    shape.draw(this.listener.bitmapCanvas, false);
                }
            }
        }
    }


    /**
     * Translates every selected shape by the pointer step and repaints the union of the selection
     * bounds before and after, so the old position is erased too.
     */
    private void dragMove() {
        RectF oldBounds = selectionBounds();
        for (int i = 0; i < this.selectedShapes.size(); i++) {
            ShapeGroup child = this.selectedShapes.get(i);
            child.setChildrenVisibility(true);
            child.translate(this.currentPoint.x - this.prevPoint.x, this.currentPoint.y - this.prevPoint.y);
        }
        RectF dirty = GeometryUtils.union(oldBounds, selectionBounds());
        // The scan for attached items runs only on the first move of a gesture; that step's delta
        // restarts attachDx and attachDy, and later moves add theirs. Example: steps of (5,0) then
        // (3,2) leave attachDx 8 and attachDy 2.
        if (this.needsRedraw) {
            int total = this.listener.currentPage.items.size();
            for (int i = 0; i < total; i++) {
                if (this.listener.currentPage.items.get(i).dragStartX != 0) {
                    this.hasAttached = true;
                    break;
                }
            }
            if (this.hasAttached) {
                this.attachDx = this.currentPoint.x - this.prevPoint.x;
                this.attachDy = this.currentPoint.y - this.prevPoint.y;
            }
            drawBackground();
            redrawArea(dirty);
            this.needsRedraw = false;
        } else {
            if (this.hasAttached) {
                this.attachDx = (this.currentPoint.x - this.prevPoint.x) + this.attachDx;
                this.attachDy = (this.currentPoint.y - this.prevPoint.y) + this.attachDy;
            }
            redrawArea(dirty);
        }
        this.prevPoint.x = this.currentPoint.x;
        this.prevPoint.y = this.currentPoint.y;
    }

    /**
     * Works like dragMove, but each shape takes the step through applyMove followed by
     * adjustAnchors instead of translate, and no attached-item offset is tracked.
     */
    private void dragTranslate() {
        RectF dirty = selectionBounds();
        for (int i = 0; i < this.selectedShapes.size(); i++) {
            ShapeGroup child = this.selectedShapes.get(i);
            child.setChildrenVisibility(true);
            float dx = this.currentPoint.x - this.prevPoint.x;
            float dy = this.currentPoint.y - this.prevPoint.y;
            child.applyMove(dx, dy);
            child.adjustAnchors();
        }
        RectF result = GeometryUtils.union(dirty, selectionBounds());
        if (this.needsRedraw) {
            drawBackground();
            redrawArea(result);
            this.needsRedraw = false;
        } else {
            redrawArea(result);
        }
        this.prevPoint.x = this.currentPoint.x;
        this.prevPoint.y = this.currentPoint.y;
    }

    /**
     * Rotates the selection by the change in the pointer's angle around pivot since the last step.
     * Example: pivot (0,0), previous angle 0 and pointer now at (0,10) give atan2 = π/2, so each
     * shape rotates by π/2 and startAngle becomes π/2.
     */
    private void rotateSelection() {
        RectF dirty = selectionBounds();
        float a2 = (float) Math.atan2(this.currentPoint.y - this.pivot.y, this.currentPoint.x - this.pivot.x);
        float delta = a2 - this.startAngle;
        for (int i = 0; i < this.selectedShapes.size(); i++) {
            ShapeGroup child = this.selectedShapes.get(i);
            child.setChildrenVisibility(true);
            child.rotate(delta);
        }
        this.startAngle = a2;
        RectF result = GeometryUtils.union(dirty, selectionBounds());
        if (this.needsRedraw) {
            drawBackground();
            redrawArea(result);
            this.needsRedraw = false;
        } else {
            redrawArea(result);
        }
        this.prevPoint.x = this.currentPoint.x;
        this.prevPoint.y = this.currentPoint.y;
    }

    /**
     * Resizes only lastShape by the raw pointer step, not the whole selection, and repaints the
     * union of its bounds before and after.
     */
    private void resizeSelection() {
        RectF oldRect = this.lastShape.getBounds();
        this.lastShape.resize(this.currentPoint.x - this.prevPoint.x, this.currentPoint.y - this.prevPoint.y);
        RectF dirty = GeometryUtils.union(oldRect, this.lastShape.getBounds());
        if (this.needsRedraw) {
            drawBackground();
            redrawArea(dirty);
            this.needsRedraw = false;
        } else {
            redrawArea(dirty);
        }
        this.prevPoint.x = this.currentPoint.x;
        this.prevPoint.y = this.currentPoint.y;
    }

    /**
     * Union of the bounds of all selected shapes, used by the drag handlers as the before and
     * after dirty area.
     */
    private RectF selectionBounds() {
        ArrayList<RectF> boxes = new ArrayList<RectF>();
        for (int i = 0; i < this.selectedShapes.size(); i++) {
            boxes.add(this.selectedShapes.get(i).getBounds());
        }
        int n = boxes.size();
        return GeometryUtils.unionAll(boxes);
    }

    private PointF startPoint = new PointF(0, 0);
    private PointF pivot = new PointF(0, 0);
    private PointF handlePoint = new PointF(0, 0);
    private RectF selectionRect = new RectF();

    @Override
    public final void onTouchDown(MotionEvent event) {
        if (this.listener == null || this.listener.currentPage == null) {
            return;
        }
        // startPoint fixes the gesture origin for the tap test and the rubber band; prevPoint is
        // seeded from it at the end, so the first move step is measured from here.
        this.startPoint.x = event.getX(0);
        this.startPoint.y = event.getY(0);
        this.clock.setToNow();
        this.touchDownSecond = this.clock.second;
        this.downPoint.x = event.getX();
        this.downPoint.y = event.getY();
        this.dragging = true;
        this.drawing = true;
        this.needsRedraw = true;
        // The scan runs from the end of the list, so the shape drawn last wins, and hit-tests only
        // selected shapes. The first nonzero part stops it; modes other than 4, 3 and 6 keep
        // whatever lastShape an earlier gesture left.
        this.dragMode = 0;
        for (int i = this.shapes.size() - 1; i >= 0; i--) {
            ShapeGroup shape = this.shapes.get(i);
            if (shape.isSelected()) {
                this.dragMode = shape.getHitPart(event.getX(0), event.getY(0));
            }
            if (this.dragMode != 0) {
                // Modes 4, 3 and 6 take the shape whose part was hit.
                if (this.dragMode == 4 || this.dragMode == 3 || this.dragMode == 6) {
                    this.lastShape = shape;
                }
                break;
            }
        }
        if (3 == this.dragMode) {
            float px = this.startPoint.x;
            float py = this.startPoint.y;
            // Rotation pivots on lastShape's rotation centre even when several shapes are
            // selected; startAngle is the pointer's angle around it.
            this.pivot = this.lastShape.getRotationCenter();
            this.startAngle = (float) Math.atan2(py - this.pivot.y, px - this.pivot.x);
        } else {
            // Modes 7 and 5 have no move handler, so the method returns without seeding prevPoint.
            if (7 == this.dragMode || 5 == this.dragMode) {
                return;
            }
            if (6 == this.dragMode) {
                // The centre handle starts at the shape's rotation centre and is then moved by the
                // pointer steps.
                this.handlePoint = this.lastShape.getRotationCenter();
            }
        }
        this.prevPoint.x = this.startPoint.x;
        this.prevPoint.y = this.startPoint.y;
    }

    @Override
    public final void onTouchMove(MotionEvent event) {
        if (this.listener == null || this.listener.currentPage == null) {
            return;
        }
        if (this.dragging) {
            this.currentPoint.x = event.getX(0);
            this.currentPoint.y = event.getY(0);
            // Mode 0 draws a dashed rectangle from startPoint to the pointer. The repaint area is
            // the union of the old and new rectangles, grown by 3 pixels so the old outline and
            // the stroke are fully covered. Example: old (10,10,50,50) and new (10,10,40,60) give
            // (7,7,53,63).
            if (this.dragMode == 0) {
                RectF dirtyRect = new RectF();
                RectF toolDirty = new RectF();
                float left = Math.min(this.startPoint.x, this.currentPoint.x);
                float right = Math.max(this.startPoint.x, this.currentPoint.x);
                toolDirty.set(left, Math.min(this.startPoint.y, this.currentPoint.y), right, Math.max(this.startPoint.y, this.currentPoint.y));
                dirtyRect = GeometryUtils.union(this.selectionRect, toolDirty);
                dirtyRect.set(dirtyRect.left - 3, dirtyRect.top - 3, dirtyRect.right + 3, dirtyRect.bottom + 3);
                this.selectionRect = toolDirty;
                Rect clipRect = new Rect(Math.round(dirtyRect.left), Math.round(dirtyRect.top), Math.round(dirtyRect.right), Math.round(dirtyRect.bottom));
                Canvas replyCanvas = this.listener.getHolder().lockCanvas(clipRect);
                if (replyCanvas != null) {
                    replyCanvas.drawBitmap(this.listener.bitmap, 0, 0, null);
                    Paint paintPath = new Paint();
                    paintPath.setStyle(Paint.Style.STROKE);
                    paintPath.setColor(-16777216);
                    Path path = new Path();
                    path.addRect(this.selectionRect, Path.Direction.CCW);
                    // Dashes of 3 pixels on and 3 off, started 1 pixel into the pattern.
                    paintPath.setPathEffect(new DashPathEffect(new float[]{3, 3, 3, 3}, 1));
                    replyCanvas.drawPath(path, paintPath);
                    this.listener.getHolder().unlockCanvasAndPost(replyCanvas);
                }
                this.prevPoint.x = this.currentPoint.x;
                this.prevPoint.y = this.currentPoint.y;
                return;
            } else if (1 == this.dragMode) {
                dragMove();
                return;
            } else if (3 == this.dragMode) {
                rotateSelection();
                return;
            } else if (2 == this.dragMode) {
                dragTranslate();
                return;
            } else if (16 == this.dragMode) {
                resizeSelection();
                return;
            } else if (6 == this.dragMode) {
                // The handle follows the finger by the incremental step. The repainted area is a
                // 20×20 box around the old handle and one around the new handle, joined with one
                // around the shape's rotation centre.
                RectF dirtyRect = null;
                PointF oldHandle = new PointF(this.handlePoint.x, this.handlePoint.y);
                dirtyRect = new RectF(oldHandle.x - 10, oldHandle.y - 10, oldHandle.x + 10, oldHandle.y + 10);
                this.handlePoint.x = this.handlePoint.x + this.currentPoint.x - this.prevPoint.x;
                this.handlePoint.y = this.handlePoint.y + this.currentPoint.y - this.prevPoint.y;
                PointF newHandle = new PointF(this.handlePoint.x, this.handlePoint.y);
                dirtyRect = GeometryUtils.union(dirtyRect, new RectF(newHandle.x - 10, newHandle.y - 10, newHandle.x + 10, newHandle.y + 10));
                PointF center = this.lastShape.getRotationCenter();
                dirtyRect = GeometryUtils.union(dirtyRect, new RectF(center.x - 10, center.y - 10, center.x + 10, center.y + 10));
                if (this.needsRedraw) {
                    drawBackground();
                    redrawArea(dirtyRect);
                    this.needsRedraw = false;
                } else {
                    redrawArea(dirtyRect);
                }
                this.prevPoint.x = this.currentPoint.x;
                this.prevPoint.y = this.currentPoint.y;
            }
        }
    }

    @Override
    public final void onTouchUp(MotionEvent event) {
        if (this.listener == null || this.listener.currentPage == null) {
            return;
        }
        // Modes 30 to 32 end the gesture here. The mode and offsets are reset, the children of
        // selected shapes are hidden and the page is repainted, and tap and rectangle selection
        // are skipped.
        if (this.dragMode == 30 || this.dragMode == 31 || this.dragMode == 32) {
            this.dragMode = 0;
            this.pendingMode = 0;
            this.offsetA.x = 0;
            this.offsetA.y = 0;
            this.offsetB.x = 0;
            this.offsetB.y = 0;
            deselectAll();
            return;
        }
        this.currentPoint.x = event.getX(0);
        this.currentPoint.y = event.getY(0);
        this.canvasView.origin.x = event.getX(0);
        this.canvasView.origin.y = event.getY(0);
        this.drawing = false;
        this.clock.setToNow();
        this.touchUpSecond = this.clock.second;
        this.moved = false;
        this.lastPoint.x = this.currentPoint.x;
        this.lastPoint.y = this.currentPoint.y;
        boolean changed = false;
        // A release within 3 pixels of the start on both axes counts as a tap, whatever dragMode
        // was. The old selection is dropped, and only the first shape from the end that
        // hitTestPoint marks selected is chosen, so a drag of up to 3 pixels reselects rather than
        // commits.
        if (Math.abs(this.startPoint.x - event.getX(0)) <= 3.0f && Math.abs(this.startPoint.y - event.getY(0)) <= 3.0f) {
            resetSelection();
            for (int i = this.shapes.size() - 1; i >= 0; i--) {
                ShapeGroup shape = this.shapes.get(i);
                shape.hitTestPoint(event.getX(0), event.getY(0));
                if (shape.isSelected()) {
                    this.lastShape = shape;
                    this.selectedShapes.add(shape);
                    break;
                }
            }
        } else if (this.dragMode == 0) {
            // Normalised rectangle between start and release, used for rectangle selection.
            float left = Math.min(this.startPoint.x, this.currentPoint.x);
            float top = Math.min(this.startPoint.y, this.currentPoint.y);
            float width = Math.abs(this.startPoint.x - this.currentPoint.x);
            float height = Math.abs(this.startPoint.y - this.currentPoint.y);
            RectF selRect = new RectF(left, top, left + width, top + height);
            resetSelection();
            int i;
            // In the first pass, the first shape from the end that selectInRectAndPoint marks
            // selected becomes the whole selection, and i is set to -4 as a marker. A loop that
            // ends normally leaves i at -1, and only then does the second pass select every shape
            // that selectByRect accepts.
            for (i = this.shapes.size() - 1; i >= 0; i--) {
                ShapeGroup shape = this.shapes.get(i);
                shape.selectInRectAndPoint(selRect, this.startPoint);
                if (shape.isSelected()) {
                    this.lastShape = shape;
                    this.selectedShapes.add(shape);
                    i = -4;
                    break;
                }
            }
            if (i >= -1) {
                for (i = this.shapes.size() - 1; i >= 0; i--) {
                    ShapeGroup shape = this.shapes.get(i);
                    shape.selectByRect(selRect);
                    if (shape.isSelected()) {
                        this.lastShape = shape;
                        this.selectedShapes.add(shape);
                    }
                }
            }
        } else if (1 == this.dragMode || 3 == this.dragMode || 2 == this.dragMode || 8 == this.dragMode || 9 == this.dragMode || 7 == this.dragMode || 16 == this.dragMode || 6 == this.dragMode) {
            // These edit modes count as a change; for mode 1 with attached items, the whole
            // accumulated drag offset goes to separateOverlaps.
            changed = true;
            if (this.hasAttached && 1 == this.dragMode) {
                separateOverlaps(this.attachDx, this.attachDy);
            }
        }
        if (changed) {
            for (int i = 0; i < this.selectedShapes.size(); i++) {
                this.selectedShapes.get(i).setChildrenVisibility(false);
            }
            // In mode 6 the drag moved only the handle; the shape's centre is moved to it on
            // release.
            if (6 == this.dragMode) {
                this.lastShape.moveCenterTo(this.handlePoint);
            }
            // Attached tracking ends only with a committed edit; after a tap or rectangle
            // selection it stays as it was.
            this.hasAttached = false;
        } else {
            for (int i = 0; i < this.selectedShapes.size(); i++) {
                this.selectedShapes.get(i).setChildrenVisibility(false);
            }
        }
        PointF endPoint = new PointF(event.getX(), event.getY());
        this.clock.setToNow();
        int mSec = this.clock.second;
        this.dragging = false;
        // Repaints over the view's full width and height once the gesture is finished.
        this.listener.drawPageRegion(this.listener.getWidth(), this.listener.getHeight());
        this.prevPoint.x = this.currentPoint.x;
        this.prevPoint.y = this.currentPoint.y;
    }

    /**
     * Hides the children of every selected shape and repaints the page; the selectedShapes list
     * itself is not emptied here.
     */
    private void deselectAll() {
        for (int i = 0; i < this.selectedShapes.size(); i++) {
            this.selectedShapes.get(i).setChildrenVisibility(false);
        }
        this.listener.drawPageRegion(this.listener.getWidth(), this.listener.getHeight());
    }

    /**
     * Long presses are ignored by this tool.
     */
    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final void onDoubleTap(MotionEvent event) {
        if (this.listener == null || this.listener.currentPage == null) {
            return;
        }
        deselectAll();
    }

    /**
     * For each unselected page item with a nonzero dragStartX, compares its corner quad with every
     * selected shape's quad as clipped regions. Overlapping selected shapes whose dragStartY
     * differs from that item's dragStartX are collected once and moved back by the whole drag
     * offset (dx, dy) at the end. Before that, items overlapped by a matching shape and items
     * overlapped by a mismatched one are flashed in two tints.
     */
    private void separateOverlaps(float dx, float dy) {
        final ArrayList<Path> collisionPaths;
        ArrayList dragAdjust = new ArrayList();
        ArrayList holdAdjust = new ArrayList();
        // drawPaths is the same list object as holdAdjust.
        ArrayList drawPaths = holdAdjust;
        collisionPaths = new ArrayList();
        int total = this.listener.currentPage.items.size();
        for (int i = 0; i < total; i++) {
            ShapeGroup held = (ShapeGroup) this.listener.currentPage.items.get(i);
            if (held.dragStartX != 0 && !held.isSelected()) {
                ArrayList overlapped = new ArrayList();
                ArrayList touchedByDragged = new ArrayList();
                Region heldRegion = new Region();
                Path heldPath = new Path();
                heldPath.moveTo(held.corners[0].x, held.corners[0].y);
                heldPath.lineTo(held.corners[1].x, held.corners[1].y);
                heldPath.lineTo(held.corners[2].x, held.corners[2].y);
                heldPath.lineTo(held.corners[3].x, held.corners[3].y);
                heldPath.close();
                // Regions are clipped to a 2200 by 1200 area, so any part of a quad outside it
                // does not count toward overlap.
                heldRegion.setPath(heldPath, new Region(0, 0, 2200, 1200));
                int j = 0;
                while (j < total) {
                    ShapeGroup candidate = (ShapeGroup) this.listener.currentPage.items.get(j);
                    if (candidate == held || !candidate.isSelected()) {
                        j++;
                    } else {
                        Region candidateRegion = new Region();
                        Path candidatePath = new Path();
                        candidatePath.moveTo(candidate.corners[0].x, candidate.corners[0].y);
                        candidatePath.lineTo(candidate.corners[1].x, candidate.corners[1].y);
                        candidatePath.lineTo(candidate.corners[2].x, candidate.corners[2].y);
                        candidatePath.lineTo(candidate.corners[3].x, candidate.corners[3].y);
                        candidatePath.close();
                        candidateRegion.setPath(candidatePath, new Region(0, 0, 2200, 1200));
                        Region intersection = new Region(heldRegion);
                        // op returns true when the intersection is not empty.
                        boolean intersects = intersection.op(candidateRegion, Region.Op.INTERSECT);
                        if (candidate.dragStartY != held.dragStartX && intersects) {
                            // The indexOf check keeps a shape that overlaps several items from
                            // being moved back more than once.
                            if (dragAdjust.indexOf(candidate) < 0) {
                                dragAdjust.add(candidate);
                            }
                            overlapped.add(candidate);
                        }
                        if (candidate.dragStartY == held.dragStartX && intersects) {
                            touchedByDragged.add(candidate);
                        }
                        j++;
                    }
                }
                if (touchedByDragged.size() > 0) {
                    drawPaths.add(heldPath);
                }
                if (overlapped.size() > 0) {
                    collisionPaths.add(heldPath);
                }
            }
        }
        Timer flashTimer = new Timer();
        // The flash task first runs at once and then every 200 ms until it draws one frame and
        // cancels itself. This thread waits 500 ms, which bounds those retries, before cancelling
        // the timer and moving the shapes back.
        flashTimer.schedule(new OverlapFlashTask(drawPaths, collisionPaths), 0, 200);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        flashTimer.cancel();
        for (int i = 0; i < dragAdjust.size(); i++) {
            ShapeGroup adjusted = (ShapeGroup) dragAdjust.get(i);
            // Reverses the summed drag offset. Example: a drag totalling (8,2) is undone with
            // translate(-8,-2).
            adjusted.translate(-dx, -dy);
        }
    }

    /**
     * Timer-thread task that tints the stored quads on the surface once.
     */
    final class OverlapFlashTask extends TimerTask {
        ArrayList<Path> overlapPaths;
        ArrayList<Path> touchingPaths;

        /**
         * Called with drawPaths first and collisionPaths second, so overlapPaths holds items
         * touched by a matching selected shape and touchingPaths holds items overlapped by a
         * mismatched one.
         */
        OverlapFlashTask(ArrayList<Path> highlights, ArrayList<Path> touches) {
            this.overlapPaths = highlights;
            this.touchingPaths = touches;
        }

        @Override
        public final void run() {
            // Locks a fixed 2000 by 1200 area; if no canvas is given, the task returns without
            // cancelling and the timer tries again 200 ms later.
            Rect clip = new Rect(0, 0, 2000, 1200);
            Canvas flashCanvas = SelectionController.this.listener.getHolder().lockCanvas(clip);
            if (flashCanvas == null) {
                return;
            }
            Paint flashPaint = new Paint();
            flashPaint.setAntiAlias(true);
            // The first list is filled in translucent green (alpha 50) and the second in
            // translucent red.
            flashPaint.setColor(Color.argb(50, 0, 255, 0));
            flashPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < this.overlapPaths.size(); i++) {
                Path p = this.overlapPaths.get(i);
                flashCanvas.drawPath(p, flashPaint);
            }
            flashPaint.setColor(Color.argb(50, 255, 0, 0));
            for (int i = 0; i < this.touchingPaths.size(); i++) {
                Path p2 = this.touchingPaths.get(i);
                flashCanvas.drawPath(p2, flashPaint);
            }
            SelectionController.this.listener.getHolder().unlockCanvasAndPost(flashCanvas);
            // Cancelling after the first drawn frame makes the flash a single frame.
            cancel();
        }
    }
}
