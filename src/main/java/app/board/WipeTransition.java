/*
 * Reveals a ShapeGroup with a single growing rectangle for one animation step: the whole group is
 * drawn into an offscreen bitmap the size of Offsets, and the revealed part of its rotated bounds
 * is copied onto the target canvas. Direction 54 wipes from the top, 55 from the right, 56 from
 * the left and 57 from the bottom. Step 0 draws the group complete, and orientation 3 counts the
 * steps down from strokeWidth.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final  class WipeTransition extends BaseDrawer {
	public WipeTransition(Canvas canvas, ShapeGroup shape, ReaderState state) {
		super(canvas, shape, state);
	
	}

	public WipeTransition(ShapeGroup shape, ReaderState state) {
		super(shape, state);
	}

	@Override
	public final  void setState(int state, boolean doDraw) {
		int useState=state;
		if(state == 0){
			if(doDraw){
				this.host.draw(this.canvas, false);
			}
			return ;
		}
		if(this.pen.orientation == 3) {
			// With strokeWidth 30, step 1 becomes 29, so the wipe starts almost full and shrinks.
			useState = this.strokeWidth - useState;
		}
		float scaleRate; 
		float scale;
		Bitmap bitmap = Bitmap.createBitmap(Offsets.offsetX, Offsets.offsetY, Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(bitmap);
		ShapeGroup shape =this.host;
		
		shape.draw(localCanvas, false);
		this.bounds= shape.getRotatedBounds();
		switch (this.pen.direction) {
		case 54:
			// Height 300 with strokeWidth 30 gives 10 pixels per step; step 12 reveals the top 120
			// pixels and step 30 the full height.
			scale =this.bounds.height()/(float)this.strokeWidth;
			scaleRate =scale * (float)useState;
			RectF oldRect =clipToScreen(new RectF(this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.top + scaleRate));
			// Null from clipToScreen means no part of this rectangle is on screen.
			if(oldRect!=null){
				Bitmap trgBitmap =Bitmap.createBitmap(bitmap, (int)oldRect.left, (int)oldRect.top, (int)oldRect.width(), (int)oldRect.height());
				canvas.drawBitmap(trgBitmap, (int)oldRect.left, (int)oldRect.top, new Paint());
			}
			break;
		case 55:
			scale =this.bounds.width()/(float)this.strokeWidth;
			scaleRate =scale * (float)useState;
			// Anchored at the right edge, so the revealed area grows leftward as the step rises.
			oldRect =clipToScreen(new RectF(this.bounds.right - scaleRate, this.bounds.top, this.bounds.right, this.bounds.bottom));
			if(oldRect!=null){
				Bitmap trgBitmap =Bitmap.createBitmap(bitmap, (int)oldRect.left, (int)oldRect.top, (int)oldRect.width(), (int)oldRect.height());
				canvas.drawBitmap(trgBitmap, (int)oldRect.left, (int)oldRect.top, new Paint());
			}
			break;
		case 56:
			scale =this.bounds.width()/(float)this.strokeWidth;
			scaleRate =scale * (float)useState;
			// Anchored at the left edge, growing rightward.
			oldRect =clipToScreen(new RectF(this.bounds.left, this.bounds.top, this.bounds.left + scaleRate, this.bounds.bottom));
			if(oldRect!=null){
				Bitmap trgBitmap =Bitmap.createBitmap(bitmap, (int)oldRect.left, (int)oldRect.top, (int)oldRect.width(), (int)oldRect.height());
				canvas.drawBitmap(trgBitmap, (int)oldRect.left, (int)oldRect.top, new Paint());
			}
			break;	
		case 57:
				scale =this.bounds.height()/(float)this.strokeWidth;
				scaleRate =scale * (float)useState;
				// Anchored at the bottom edge, growing upward.
				oldRect =clipToScreen(new RectF(this.bounds.left, this.bounds.bottom - scaleRate, this.bounds.right, this.bounds.bottom));
				if(oldRect!=null){
					Bitmap trgBitmap =Bitmap.createBitmap(bitmap, (int)oldRect.left, (int)oldRect.top, (int)oldRect.width(), (int)oldRect.height());
					canvas.drawBitmap(trgBitmap, (int)oldRect.left, (int)oldRect.top, new Paint());
				}
				break;
		// Any other direction leaves the canvas unchanged.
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
