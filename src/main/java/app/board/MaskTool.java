/*
 * A touch tool that selects or deletes shapes on a board page, in the mode picked by
 * settings.toolType on each press. Brush modes (1 to 6) and the lasso and rectangle modes (8, 9)
 * first render the page into an offscreen mask bitmap. Moves then stamp brush squares into
 * maskRegion or extend a lasso path, and repaint only a small dirty area of the surface from the
 * mask. On release, straight-only shapes under the brushed region, or any shape inside the lasso
 * polygon, are marked selected, and cleanShapes splits the selected groups in history. Mode 7
 * deletes shapes hit by the press. The active flag ties each press to its moves and release; the
 * mask bitmap and maskRegion last one gesture.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.MotionEvent;

import java.util.ArrayList;

public final class MaskTool extends Tool {
    /**
     * Offscreen copy of the background and shapes for the current gesture; rebuildMask creates it
     * on press, and release recycles it and sets it to null.
     */
    public Bitmap maskBitmap;
    private PointF lastPoint;
    /**
     * Stamp edge in pixels, set on press only for tool types 1 to 6; the stamp count divides by
     * it.
     */
    private int brushSize;
    private PointF currentPoint, downPoint;
    private Paint paint;

    /**
     * dirtyRect stays at the 6x6 box around the press point, while prevDirtyRect and strokeRect
     * are the boxes around the previous and current move points; lasso and selection moves combine
     * all three into the area they redraw.
     */
    private RectF dirtyRect, prevDirtyRect, strokeRect;
    Path lassoPath;
    /**
     * Union of every brush square stamped in the gesture; each press replaces it with an empty
     * Region, and brush releases test straight shapes against it.
     */
    Region maskRegion;
    /**
     * Lasso polygon vertices: the press point, each move point and finally the release point.
     */
    private ArrayList<PointF> lassoPoints;
    private boolean hasBitmap;

    public MaskTool() {
        maskBitmap = null;
        lastPoint = new PointF(0, 0);
        currentPoint = new PointF(0, 0);
        downPoint = new PointF(0, 0);
        paint = new Paint();

        // With the shader set in rebuildMask, circles filled with this paint show the mask
        // bitmap's pixels at the same position.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // 1x1 placeholders; lasso and selection presses replace them before they are read.
        dirtyRect = new RectF(0, 0, 1, 1);
        prevDirtyRect = new RectF(0, 0, 1, 1);
        strokeRect = new RectF(0, 0, 1, 1);

        lassoPath = null;
        maskRegion = null;
        lassoPoints = new ArrayList<>();
        hasBitmap = false;
    }

    /**
     * Space is reserved in BitmapCacheHolder before allocating, at 4 bytes per pixel. For example, 1000
     * x 800 reserves 3,200,000. If the reservation fails, hasBitmap stays false and the brush
     * paths in onMove and onUp return early.
     */
    private void rebuildMask(Boolean escape) {
        long bitmapSize = Offsets.offsetX * Offsets.offsetY * 4;
        if (BitmapCacheHolder.instance == null)
            BitmapCacheHolder.instance = new BitmapCacheHolder();
        hasBitmap = BitmapCacheHolder.instance.cache.ensureFreeMemory(bitmapSize);
        if(!hasBitmap)
            return;

        try {
            maskBitmap = Bitmap.createBitmap(Offsets.offsetX, Offsets.offsetY, Bitmap.Config.ARGB_4444);
        }
        catch (java.lang.OutOfMemoryError e){
            hasBitmap = false;
            return;
        }
        // With no document, the bitmap exists but stays blank and the paint's shader is not
        // updated.
        if (document == null)
            return;

        BitmapShader bitmapShader = new BitmapShader(maskBitmap , Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
        paint.setShader(bitmapShader);

        // mask painting logic
        switch (view.backgroundMode) {
            case 0:
            case 5:
                Canvas canvas = new Canvas();
                canvas.setBitmap(maskBitmap);
                document.drawBackground(canvas);
                ArrayList<ShapeGroup> shapes = document.items;
                for (int i = 0; i < shapes.size(); i++) {
                    ShapeGroup shape = shapes.get(i);

                    // Brush tools pass false, which leaves shapes made only of straight children
                    // out of the mask; release picks those by region instead. Lasso and selection
                    // pass true and draw every shape.
                    if(escape || !shape.areAllChildrenStraight())
                        shape.draw(canvas, false);
                }
                break;
        }
    }

    private void drawDirty(RectF rect) {
        Canvas canvas = null;
        try {
            // Rounding and then widening by one pixel on each side keeps anti-aliased edges inside
            // the locked area; for example, a left of 10.4 becomes 9 and a right of 26.6 becomes
            // 28.
            int left = Math.round(rect.left) - 1;
            int right = Math.round(rect.right) + 1;
            int top = Math.round(rect.top) - 1;
            int bottom = Math.round(rect.bottom) + 1;

            // Only this area of the surface is updated; a null canvas means nothing can be drawn,
            // so the stamp is skipped.
            canvas = view.getHolder().lockCanvas(new Rect(left, top, right, bottom));
            if (canvas == null)
                return;

            Paint p;

            switch (settings.toolType){
                case 1: // color - small
                case 2: // color - medium
                case 3: // color - large
                    // Only the circle inside the brush square is filled, and the mask shader
                    // supplies its pixels.
                    canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
                    break;
                case 4: // highlight - small
                case 5: // highlight - medium
                case 6: // highlight - large
                    // The whole mask is drawn, but only the locked dirty area reaches the screen.
                    canvas.drawBitmap(maskBitmap,0,0,null);
                    break;
                case 8:
                    canvas.drawBitmap(maskBitmap,0,0,null);
                    // antsy selection box
                    p = new Paint();
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(0xFF000000);
                    p.setPathEffect(new DashPathEffect(new float[] {3, 3, 3, 3}, 1));
                    // Draws the lasso path built so far, dashed, over the mask.
                    canvas.drawPath(lassoPath, p);
                    break;
                case 9: // selection
                    canvas.drawBitmap(maskBitmap,0,0,null);
                    // antsy selection box
                    p = new Paint();
                    p.setStyle(Paint.Style.STROKE);
                    p.setColor(0xFF000000);
                    p.setPathEffect(new DashPathEffect(new float[] {3, 3, 3, 3}, 1));
                    // Every draw replaces lassoPath with the rectangle from the press point to the
                    // current point.
                    lassoPath = new Path();
                    lassoPath.moveTo(downPoint.x, downPoint.y);
                    lassoPath.lineTo(downPoint.x, currentPoint.y);
                    lassoPath.lineTo(currentPoint.x, currentPoint.y);
                    lassoPath.lineTo(currentPoint.x, downPoint.y);
                    lassoPath.lineTo(downPoint.x, downPoint.y);
                    canvas.drawPath(lassoPath, p);
                    break;
            }
        } catch (NullPointerException ex) {

        } finally {
            // Posting in finally releases the surface lock even when a draw threw the
            // NullPointerException caught above.
            if(canvas != null)
                view.getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Fills the segment from lastPoint toward currentPoint with brush squares. The stamp count is
     * the larger of the rounded per-axis ratios (|delta| + brushSize) / brushSize, so it is at
     * least 1. For example, with brushSize 16, dx -40 and dy 10: 56/16 = 3.5 rounds to 4 and 26/16
     * rounds to 2, so there are 4 stamps stepping 10 px in x, at offsets 0, 10, 20 and 30.
     * currentPoint itself is covered by the first stamp of the next move.
     */
    private void stampLine(){
        PointF point = new PointF(lastPoint.x, lastPoint.y);
        float dx = lastPoint.x - currentPoint.x;
        float dy = lastPoint.y - currentPoint.y;

        int nStamps = Math.max(
                Math.round(((Math.abs(dx) + brushSize) / brushSize)),
                Math.round(((Math.abs(dy) + brushSize) / brushSize)));

        float step_x = (-dx) / (float)nStamps;
        float step_y = (-dy) / (float)nStamps;

        for(int i=0; i<nStamps; i++) {
            // brushSize/2 is integer division, so the half sizes are 4, 8 or 16.
            RectF brushRect = new RectF(
                    point.x - (brushSize/2),
                    point.y - (brushSize/2),
                    point.x + (brushSize/2),
                    point.y + (brushSize/2));

            // update maskRegion
            maskRegion.union(new Rect((int)brushRect.left,
                    (int)brushRect.top,
                    (int)brushRect.right,
                    (int)brushRect.bottom));

            // Each square is shown at once, which locks and posts the surface once per stamp.
            drawDirty(brushRect);

            point.x += step_x;
            point.y += step_y;
        }
    }

    @Override
    public final void onPointerDown(MotionEvent e) {}
    @Override
    public final void onPointerUp(MotionEvent e) {}

    @Override
    public final void onDown(MotionEvent e) {
        // A press closes any open popup and starts the gesture; active gates onMove and onUp.
        PopupManager.dismissActive();

        active = true;

        // downPoint anchors the selection rectangle; lastPoint is where the first stamped segment
        // starts.
        downPoint.x = e.getX();
        downPoint.y = e.getY();
        lastPoint.x = e.getX();
        lastPoint.y = e.getY();

        // The brush types differ here only in size, and all of them build the mask without
        // straight-only shapes.
        switch (settings.toolType){
            case 1: // color - small
                brushSize = 8;
                rebuildMask(false);
                break;
            case 2: // color - medium
                brushSize = 16;
                rebuildMask(false);
                break;
            case 3: // color - large
                brushSize = 32;
                rebuildMask(false);
                break;
            case 4: // highlight - small
                brushSize = 8;
                rebuildMask(false);
                break;
            case 5: // highlight - medium
                brushSize = 16;
                rebuildMask(false);
                break;
            case 6: // highlight - large
                brushSize = 32;
                rebuildMask(false);
                break;
            case 7: // eraser
                float erX = e.getX();
                float erY = e.getY();

                // test all shapes for hit
                boolean didErase = false;
                // Walks history from the end so that remove(i) does not shift entries not yet
                // visited.
                for(int i = history.size() - 1; i >= 0; i--)
                {
                    ShapeGroup shape = history.get(i);
                    // The hit test's outcome is read back from the selection flag: shapes still
                    // selected afterwards are deleted, and the others get their earlier flag back.
                    boolean old_state = shape.isSelected();
                    shape.hitTestPoint(erX, erY);
                    if(shape.isSelected())
                    {
                        history.remove(i);
                        didErase = true;
                    }
                    else
                        shape.setSelected(old_state);
                }
                if(didErase)
                {
                    // Only after a deletion are the remaining selected groups split and the page
                    // redrawn.
                    cleanShapes(history);
                    view.updatePageRegion(view.getWidth(), view.getHeight());
                }
                break;
            case 8: // lasso
                float x = e.getX();
                float y = e.getY();
                lassoPath = new Path();
                rebuildMask(true);
                lassoPoints.clear();
                lassoPoints.add(new PointF(x,y));
                // 6x6 boxes around the press point seed all three dirty rectangles.
                dirtyRect = new RectF(x - 3, y - 3, x + 3, y + 3);
                prevDirtyRect = new RectF(x - 3, y - 3, x + 3, y + 3);
                strokeRect = new RectF(x - 3, y - 3, x + 3, y + 3);
                lassoPath.moveTo(x, y);
                break;
            case 9: // selection
                rebuildMask(true);
                dirtyRect = new RectF(e.getX() - 3, e.getY() - 3, e.getX() + 3, e.getY() + 3);
                prevDirtyRect = new RectF(e.getX() - 3, e.getY() - 3, e.getX() + 3, e.getY() + 3);
                strokeRect = new RectF(e.getX() - 3, e.getY() - 3, e.getX() + 3, e.getY() + 3);
                break;
        }

        // Tools other than the lasso start with no lasso points.
        if (settings.toolType != 8)
            lassoPoints.clear();
        maskRegion = null;
        // A fresh empty region on each press, so brush coverage never carries over from one
        // gesture to the next.
        maskRegion = new Region();
    }

    @Override
    public final void onMove(MotionEvent e) {
        // Moves with no press before them are ignored.
        if (!active) {
            return;
        }

        currentPoint.x = e.getX();
        currentPoint.y = e.getY();

        switch (settings.toolType) {
            case 1: // color - small
            case 2: // color - medium
            case 3: // color - large
                // With no mask bitmap the method returns here, so lastPoint is not advanced
                // either.
                if(!hasBitmap)return;
                stampLine();
                break;
            case 4: // highlight - small
            case 5: // highlight - medium
            case 6: // highlight - large
                if(!hasBitmap)return;
                {
                    // The same stamping as stampLine, written inline, except that lassoPoints is
                    // also emptied on every stamp.
                    PointF point = new PointF(lastPoint.x, lastPoint.y);
                    float dx = lastPoint.x - currentPoint.x;
                    float dy = lastPoint.y - currentPoint.y;

                    int nStamps = Math.max(
                            Math.round(((Math.abs(dx) + brushSize) / brushSize)),
                            Math.round(((Math.abs(dy) + brushSize) / brushSize)));

                    float step_x = (-dx) / (float)nStamps;
                    float step_y = (-dy) / (float)nStamps;

                    for(int i=0; i<nStamps; i++) {
                        lassoPoints.clear();
                        RectF brushRect = new RectF(
                                point.x - (brushSize/2),
                                point.y - (brushSize/2),
                                point.x + (brushSize/2),
                                point.y + (brushSize/2));

                        // update maskRegion
                        maskRegion.union(new Rect((int)brushRect.left,
                                (int)brushRect.top,
                                (int)brushRect.right,
                                (int)brushRect.bottom));

                        drawDirty(brushRect);

                        point.x += step_x;
                        point.y += step_y;
                    }
                }
                break;
            case 7: // eraser
                break;
            case 8: // lasso
                float x = e.getX();
                float y = e.getY();
                lassoPath.lineTo(x, y);
                lassoPoints.add(new PointF(x,y));
                strokeRect = new RectF(x - 3, y - 3, x + 3, y + 3);
                // The redraw area combines the boxes around the previous point, the current point
                // and the press point, so the new segment is repainted.
                RectF fullDirty = GeometryUtils.union(prevDirtyRect, strokeRect);
                fullDirty = GeometryUtils.union(dirtyRect, fullDirty);
                drawDirty(fullDirty);
                prevDirtyRect = new RectF(strokeRect);
                break;
            case 9: // selection
                // drawDirty builds the selection rectangle itself from downPoint and currentPoint;
                // only the area to redraw is computed here.
                x = e.getX();
                y = e.getY();
                strokeRect = new RectF(x - 3, y - 3, x + 3, y + 3);
                fullDirty = GeometryUtils.union(prevDirtyRect, strokeRect);
                fullDirty = GeometryUtils.union(dirtyRect, fullDirty);
                drawDirty(fullDirty);
                prevDirtyRect = new RectF(strokeRect);
                break;
        }
        // The next move's segment starts from this point.
        lastPoint.x = e.getX();
        lastPoint.y = e.getY();
    }

    @Override
    public final void onUp(MotionEvent e) {
        // A release with no active gesture does nothing, not even recycling the mask.
        if (!active) {
            return;
        }
        active = false;

        // hide mask layer canvas
        switch (settings.toolType) {
            case 4: // highlight - small
            case 5: // highlight - medium
            case 6: // highlight - large
            case 1: // color - small
            case 2: // color - medium
            case 3: {// color - large
                // straight parts under mask
                for (int i = history.size() - 1; i >= 0; i--) {
                    ShapeGroup shape = history.get(i);
                    if(shape.areAllChildrenStraight()) {
                        boolean selected = shape.selectInRegion(maskRegion);
                        if(selected) // selection is cumulative
                            shape.setSelected(true);
                    }
                }

                // With no mask bitmap the method returns before cleanShapes, the redraw and the
                // recycle below; any selection made above stays.
                if(!hasBitmap)return;
                cleanShapes(history);
                view.updatePageRegion(view.getWidth(), view.getHeight());
            }
            break;

            case 7: // eraser
                break;
            case 8: // lasso
                float x = e.getX();
                float y = e.getY();
                // A press that built no path, or a path with no segment because there was no move,
                // selects nothing.
                if(lassoPath == null)break;
                if(lassoPath.isEmpty()){lassoPath = null; break;}

                // The release point becomes the last vertex before each history shape is tested
                // against the polygon.
                lassoPoints.add(new PointF(x,y));
                for (int i = history.size() - 1; i >= 0; i--) {
                    ShapeGroup shape = history.get(i);
                    boolean selected = shape.selectByPolygon(lassoPoints, false);
                    if(selected) // selection is cumulative
                        shape.setSelected(true);
                }

                cleanShapes(history);

                lassoPoints.clear();
                // Dropping the path lets the next press start over.
                lassoPath = null;
                view.updatePageRegion(view.getWidth(), view.getHeight());
                break;
            case 9: // selection

                break;

        }

        // The mask lives for one gesture; recycling frees its pixels, and the next press allocates
        // a new one.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            System.gc();
        }
        maskBitmap = null;
    }

    /**
     * Walks the list from the end, dropping empty groups and splitting each selected group with
     * splitIntoGroups. The parts go into history, not into the argument, and each caller here
     * passes history. An unlocked group gets its parts inserted at its own index. A locked group
     * gets all parts merged into the first part, which is locked again and appended at the end. A
     * selected group whose split returns no parts stays as it is.
     */
    private void cleanShapes(ArrayList<ShapeGroup> shapes)
    {
        if(shapes == null)
            return;
       if(shapes.size() == 0)
           return;
        
        for (int i = shapes.size() - 1; i >= 0; i--) {
            ShapeGroup shape = shapes.get(i);
            if(shape.isEmpty())
                shapes.remove(i);
            else
            if(shape.isSelected()) {
                ArrayList<ShapeGroup> additionalShapes = shape.splitIntoGroups();
                if(additionalShapes.size() > 0) {
                    // Inserting in reverse at index i keeps the parts in order: parts A, B and C
                    // go in as C, then B, then A, giving A, B, C, shape. The backward loop then
                    // moves on to i-1, which these inserts do not shift.
                    for (int j = additionalShapes.size() - 1; j >= 0; j--) {
                        ShapeGroup additionalShape = additionalShapes.get(j);
                        if(!shape.isLocked())
                            history.add(i, additionalShape);
                    }
                    if(shape.isLocked())
                    {
                        // merge the split parts into a single group
                        ShapeGroup previous = null;
                        if(additionalShapes.size() > 0) {
                            for (int j = 0; j < additionalShapes.size(); j++){
                                ShapeGroup current = additionalShapes.get(j);
                                // Locks are cleared while merging and set again only on the merged
                                // group.
                                current.setLocked(false);
                                if(previous == null)previous = current;
                                else{
                                    previous.addChildrenFrom(current);
                                }
                            }
                            additionalShapes.clear();
                            if(previous != null)
                                previous.setLocked(true);
                        }
                        if(previous != null)
                            history.add(previous);
                    }

                    // Removed by object rather than by index, because the inserts above moved the
                    // group.
                    history.remove(shape);
                }
            }
        }
    }
}
