/*
 * Redraws its host rotated by a multiple of a per-step amount, undoing the rotation after each
 * draw. clear and setColor do nothing.
 */
package app.board;

import android.graphics.Canvas;

public final class SpinnerDrawer extends BaseDrawer {

    public SpinnerDrawer(Canvas paramBitmap, ShapeGroup paramShapeGroup, ReaderState paramReaderState) {
        super(paramBitmap, paramShapeGroup, paramReaderState);
    }

    public SpinnerDrawer(ShapeGroup paramShapeGroup, ReaderState paramReaderState) {
        super(paramShapeGroup, paramReaderState);
    }

    @Override
    public final void setState(int paramInt, boolean paramBoolean) {
        // Step 0 draws unrotated, and only when the flag is set; all other steps ignore the flag.
        if (paramInt == 0) {
            if (paramBoolean) {
                host.draw(canvas, false);
            }
            return;
        }
        // Direction 0 rotates by +step and direction 1 by -step; any other direction draws
        // nothing. For example, with strokeWidth 8 and step 2 the host turns by 2 times
        // (constant/8), draws, then turns back, so its orientation is unchanged between calls.
        switch (pen.direction) {
        case 0:
            // The per-step amount is the fixed constant divided by strokeWidth.
            float length = (float) (6.283185307179586 / strokeWidth);
            host.rotate(Float.valueOf(length * paramInt));
            host.draw(canvas, false);
            host.rotate(Float.valueOf(-length * paramInt));
            return;
        case 1:
            float length2 = (float) (6.283185307179586 / strokeWidth);
            host.rotate(Float.valueOf(-length2 * paramInt));
            host.draw(canvas, false);
            host.rotate(Float.valueOf(length2 * paramInt));
            break;
        default:
            break;
        }
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void setColor(int color) {
    }
}
