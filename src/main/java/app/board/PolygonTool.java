/*
 * Builds polyline shapes one press at a time. The first press creates a PolyLineShape, wraps it in
 * a ShapeGroup and adds it to history straight away. Later presses add vertices, and a press near
 * the first point closes the shape. A quick second press near the previous one finishes the shape,
 * or discards it if it has one point. Moves in between draw a rubber-band preview to the surface,
 * and startingNew, taken from stroke.finished, decides whether the next press begins a new shape.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class PolygonTool extends Tool { // polyline
    /**
     * True when the next press starts a new shape; copied from stroke.finished after each change.
     */
    private boolean startingNew;
    private PointF currentPoint, downPoint, prevPoint;
    /**
     * Time of the last handled press, compared with the next press to detect a finishing double
     * tap.
     */
    private long lastTapTime;

    private PolyLineShape stroke;

    public PolygonTool() {
        currentPoint = new PointF(0,0);
        downPoint = new PointF(0,0);
        prevPoint = new PointF(0,0);
        lastShape = null;
        startingNew = true;

        lastTapTime = 0;
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Closes the stroke, lets its finished flag decide whether the next press starts afresh,
     * recomputes the group geometry, drops the stroke reference and redraws the page; with no
     * stroke it does nothing.
     */
    private void finishStroke(){
        if(stroke == null)
            return;

        stroke.close();
        startingNew = stroke.finished;

        lastShape.updateGeometry();
        stroke = null;

        view.updatePageRegion(view.getWidth(), view.getHeight());
    }

    @Override
    public final void onPointerDown(MotionEvent e) {}
    @Override
    public final void onPointerUp(MotionEvent e) {}

    @Override
    public final void onDown(MotionEvent e) {
        active = true;
        PopupManager.dismissActive();

        if(startingNew){
            // The new group enters history at once, so the shape in progress is already part of
            // the document.
            stroke = new PolyLineShape(settings.currentColor, settings.strokeWidth, 0);
            lastShape = new ShapeGroup(stroke);
            applyStyle(lastShape);

            stroke.drawPreview(view.bufferCanvas, new PointF(e.getX(), e.getY()));
            downPoint.x = e.getX();
            downPoint.y = e.getY();

            startingNew = stroke.finished;
            history.add(lastShape);
            lastTapTime = System.currentTimeMillis();

            prevPoint.x = downPoint.x;
            prevPoint.y = downPoint.y;
        }
        else
        {
            PointF lineEndPoint = new PointF(e.getX(), e.getY());
            long now = System.currentTimeMillis();
            float distPoint = (float) GeometryUtils.distance(lineEndPoint, downPoint);
            // A press within 65 px of the previous press and within 4000 ms of it counts as a
            // double tap. This is checked before closing, so a tap near both the start and the
            // previous point finishes the shape without closing it.
            boolean doubleTap = ((float) GeometryUtils.distance(lineEndPoint, prevPoint) < 65);
            prevPoint.x = lineEndPoint.x;
            prevPoint.y = lineEndPoint.y;

            if (((now - lastTapTime) <= 4000) && doubleTap) {
                // A double tap on a one-point stroke discards it by removing the newest history
                // entry, the group added on the first press.
                if(stroke.getCount() == 1){
                    history.remove(history.size() - 1);
                    startingNew = true;
                }
                else {
                    stroke.removeLastPoint();
                    finishStroke();
                }
                lastTapTime = now;
                return;
            }

            // A press within 20 px of the first point drops the last point and marks the polygon
            // closed.
            if(distPoint < 20){
                stroke.removeLastPoint();
                stroke.isClose = true;

                finishStroke();
                lastTapTime = now;
                return;
            }

            lastTapTime = now;
            stroke.drawPreview(view.bufferCanvas, new PointF(e.getX(), e.getY()));

            startingNew = stroke.finished;
            // While the shape is unfinished, the surface is repainted: black first, then the
            // buffer, then the shape with its preview on top.
            if(!startingNew) {
                stroke.updatePreview(view.bufferCanvas, new PointF(e.getX(), e.getY()));
                // draw to canvas
                Canvas canvas = view.getHolder().lockCanvas(null);
                if (canvas == null)
                    return;
                canvas.drawColor(0xFF000000);
                canvas.drawBitmap(view.buffer, 0, 0, null);
                lastShape.draw(canvas, false);
                view.getHolder().unlockCanvasAndPost(canvas);
            }
            else
                lastShape.updateGeometry();
        }

        currentPoint.x = e.getX();
        currentPoint.y = e.getY();
    }

    @Override
    public final void onMove(MotionEvent e) {
        // Moves draw only while a shape is in progress.
        if(startingNew || lastShape == null)
            return;

        stroke.updatePreview(view.bufferCanvas, new PointF(e.getX(), e.getY()));

        // draw to canvas
        Canvas canvas = view.getHolder().lockCanvas(null);

        if (canvas == null) {
            return;
        }
        canvas.drawColor(0xFF000000);
        canvas.drawBitmap(view.buffer, 0, 0, null);
        lastShape.draw(canvas, false);
        view.getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public final void onUp(MotionEvent e) {
        // Release only ends the gesture; points are added on press.
        active = false;
    }
}
