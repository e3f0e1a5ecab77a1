package app.board;

import android.graphics.Canvas;

/**
 * Turns the host about its rotation centre by pen.direction degrees, evenly over strokeWidth
 * frames; after the last frame the host keeps the full turn.
 */
public final class RotateEffect extends BaseDrawer {

    public RotateEffect(Canvas canvas, ShapeGroup host, ReaderState pen) {
        super(canvas, host, pen);
    }

    public RotateEffect(ShapeGroup host, ReaderState pen) {
        super(host, pen);
    }

    @Override
    public final void setState(int state, boolean draw) {
        if (state == 0) {
            if (draw) host.draw(canvas, false);
            return;
        }
        float angle = angleAt(state);
        host.rotate(angle);
        host.draw(canvas, false);
        host.rotate(-angle);
    }

    @Override
    public final void clear() {
        host.rotate(angleAt(strokeWidth));
    }

    @Override
    public final void setColor(int state) {
        if (state == 0) return;
        host.rotate(angleAt(state));
    }

    private float angleAt(int state) {
        return (float) Math.toRadians(pen.direction) * state / strokeWidth;
    }
}
