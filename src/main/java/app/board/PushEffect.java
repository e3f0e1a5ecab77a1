package app.board;

import android.graphics.Canvas;

/**
 * Pushes the host in from the screen's edge: from the left for pen.direction 0, from the right for
 * 1. It reaches its own place at the last frame, so nothing is left to apply afterwards.
 */
public final class PushEffect extends BaseDrawer {

    public PushEffect(Canvas canvas, ShapeGroup host, ReaderState pen) {
        super(canvas, host, pen);
    }

    public PushEffect(ShapeGroup host, ReaderState pen) {
        super(host, pen);
    }

    @Override
    public final void setState(int state, boolean draw) {
        if (state == 0) {
            if (draw) host.draw(canvas, false);
            return;
        }
        bounds = host.getRotatedBounds();
        // The distance that puts the host just off the screen shrinks to 0 at the last frame.
        float distance = pen.direction == 1 ? Offsets.offsetX - bounds.left : -bounds.right;
        float dx = distance * (strokeWidth - state) / strokeWidth;
        host.translate(dx, 0);
        host.draw(canvas, false);
        host.translate(-dx, 0);
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void setColor(int state) {
    }
}
