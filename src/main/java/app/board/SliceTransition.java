/*
 * Reveals a ShapeGroup in bands for one animation step: it renders the whole group into an
 * offscreen bitmap the size of Offsets, then copies part of each band onto the target canvas. Step
 * 0 draws the group complete, orientation 3 runs the steps backwards, direction 1 cuts vertical
 * strips and direction 2 horizontal ones.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final  class SliceTransition extends BaseDrawer {
	public SliceTransition(Canvas canvas,ShapeGroup vshape,ReaderState state){
		super(canvas,vshape,state);
	}
	public SliceTransition(ShapeGroup shape, ReaderState state) {
		super(shape, state);
	}

	@Override
	public final  void setState(int state, boolean doDraw) {
		if(state == 0) {
			if(doDraw) {
				this.host.draw(this.canvas, false);
			}
			return;
		}
		int useState = state;
		if(this.pen.orientation == 3) {
			// Orientation 3 reverses the count: with strokeWidth 10, step 2 is shown as step 8.
			useState = this.strokeWidth - state;
		}
		Bitmap bitmap = Bitmap.createBitmap(Offsets.offsetX, Offsets.offsetY, Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(bitmap);
		ShapeGroup shape =this.host;
		shape.draw(localCanvas, false);
		this.bounds= shape.getRotatedBounds();
		
		float scale;
		float scaleRate;
		int i;
		switch (this.pen.direction) {
		case 1:
			// Bounds width 200 with strokeWidth 10 gives strips 20 wide; at step 5 each strip
			// shows 1 + 5 * 20 / 10 = 11 pixels from its left edge, and at step 10 it shows 21,
			// covering it.
			scale = this.bounds.width() / (float)this.strokeWidth;
			i=0;
			while(i<this.strokeWidth){
				RectF srcRect = clipToScreen(new RectF(this.bounds.left + (float)i * scale, this.bounds.top, this.bounds.left + 1.0f + (float)i * scale + (float)useState * scale / (float)this.strokeWidth, this.bounds.top + this.bounds.height()));
				// A null result from clipToScreen means this strip has nothing to draw.
				if(srcRect != null) {
					// The piece is cut out and drawn back at the same position, so only that part
					// of the offscreen picture lands on top of what the canvas already holds.
					Bitmap trgBitmap = Bitmap.createBitmap(bitmap, (int)srcRect.left, (int)srcRect.top, (int)srcRect.width(), (int)srcRect.height());
					canvas.drawBitmap(trgBitmap, (int)srcRect.left, (int)srcRect.top, new Paint());
				}
			    i++;
			}
			return;
		case 2:
			scale = this.bounds.height() / (float)this.strokeWidth;
			scaleRate = scale*(float)useState;
			i=0;
			while(i<this.strokeWidth){
				RectF srcRect = clipToScreen(new RectF(this.bounds.left,this.bounds.top + (float)i * scale, this.bounds.left + this.bounds.width(),this.bounds.top + 1.0f + (float)i * scale +  scaleRate/ (float)this.strokeWidth));
				if(srcRect != null) {
					Bitmap trgBitmap = Bitmap.createBitmap(bitmap, (int)srcRect.left, (int)srcRect.top, (int)srcRect.width(), (int)srcRect.height());
					canvas.drawBitmap(trgBitmap, (int)srcRect.left, (int)srcRect.top, new Paint());
				}
				i++;
			}
			break;
		// Any other direction draws nothing.
		default:
			break;
		}
	}

	@Override
	public final  void clear() {
		

	}

	@Override
	public final  void setColor(int paramInt) {
		
	}

}
