/*
 * A tool whose five touch callbacks do nothing, so touches routed to it leave the page unchanged;
 * the constructor keeps DrawTool's defaults.
 */
package app.board;

import android.view.MotionEvent;

public final class NoOpDrawTool extends DrawTool {
    public NoOpDrawTool() {
        super();
    }

    @Override
    public final void onTouchDown(MotionEvent event) {
    }

    @Override
    public final void onTouchMove(MotionEvent event) {
    }

    @Override
    public final void onTouchUp(MotionEvent event) {
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final void onDoubleTap(MotionEvent event) {
    }
}
