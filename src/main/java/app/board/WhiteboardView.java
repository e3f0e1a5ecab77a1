/*
 * An ImageView for freehand drawing over an optional background bitmap. Touches build PenStroke
 * objects kept in strokes, and each move paints the smoothed step into an offscreen cache bitmap.
 * Lifting the finger rebuilds the stroke's path, replaces the cache and redraws every stroke into
 * it. onDraw paints the background, stretched to the view, and then the cache when drawing is
 * enabled.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class WhiteboardView extends ImageView {

	private Bitmap backgroundBitmap = null;
	public boolean canDraw = true;
	public boolean hasStrokes;

	private Bitmap cacheBitmap = null;

	public Canvas cacheCanvas = null;

	public ArrayList<AbstractShape> strokes = null;

	private PenStroke currentStroke;
	private PointF touchPoint;

	public WhiteboardView(Context context, AttributeSet attrs) {
		super(context, attrs);

		strokes = new ArrayList<AbstractShape>();

		// The cache is square with the larger display side, e.g. 1920x1920 for a 1080x1920 screen,
		// so it covers the screen in either orientation.
		cacheBitmap = Bitmap.createBitmap(
				Math.max(this.getResources().getDisplayMetrics().widthPixels,
						this.getResources().getDisplayMetrics().heightPixels),
				Math.max(this.getResources().getDisplayMetrics().widthPixels,
						this.getResources().getDisplayMetrics().heightPixels),
				Bitmap.Config.ARGB_8888);

		cacheCanvas = new Canvas();
		cacheCanvas.setBitmap(cacheBitmap);
	}

	// Replaces the offscreen cache with a fresh square bitmap sized to the larger screen side
	public final void resetCache() {
		cacheBitmap = Bitmap.createBitmap(
				Math.max(this.getResources().getDisplayMetrics().widthPixels,
						this.getResources().getDisplayMetrics().heightPixels),
				Math.max(this.getResources().getDisplayMetrics().widthPixels,
						this.getResources().getDisplayMetrics().heightPixels),
				Bitmap.Config.ARGB_8888);
		cacheCanvas = new Canvas();
		cacheCanvas.setBitmap(cacheBitmap);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = this.getWidth();
		int h = this.getHeight();
		if (null != backgroundBitmap) {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFF777777);
			RectF rect = new RectF();
			rect.set(0, 0, w, h);
			canvas.drawRect(rect, paint);

			Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
			int bmpWidth = backgroundBitmap.getWidth();
			int bmpHeight = backgroundBitmap.getHeight();
			Matrix matrix = new Matrix();
			// Each axis is scaled separately to fill the view, so aspect ratio is not kept: an
			// 800x600 view and a 400x400 bitmap give 2.0 and 1.5. The offsets are then 0, or a
			// pixel of rounding.
			float scaleWidth = ((float) w / (float) bmpWidth);
			float scaleHeight = ((float) h / (float) bmpHeight);
			int deltWidth = w - (int) (bmpWidth * scaleWidth);
			int deltHeight = h - (int) (bmpHeight * scaleHeight);
			deltWidth = deltWidth / 2;
			deltHeight = deltHeight / 2;

			canvas.save();

			canvas.translate(deltWidth, deltHeight);

			matrix.setScale(scaleWidth, scaleHeight);

			canvas.drawBitmap(backgroundBitmap, matrix, paint2);

			canvas.restore();
		} else {
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0x00FFFFFF);
			RectF rect = new RectF();
			rect.set(0, 0, w, h);
			canvas.drawRect(rect, paint);
		}
		// The cache is drawn unscaled at the origin, so stroke coordinates equal view coordinates.
		if(canDraw){
			canvas.drawBitmap(cacheBitmap, 0, 0, null);
		}

	}



	public final void drawStrokes(Canvas canvas) {
		int ii = strokes.size();
		for (int i = 0; i < ii; i++) {
			AbstractShape stro = strokes.get(i);
			stro.draw(canvas);
		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Returning true consumes the touches even when drawing is off, so they are taken without
		// starting a stroke.
		if (!canDraw) {
			return true;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Down seeds the new stroke's path, lastPoint and point list with the touch, so the
			// first move draws from here.
			touchPoint = new PointF(x, y);
			currentStroke = null;
			currentStroke = new PenStroke();
			strokes.add(currentStroke);
			currentStroke.lastPoint.x = touchPoint.x;
			currentStroke.lastPoint.y = touchPoint.y;
			currentStroke.path.reset();
			currentStroke.path.moveTo(currentStroke.lastPoint.x,
					currentStroke.lastPoint.y);
			currentStroke.pointCount = 0;
			currentStroke.points.add(touchPoint);
			currentStroke.pointCount++;
			break;
		case MotionEvent.ACTION_MOVE:
			touchPoint = new PointF(x, y);
			if (currentStroke != null) {
				currentStroke.drawTo(cacheCanvas, touchPoint);

			}

			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			if (currentStroke != null) {
				// touchPoint is the last down or move position, not the up event's coordinates.
				currentStroke.addPoint(touchPoint);
				currentStroke.buildPath(currentStroke.path, currentStroke.pointCount);
			}
			// A fresh cache plus a full redraw replaces the incremental step drawings with each
			// stroke's rebuilt path.
			resetCache();
			drawStrokes(cacheCanvas);
			invalidate();
			break;

		}

		return true;
	}

	public void setCandraw(boolean isDraw) {
		this.canDraw = isDraw;
	}

	public void setBitmap(Bitmap aBitmap) {
		// The previous background is recycled, so a bitmap passed in earlier must not be used
		// again after it is replaced.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		if (aBitmap == null) {
			backgroundBitmap = aBitmap;
			return;
		}
		int w = getWidth();
		int h = getHeight();
		int bw = aBitmap.getWidth();
		int bh = aBitmap.getHeight();
		if (w != bw || bh != h) {
			strokes.size();

		}
		backgroundBitmap = aBitmap;

		invalidate();
	}

}
