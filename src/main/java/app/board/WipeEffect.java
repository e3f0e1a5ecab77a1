/*
 * Wipe transition for a shape group. setState renders the host into an off-screen bitmap and draws
 * it back as two swapped slices, so the content shifts and wraps along the axis that pen.direction
 * selects. setColor and clear do nothing.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Applies wipe transition effect.
 */

public final class WipeEffect extends BaseDrawer {
	
	/**
	 * Constructs the effect.
	 */
	public WipeEffect(Canvas cv, ShapeGroup shape, ReaderState state) {
		super(cv, shape, state);
	}
	
	/**
	 * Constructs the effect.
	 */
	public WipeEffect(ShapeGroup shape, ReaderState state) {
		super(shape, state);
	}
	
	@Override
	public void setColor(int color) {
	}
	
	@Override
	public void setState(int state, boolean b) {
		// State 0 means no offset. The host is drawn straight onto the canvas only when b is true.
		if (state == 0) {
			if (b) host.draw(canvas, false);
			return;
		}
		// The bitmap is Offsets.offsetX by Offsets.offsetY, and slices are cut from it at the
		// bounds coordinates.
		Bitmap bitmap = Bitmap.createBitmap(Offsets.offsetX, Offsets.offsetY, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		host.draw(c, false);
		this.bounds = host.getRotatedBounds();
		float step;
		// Direction values other than 40 to 43 match no case, so nothing is drawn.
		switch (pen.direction) {
			case 40:
				// step = height / strokeWidth. For example, with height 200, strokeWidth 10 and
				// state 3, the offset is 60. Rows from top+60 to bottom fill top to bottom-60, and
				// the first 60 rows wrap to the bottom, so the content moves up.
				step = bounds.height()/strokeWidth;
				canvas.drawBitmap(bitmap, 
						new Rect((int)bounds.left, (int)(bounds.top + state * step), 
								(int)bounds.right, (int)bounds.bottom), 
						new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - state * step), null);
				canvas.drawBitmap(bitmap, 
						new Rect((int)bounds.left, (int)bounds.top, 
								(int)bounds.right, (int)(bounds.top + state * step)), 
						new RectF(bounds.left, bounds.bottom - state * step, bounds.right, bounds.bottom), null);
				break;
			case 43:
				// Mirror of case 40. The last state*step rows wrap to the top and the rest move
				// down.
				step = bounds.height()/strokeWidth;
				canvas.drawBitmap(bitmap, 
						new Rect((int)bounds.left, (int)bounds.top, 
								(int)bounds.right, (int)(bounds.bottom - state * step)), 
						new RectF(bounds.left, bounds.top + state * step, bounds.right, bounds.bottom), null);
				canvas.drawBitmap(bitmap, 
						new Rect((int)bounds.left, (int)(bounds.bottom - state * step), 
								(int)bounds.right, (int)bounds.bottom), 
						new RectF(bounds.left, bounds.top, bounds.right, bounds.top + state * step), null);
				break;
			case 42:
				// Horizontal version using width / strokeWidth. The left strip of state*step
				// columns wraps to the right edge and the remainder moves left.
				step = bounds.width()/strokeWidth;
				canvas.drawBitmap(bitmap, 
						new Rect((int)bounds.left, (int)bounds.top, 
								(int)(bounds.left + state * step), (int)bounds.bottom), 
						new RectF(bounds.right - state * step, bounds.top, bounds.right, bounds.bottom), null);
				canvas.drawBitmap(bitmap, 
						new Rect((int)(bounds.left + state * step), (int)bounds.top, 
								(int)bounds.right, (int)bounds.bottom), 
						new RectF(bounds.left, bounds.top, bounds.right - state * step, bounds.bottom), null);				
				break;
			case 41:
				// Mirror of case 42. The right strip wraps to the left edge and the remainder
				// moves right.
				step = bounds.width()/strokeWidth;
				canvas.drawBitmap(bitmap, 
						new Rect((int)(bounds.right - state * step), (int)bounds.top, 
								(int)bounds.right, (int)bounds.bottom), 
						new RectF(bounds.left, bounds.top, bounds.left + state * step, bounds.bottom), null);
				canvas.drawBitmap(bitmap, 
						new Rect((int)bounds.left, (int)bounds.top, 
								(int)(bounds.right - state * step), (int)bounds.bottom), 
						new RectF(bounds.left + state * step, bounds.top, bounds.right, bounds.bottom), null);				
				break;
		}
	}
	
	@Override
	public void clear() {		
	}
}
