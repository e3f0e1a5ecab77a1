package app.board;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Base of the effect drawers that PageRenderer picks by ReaderState.offsetY. setState draws one
 * frame of the effect onto canvas, setColor puts the host into the state of a given frame and
 * clear into the state after the last frame. strokeWidth is the frame count, pen.rowCount.
 */
public abstract class BaseDrawer {
    protected ShapeGroup host;
    protected Canvas canvas;
    protected ReaderState pen;
    protected RectF bounds = new RectF();
    protected int strokeWidth;

    public BaseDrawer(Canvas canvas, ShapeGroup host, ReaderState pen) {
        this(host, pen);
        this.canvas = canvas;
    }

    public BaseDrawer(ShapeGroup host, ReaderState pen) {
        this.host = host;
        this.pen = pen;
        this.strokeWidth = pen.rowCount;
    }

    public abstract void setState(int state, boolean draw);

    public abstract void clear();

    public abstract void setColor(int state);

    /**
     * The part of rect that lies on the screen, or null when none does.
     */
    protected RectF clipToScreen(RectF rect) {
        RectF clipped = new RectF(rect);
        if (!clipped.intersect(0, 0, Offsets.offsetX, Offsets.offsetY)) return null;
        return clipped;
    }
}
