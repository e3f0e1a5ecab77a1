/*
 * Runs a polling loop that wakes every 150 ms and has its PageRenderer draw a frame until the done
 * flag is set; touch code changes done, stopped, pageIndex and isStop from outside. Once done, it
 * finishes the book and stops when the renderer has no view, or paints the surface black while the
 * page index is out of range.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.SurfaceHolder;

public final  class RenderThread extends Thread {
	public boolean done ;
	public boolean stopped ;
	public int frameTick;
	private int frameDelay=150;
	public int pageIndex;
	public boolean isStop;
	public  int stepResult;
	PageRenderer reader;
	{
		done  =false;
		stopped=false;
		pageIndex =-1;
		isStop =true;
	}
	@Override
    public final  void run() {
        while(true){
			if(this.done ){
				 if (reader.view == null) {
					 if(reader.chapterOverride == null){
							// The book is finished only when no chapter override is loaded.
							this.reader.book.finish();
					    }
						this.stopped = true;
				 }else if (reader.pageIndex >= PageManager.getInstance().pageCount || reader.pageIndex < 0) {
					    SurfaceHolder holder;
	                    if (this.reader.view != null) {
	                        holder = reader.view.getHolder();
	                    } else {
	                        holder = reader.book.getHolder();
	                    }
	                    Canvas canvas = holder.lockCanvas();
	                    if (canvas != null) {
	                        Paint paint = new Paint();
	                        paint.setStyle(Paint.Style.FILL);
	                        // -16777216 is opaque black in ARGB.
	                        paint.setColor(-16777216);
	                        if (reader.view != null) {
	                            canvas.drawRect(new RectF(0.0f, 0.0f, (float)reader.view.getWidth(), (float)reader.view.getHeight()), paint);
	                        } else {
	                            canvas.drawRect(new RectF(0.0f, 0.0f, (float)reader.book.getWidth(), (float)reader.book.getHeight()), paint);
	                        }
	                        holder.unlockCanvasAndPost(canvas);
	                    }
	                }
			}
			// Only the no-view branch sets stopped here; otherwise the loop keeps running until
			// touch code sets it.
			if(this.stopped){
				return ;
			}
			try {
			    Thread.sleep(this.frameDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// done is read again after the sleep, so a flag set meanwhile skips this draw.
			if(!this.done){
				this.reader.drawFrame(this);
			}
		}
    }
}
