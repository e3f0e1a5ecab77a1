package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * On a device a SurfaceView's holder locks a canvas over the view's surface once the view is laid
 * out; Robolectric's holder gives none, so the board's pens, which copy their buffer to the surface
 * before they store a stroke, stop there. Every test uses this shadow (robolectric.properties): its
 * holder locks a canvas over a bitmap of the view's size, and none before the view has a size.
 */
@Implements(SurfaceView.class)
public class SurfaceCanvas extends ShadowSurfaceView {

    private final Holder holder = new Holder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    public FakeSurfaceHolder getFakeSurfaceHolder() {
        return holder;
    }

    private class Holder extends FakeSurfaceHolder {
        private Bitmap surface;

        @Override
        public Canvas lockCanvas() {
            return lockCanvas(null);
        }

        @Override
        public synchronized Canvas lockCanvas(Rect dirty) {
            int width = realView.getWidth();
            int height = realView.getHeight();
            if (width == 0 || height == 0) {
                return null;
            }
            if (surface == null || surface.getWidth() != width || surface.getHeight() != height) {
                surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(surface);
            if (dirty != null) {
                canvas.clipRect(dirty);
            }
            return canvas;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}
