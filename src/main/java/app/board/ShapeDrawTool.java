/*
 * On a touch down, places the image named by settings.pathName at the touch point as a new shape.
 * It draws that shape into the view's buffer, pushes it to the screen and records it in history,
 * then clears pathName and switches drawMode to 2. Moves, ups and extra pointers do nothing.
 */
package app.board;

import android.view.MotionEvent;

public final class ShapeDrawTool extends Tool
{
    @Override
    public final void onDown(final MotionEvent event) {
        final Photograph photo = new Photograph(this.settings.pathName, event.getX(), event.getY());
        (this.lastShape = new ShapeGroup(photo)).updateGeometry();
        this.lastShape.draw(this.view.bufferCanvas, false);
        // drawRegion copies the buffer without rendering the page again, so the new shape shows at
        // once; it draws nothing while the view's surfaceReady is set.
        this.view.drawRegion(this.view.getWidth(), this.view.getHeight());
        this.history.add(this.lastShape);
        this.lastShape = null;
        this.settings.pathName = null;
        // Mode 2 is one of the two modes in which DrawingView offers the shape context menu.
        this.settings.drawMode = 2;
    }
    
    @Override
    public final void onMove(final MotionEvent event) {
    }
    
    @Override
    public final void onUp(final MotionEvent event) {
    }
    
    @Override
    public final void onPointerDown(final MotionEvent event) {
    }
    
    @Override
    public final void onPointerUp(final MotionEvent event) {
    }
}
