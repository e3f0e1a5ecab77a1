/*
 * Zoom transition for a shape group. setState draws the host scaled about the center of its
 * bounds. setColor and clear apply the same scale to the host's corners.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Applies zoom transition effect.
 */
public final class ZoomEffect extends BaseDrawer {
	
	/**
	 * Constructs the effect.
	 */
	public ZoomEffect(Canvas cv, ShapeGroup shape, ReaderState state) {
		super(cv, shape, state);
	}
	
	/**
	 * Constructs the effect.
	 */
	public ZoomEffect(ShapeGroup shape, ReaderState state) {
		super(shape, state);
	}
	
	@Override
	public void setState(int state, boolean b) {
		this.bounds = host.getRotatedBounds();
		Bitmap bitmap = Bitmap.createBitmap(Offsets.offsetX, Offsets.offsetY, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		host.draw(c, false);
		float rate = pen.direction;
		// Interpolates from 100 percent toward pen.direction percent over strokeWidth steps. For
		// example, direction 150, strokeWidth 10 and state 4 give (50*4/10 + 100)/100 = 1.2, so
		// the destination rect is 1.2 times the bounds around their center.
		rate = (rate - 100) * state / strokeWidth + 100;
		rate /= 100; 
		canvas.drawBitmap(bitmap, new Rect((int)bounds.left, (int)bounds.top, 
				(int)bounds.right, (int)bounds.bottom), 
				new RectF(bounds.centerX() - bounds.width() * rate / 2, 
						bounds.centerY() - bounds.height() * rate/ 2, 
						bounds.centerX() + bounds.width() * rate / 2, 
						bounds.centerY() + bounds.height() * rate / 2), null);
	}
	  
	@Override
	public void clear() {
	    float w = pen.direction-100;
	    // Subtracting and adding 100 cancel out, so w is direction/100, the final scale of the
	    // zoom.
	    w = (w+100) / 100;
	    PointF lt = host.corners[0];
	    PointF rb = host.corners[2];
	    float dw = rb.x-lt.x;
	    float dh = rb.y-lt.y;
	    // The growth is size times (w - 1). For a width of 200 at w = 1.5, dx is 100. That amount
	    // is passed to applyMove, and the host is then translated by -50.
	    float dx = dw*(w-1);
	    float dy = dh*(w-1);
	    host.applyMove(dx, dy);
	    host.adjustAnchors();
	    host.translate(-dx/2, -dy/2);
	}
	
	@Override
	public void setColor(int color) {
	     // The color argument serves as the step count in the same formula as setState. Zero
	     // returns early, leaving the host unchanged.
	     if (color == 0) return;
	     float w = pen.direction;
	     w = (w-100)*color/strokeWidth+100;
	     w = w/100;
	     PointF lt = host.corners[0];
	     PointF rb = host.corners[2];
	     float dw = rb.x-lt.x;
	     float dh = rb.y-lt.y;
	     float dx = dw*(w-1);
	     float dy = dh*(w-1);
	     host.applyMove(dx, dy);
	     host.adjustAnchors();
	     host.translate(-dx/2, -dy/2);
	}
}
