/*
 * Turns each finger lift into a step of the page reader run by the RenderThread passed to
 * setThread. When the global thread is finished and its page index is out of range, the tap
 * instead stops that thread, clears the global reference and removes the floating window.
 * Otherwise it advances the step within the current page, loads the next page from PageManager
 * when the steps run out, and asks the renderer to measure the new step. The surface callbacks do
 * nothing.
 */
package app.board;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

public  class ThreadedSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private RenderThread renderThread;

	public ThreadedSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public void setThread(RenderThread renderThread) {
		this.renderThread = renderThread;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action, ACTION_DOWN included, is what makes Android deliver the
		// later ACTION_UP to this view.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			{
				if (AppGlobals.config != null && AppGlobals.config.done
						&& (AppGlobals.config.reader.pageIndex >= PageManager
								.getInstance().pageCount || AppGlobals.config.reader.pageIndex < 0)) {
					if (AppGlobals.config != null) {
						AppGlobals.config.stopped = true;
						AppGlobals.config = null;
					}
					{
						FloatingWindowState floatingState = FloatingWindowHolder.floatingState;
						Context context =AppGlobals.context;
						if(floatingState.floatingView!=null&&floatingState.floatingView.isShown()){
							WindowManager mWindowManager =(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
							mWindowManager.removeView(floatingState.floatingView);
						}
					}
					// Cleared even when no view was shown, so the floating state must be rebuilt
					// before its next use.
					FloatingWindowHolder.floatingState =null;
					return true;
				}
				// Advance to the next step, moving on to the next page once the current one is exhausted
				RenderThread config = renderThread;
				boolean skipReset = false;
				// Every path ends in a break, so the body runs once; the loop only supplies the
				// early exits.
				while(true){
					boolean finished;
					boolean doneFlag = false;
					if(config.reader.pageIndex >=0){
						if (config.pageIndex >= config.reader.pages
								.size()) {
							// Steps are exhausted, so the reader moves to the next page; going
							// past the last page marks the thread done and stops here.
							config.reader.pageIndex ++;
							finished  = false;
							if(config.reader.pageIndex >= PageManager
									.getInstance().pageCount){
								finished = true;
							}else{
								PageManager pageManager = PageManager.getInstance();
								int chapterIndex = config.reader.pageIndex;
								config.reader.chapterOverride = pageManager.pages.size() != 0 && chapterIndex >= 0
										? pageManager.pages.get(chapterIndex) : null;
								config.reader.pages = config.reader.chapterOverride.layers;
							}
							config.done = finished;
							if (config.done) {
								break;
							}
							config.pageIndex = 0;
							// skipReset keeps step 0 of the new page from being skipped by the
							// increment below.
							skipReset = true;
						}
					}else{
						if (config.pageIndex >= config.reader.pages
								.size()) {
							break;
						}
					}
					config.frameTick = 0;
					// isStop, true on a fresh thread, also measures the current step instead of
					// the next one.
					if (config.isStop || skipReset) {
						doneFlag = skipReset;
					}else{
						config.pageIndex ++;
						doneFlag = skipReset;
					}
					int useStep = config.reader.measureEnd(
							config.pageIndex,
							config);
					config.stepResult = useStep;
					// On a zero result the frame is drawn here and the thread marked done, which
					// stops the loop's own drawing; any other result restarts frameTick for the
					// render loop.
					if (useStep == 0) {
						config.reader.drawFrame(config);
						config.done = true;
					}else{
						config.frameTick = 0;
					}
					// After a page change isStop is left as it was; otherwise clearing it makes
					// later taps advance the step.
					if (!doneFlag) {
						config.isStop = false;
						break;
					}
					break;
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

}
