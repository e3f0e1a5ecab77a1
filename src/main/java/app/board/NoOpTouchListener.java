/*
 * A Tool whose down, move, up, pointer-down and pointer-up handlers have empty bodies, so any
 * MotionEvent passed to them is ignored.
 */
package app.board;

import android.view.MotionEvent;

public final class NoOpTouchListener extends Tool {
    @Override
    public final void onDown(MotionEvent motionEvent) {
    }

    @Override
    public final void onMove(MotionEvent motionEvent) {
    }

    @Override
    public final void onUp(MotionEvent motionEvent) {
    }

    @Override
    public final void onPointerDown(MotionEvent motionEvent) {
    }

    @Override
    public final void onPointerUp(MotionEvent motionEvent) {
    }
}
