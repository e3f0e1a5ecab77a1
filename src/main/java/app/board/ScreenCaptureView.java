/*
 * Shows a zoomed, bordered and optionally color-inverted copy of part of the host screen on a
 * surface. The constructor and each surfaceChanged capture the decor view, with the shared
 * manager's buffer bitmap drawn at its window location, into the background bitmap; surfaceChanged
 * then crops a window near the top left, scales it by the zoom level and posts it.
 * AppGlobals.hostActivity and SharedState.sharedManager must be set before construction.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class ScreenCaptureView extends SurfaceView implements SurfaceHolder.Callback {


    private Paint paint;
    private SurfaceHolder holder = null;
    private Bitmap scaledBitmap;
    private Bitmap background;
    private int statusBarHeight;
    private View view;

    public ScreenCaptureView(Context paramContext, AttributeSet attributeSet) {
        super(paramContext, attributeSet);

        this.paint = new Paint();
        this.holder = getHolder();
        this.holder.addCallback(this);
        setFocusable(true);
        Rect localRect = new Rect();
        AppGlobals.hostActivity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        // The top of the visible frame is kept as the status bar height and later shifts the crop
        // down.
        this.statusBarHeight = localRect.top;
        this.view = AppGlobals.hostActivity.getWindow().getDecorView();
        this.view.setDrawingCacheEnabled(true);

        this.background = Bitmap.createBitmap(Offsets.offsetX,
                Offsets.offsetY + 120,
                Bitmap.Config.ARGB_8888);
        captureBackground();
    }

    private void captureBackground() {
        Canvas localCanvas = new Canvas();
        localCanvas.setBitmap(this.background);
        this.view.draw(localCanvas);
        int[] location = new int[2];
        // The buffer bitmap is drawn at the manager's window position so it lands over its own
        // place in the decor view.
        SharedState.sharedManager.getLocationInWindow(location);
        localCanvas.drawBitmap(SharedState.sharedManager.buffer,
                location[0], location[1], this.paint);
    }

    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int format,
                               int surfaceWidth, int surfaceHeight) {
        // In static mode nothing is recaptured or drawn.
        if (ViewerMenuView.staticMode) {
            return;
        }
        // snapshotWidth holds the surface height.
        float snapshotWidth = surfaceHeight;
        // Each zoom level above 1 adds 0.4: level 1 gives 1.0, level 2 gives 1.4, level 3 gives
        // 1.8.
        float zoomScaleX = 1.0F + 0.4F * (ViewerMenuView.zoomLevel - 1);
        float zoomScaleY = 1.0F + 0.4F * (ViewerMenuView.zoomLevel - 1);
        float centerX = 100.0F;
        float centerY = 100.0F;
        // The window starts at (100, 100) and is moved left or up so it ends at Offsets.offsetX or
        // offsetY, e.g. width 300 with offsetX 350 moves x from 100 to 50.
        if (centerX + surfaceWidth > Offsets.offsetX)
            centerX = -surfaceWidth + Offsets.offsetX;
        if (centerY + snapshotWidth > Offsets.offsetY)
            centerY = -snapshotWidth + Offsets.offsetY;
        if (!ViewerMenuView.staticMode) {
            this.captureBackground();
            this.scaledBitmap = Bitmap.createBitmap(surfaceWidth, (int) snapshotWidth,
                    Bitmap.Config.ARGB_8888);
            Canvas localCanvas = new Canvas();
            localCanvas.setBitmap(this.scaledBitmap);
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.RED);
            Matrix localMatrix = new Matrix();
            localMatrix.postScale(zoomScaleX, zoomScaleY);
            // The crop keeps the window's center: with x 50, width 300 and zoom 1.4 it starts at x
            // 92 and is 214 wide, and the matrix scales it back to about 300; y also adds the
            // status bar height.
            localCanvas
                    .drawBitmap(
                            Bitmap.createBitmap(
                                    this.background,
                                    (int) (centerX + surfaceWidth
                                            * 0.5D
                                            * (1.0F - 1.0F / zoomScaleX)),
                                    (int) (centerY + this.statusBarHeight + snapshotWidth
                                            * 0.5D
                                            * (1.0F - 1.0F / zoomScaleY)),
                                    (int) (surfaceWidth / zoomScaleX),
                                    (int) (snapshotWidth / zoomScaleY)),
                            localMatrix, paint);
            // The same red stroke paint draws a border inset by one pixel.
            localCanvas.drawRect(new RectF(1.0F, 1.0F, surfaceWidth - 2,
                            snapshotWidth - 2),
                    paint);
            if (ViewerMenuView.countyColorEnabled) {
                int width = this.scaledBitmap.getWidth();
                int height = this.scaledBitmap.getHeight();
                int[] row = new int[width];
                for (int i = 0; i < height; i++) {
                    this.scaledBitmap.getPixels(row, 0, width, 0, i, width, 1);
                    for (int j = 0; j < row.length; j++) {
                        // Each channel becomes 255 minus itself and alpha becomes opaque, e.g.
                        // (10, 200, 255) gives (245, 55, 0).
                        row[j] = Color.rgb(255 - Color.red(row[j]), 255
                                - Color.green(row[j]), 255 - Color.blue(row[j]));
                    }
                    this.scaledBitmap.setPixels(row, 0, width, 0, i, width, 1);
                }
            }
        }
        Bitmap localCanvas1 = this.scaledBitmap;
        if (localCanvas1 != null) {
            // lockCanvas can return null when the surface is not ready, and posting is then
            // skipped.
            Canvas canvas = this.holder.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(localCanvas1, 0.0F, 0.0F, null);
                this.holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Drawing starts with surfaceChanged, which follows creation, so creation and destruction need
     * no work here.
     */
    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
    }

    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {


    }

}
