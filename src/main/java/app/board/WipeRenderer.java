/*
 * Draws one frame of a wipe reveal of the host shape group. Each nonzero state renders the host
 * into a screen-sized bitmap and copies a strip of its bounds, whose size grows with the state, in
 * the pen's direction; state 0 draws the host whole.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public final class WipeRenderer extends BaseDrawer {
    public WipeRenderer(Canvas canvas, ShapeGroup caller, ReaderState readerState) {
        super(canvas, caller, readerState);
    }

    public WipeRenderer(ShapeGroup caller, ReaderState readerState) {
        super(caller, readerState);
    }

    @Override
    public final void setState(int state, boolean draw) {
        // State 0 draws the whole host when draw is set, with no offscreen copy.
        if (state == 0) {
            if (draw) host.draw(canvas, false);
            return;
        }
        Paint paint = new Paint();
        // A new bitmap the size of Offsets is made for each frame.
        Bitmap bitmap = Bitmap.createBitmap(Offsets.offsetX,
                Offsets.offsetY, Bitmap.Config.ARGB_8888);
        bounds = host.getRotatedBounds();
        Canvas bitmapCanvas = new Canvas(bitmap);
        host.draw(bitmapCanvas, false);
        switch (this.pen.direction) {
            case 9:
                // strokeWidth acts as the step count: bounds height 200 with strokeWidth 10 gives
                // steps of 20, so state 4 shows 100 rows and state 9 the full 200.
                float height = bounds.height() / strokeWidth;
                // Direction 9 copies the top strip of the shape to the bottom of its bounds; 12
                // copies the bottom strip to the top.
                canvas.drawBitmap(bitmap,
                        new Rect((int) bounds.left,
                                (int) bounds.top,
                                (int) bounds.right,
                                (int) (bounds.top + height * (1 + state))),
                        new RectF(bounds.left, bounds.bottom - height * (state + 1), bounds.right, bounds.bottom),
                        paint);
                break;
            case 12:
                height = bounds.height() / strokeWidth;
                canvas.drawBitmap(bitmap,
                        new Rect((int) bounds.left,
                                (int) (bounds.bottom - height * (state + 1)),
                                (int) bounds.right,
                                (int) bounds.bottom),
                        new RectF(bounds.left, bounds.top, bounds.right, bounds.top + height * (state + 1)),
                        paint);
                break;
            // 11 copies the right strip to the left edge and 10 the left strip to the right edge;
            // any other direction draws nothing for a nonzero state.
            case 11:
                float width = bounds.width() / strokeWidth;
                canvas.drawBitmap(bitmap,
                        new Rect((int) (bounds.right - width * (state + 1)),
                                (int) bounds.top,
                                (int) bounds.right,
                                (int) bounds.bottom),
                        new RectF(bounds.left, bounds.top, bounds.left + width * (state + 1), bounds.bottom),
                        paint);
                break;
            case 10:
                width = bounds.width() / strokeWidth;
                canvas.drawBitmap(bitmap,
                        new Rect((int) bounds.left,
                                (int) bounds.top,
                                (int) (bounds.left + width * (1 + state)),
                                (int) bounds.bottom),
                        new RectF(bounds.right - width * (state + 1), bounds.top, bounds.right, bounds.bottom),
                        paint);
                break;
            default: break;
        }
    }

    @Override
    public final void clear() {}

    @Override
    public final void setColor(int color) {}
}
