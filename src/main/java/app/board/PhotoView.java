/*
 * Image slot that draws its photoBitmap stretched to fill the view's laid-out size, or a red
 * rectangle when it has none. PhotoRestoreLayout sets photoBitmap directly and calls invalidate to
 * redraw.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * 图片列表中的一项控件。
 * 
 */
public final class PhotoView extends ImageView {
    Bitmap photoBitmap = null;
    private int width = -1;
    private int height = -1;
    private int padding = 5;

    /**
     * 创建一个指定大小的图片视图。
     * 
     * @param context 当前应用的上下文。
     * @param width 视图的宽度。
     * @param height 视图的高度。
     */
    public PhotoView(Context context, int width, int height) {
        super(context);

        // 保存控件的宽度和高度
        this.width = width;
        this.height = height;
        // The same density-scaled five units as PhotoRestoreLayout, e.g. density 2 gives 10.
        this.padding = (int) (5 * ImageUtils.density + 0.5f);
        // The requested size becomes only a minimum height and a maximum width; the drawn size
        // comes from layout.
        super.setMinimumHeight(this.height);
        super.setMaxWidth(this.width);
        photoBitmap = null;
    }

    /**
     * 页面绘制。
     * 
     * @param canvas 绘制该控件所在的画布。
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The stored width and height are overwritten with the laid-out size on every draw.
        width = this.getWidth();
        height = this.getHeight();

        if (photoBitmap != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int w = photoBitmap.getWidth();
            int h = photoBitmap.getHeight();
            // x and y are scaled separately, so the aspect ratio is not kept: an 800x600 bitmap in
            // a 180x130 view uses 0.225 and about 0.217.
            float sx = (float) width / (float) w;
            float sy = (float) height / (float) h;
            Matrix matrix = new Matrix();

            matrix.setScale(sx, sy); // 设置缩放比例
            canvas.drawBitmap(photoBitmap, matrix, paint);
        } else {
            // 画一个成红色的背景。
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            paint.setColor(Color.RED);
            RectF rectf = new RectF();
            rectf.set(0, 0, width, height);
            canvas.drawRect(rectf, paint);
        }

        // ImageView's own drawing runs afterwards, on top of the bitmap or the red fill.
        super.onDraw(canvas);
    }

}
