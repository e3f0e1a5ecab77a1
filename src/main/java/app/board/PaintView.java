/*
 * Renders a whiteboard page on a SurfaceView by drawing the page's shapes into an off-screen
 * bitmap through bitmapCanvas, then copying that bitmap to the surface. The copy is made by a
 * background thread or by the region methods. The thread starts in surfaceCreated, wakes about
 * once a second, and draws only when needsRedraw is set. surfaceChanged replaces the bitmap at the
 * surface size. resizeView records a zoom that the thread applies to the page items on its next
 * redraw pass. Touches reach the pen, selection, eraser or idle tool through dispatchToolTouch, or
 * reach the gesture handler, which reports taps and horizontal flings.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 黑板绘图模块
 */
public class PaintView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	public byte flag = 0;
	/**
	 * Must be set before resizeView is called, because resizeView walks every page and throws
	 * NullPointerException while this is null.
	 */
	public LinkedList<BoardPage> pages;
	/**
	 * Loop condition of run. It is set in surfaceCreated and cleared in surfaceDestroyed, which
	 * then interrupts the thread to cut its one-second sleep short.
	 */
	private boolean running = true;
	/**
	 * Redraw request that run polls about once a second. It starts true so the first pass of a new
	 * thread draws the page, and surfaceChanged sets it again after replacing the bitmap.
	 */
	public boolean needsRedraw = true;

    //------------------------------------

	/** 绘画线程 */
	private Thread drawThread = null;

	/** 绘画的对象：SurfaceHolder */
	private SurfaceHolder surfaceHolder = null;
	/** 直接用bitmap与canvas 画内容 */
	public Bitmap bitmap = null;
	public String text = "";
	/**
	 * Always draws into bitmap. Every bitmap replacement first detaches it with setBitmap(null),
	 * then reattaches it to the new bitmap.
	 */
	public Canvas bitmapCanvas = null;
	/**
	 * One list shared by reference with the pen, eraser and selection tools in init, so a change
	 * made through any of them is seen by all.
	 */
	public ArrayList<ShapeGroup> shapes = null;
	/** Background the eraser and selection tools cache under the strokes: 0 the page, 1 white. */
	public int drawMode = 0;
	DrawTool activeTool = null;

	public BoardPage currentPage = null;
	public PaintViewTools toolSelector = null;



    /**
     * While true, redrawRegion and drawPageRegion return without touching the surface.
     * surfaceChanged clears it, and the run loop does not check it.
     */
    public boolean drawBlocked = false;

	public boolean sizeLocked = false;

	public Rect clipRect = null;

	/**
	 * Scale factor stored by resizeView and read as k by the relayout step in run.
	 */
	public float zoom = 1f;

	/**
	 * Set by setPageAttri; -1 until a page has been assigned.
	 */
	public int pageIndex = -1;

	public Context mContext = null;

	GestureDetector gestureDetector = null;





	public PaintView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Creates a square starting bitmap filled white, whose side is the larger of Offsets.offsetX
	 * and Offsets.offsetY; with 1280 and 720 it is 1280 by 1280. surfaceChanged later replaces it
	 * at the surface size. Then builds the tools, points them at this view and the shared shapes
	 * list, and installs the gesture detector and the touch listener.
	 */
	private void init() {
		// 获得SurfaceHolder对象
		surfaceHolder = this.getHolder();
		// 添加状态监听
		surfaceHolder.addCallback(this);
		// 设置当前View可获得焦点
		setFocusable(true);

		int max = Math.max(Offsets.offsetX, Offsets.offsetY);
		this.bitmap = Bitmap.createBitmap(max, max, Bitmap.Config.ARGB_8888);

		this.bitmapCanvas = new Canvas();
		this.bitmapCanvas.setBitmap(this.bitmap);
		// 白色背景
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL);
		// A new ARGB_8888 bitmap starts fully transparent, so the whole bitmap is painted white
		// before any page is drawn on it.
		this.bitmapCanvas.drawRect(new Rect(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight()), p);

		this.shapes = new ArrayList<ShapeGroup>();

		this.toolSelector = new PaintViewTools(EditorSettings.getInstance());
		this.toolSelector.selectionController.listener = this;
		this.toolSelector.eraserTool.listener = this;
		this.toolSelector.penTool.listener = this;
		this.toolSelector.selectionController.selectedShapes = this.shapes;
		this.toolSelector.eraserTool.selectedShapes = this.shapes;
		this.toolSelector.penTool.selectedShapes = this.shapes;

		{
			this.flag = 0;
			// 手势识别
			gestureDetector = new GestureDetector(mContext, new GestureHandler());
			// 允许长按
			gestureDetector.setIsLongpressEnabled(true);
			//可长按 
			setLongClickable(true);
			// Every touch goes through TouchDispatcher, which chooses between the gesture detector
			// and dispatchToolTouch.
			this.setOnTouchListener(new TouchDispatcher(this));
		}
	}

	/**
	 * Replaces the bitmap with one of exactly the new surface size and reattaches bitmapCanvas to
	 * it. Pixels are not copied, so needsRedraw is set to have the page drawn again on the next
	 * pass. The canvas is detached before the swap, and the old bitmap is added to
	 * BitmapRecycleThread's pending list instead of being freed here.
	 */
	@Override
	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if(this.bitmapCanvas == null) {
			this.bitmapCanvas = new Canvas();
		} else {
			this.bitmapCanvas.setBitmap(null);
		}

		if(this.bitmap != null) {
			synchronized (this) {
                Bitmap old = this.bitmap;
				this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

				BitmapRecycleThread thread1 = BitmapRecycleThread.getInstance();
				if(old != null)
					thread1.pendingBitmaps.add(old);
			}
		} else {
			this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		this.bitmapCanvas.setBitmap(this.bitmap);

		this.needsRedraw = true;
		this.drawBlocked = false;
		Log.i("PaintBOX", "surfaceChanged");
	}

	/**
	 * Starts a new draw thread each time the surface is created; surfaceDestroyed stops and joins
	 * the thread started here.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.running = true;
		this.drawThread = new Thread(this);
		this.drawThread.start();
		Log.i("PaintBOX", "surfaceChanged");
	}

	/**
	 * Clears running and interrupts the thread so its sleep ends at once, then waits for run to
	 * return before the surface goes away. If this thread is interrupted while joining, its
	 * interrupt flag is restored.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 循环标志位停止
		this.running = false;
		this.needsRedraw = false;
		if (this.drawThread != null) {
			this.drawThread.interrupt();
			try {
				this.drawThread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			this.drawThread = null;
		}
		Log.i("PaintBOX", "surfaceChanged");
	}

	private boolean needsRelayout = false;

	@Override
	public void run() {
		// A request made through needsRedraw can wait up to about one second, the sleep below,
		// before it is drawn.
		while (this.running) {
			if (this.needsRedraw) {
				// Cleared before drawing, so a request made while this pass draws gets its own pass.
				this.needsRedraw = false;
				// A relayout flagged by resizeView is applied once, under the page's lock, and
				// needsRelayout is checked again after the lock is taken.
				if (this.currentPage != null && this.needsRelayout) {
					synchronized (this.currentPage) {
						if(this.needsRelayout) {
							BoardPage page = this.currentPage;
                            float k = zoom;

                            // move(-offset.x, -offset.y)
                            for (ShapeGroup buffer : page.items) {
                                // Moves every item by minus the offset, which resizeView sets to
                                // half the unscaled view size; moveItems(offset) after the scaling
                                // loop receives the same offset.
                                buffer.translate(-offset.x, -offset.y);
                            }

                            // For each item, moveAndAdjust receives width*(k-1) and height*(k-1)
                            // with the item's rotation undone around the call and restored after,
                            // then the item moves by left*(k-1), top*(k-1). For k 1.5 and bounds
                            // at left 20, top 10, sized 100 by 40, it gets 50 and 20 and moves 10
                            // and 5; for k 1 every amount is zero.
                            for (ShapeGroup buffer : page.items) {
                                RectF sizeF = new RectF();
                                sizeF.set(buffer.getBounds().left, buffer.getBounds().top, buffer.getBounds().right, buffer.getBounds().bottom);
                                float angle = buffer.getRotation();
                                float addX = sizeF.width() * (k - 1);
                                float addY = sizeF.height() * (k - 1);
                                buffer.rotate(-angle);
                                buffer.moveAndAdjust(addX, addY);
                                buffer.rotate(angle);
                                buffer.translate(sizeF.left * (k - 1), sizeF.top * (k - 1));
                            }

                            page.moveItems(offset);

                            // Cleared only after all items are done, so a pass that has not
                            // finished leaves the relayout pending.
                            this.needsRelayout = false;
                        }
					}
				}
				// The page is drawn into the bitmap under the view lock, the same lock that
				// surfaceChanged and PushContentReceiver hold while swapping the bitmap.
				if (this.currentPage != null && this.bitmapCanvas != null) {
					synchronized (this) {
						this.currentPage.draw(this.bitmapCanvas);
					}
					// lockCanvas returns null while the surface is unavailable. The pass is then
					// skipped, and it is not requested again.
					Canvas canvas = this.surfaceHolder.lockCanvas();
					if (canvas != null) {
                        canvas.save();
						synchronized (this) {
							canvas.drawBitmap(this.bitmap, 0, 0, null);
						}
						canvas.restore();
						this.surfaceHolder.unlockCanvasAndPost(canvas);

					}
				}
			}

			try {
				// An interrupt from surfaceDestroyed lands here; after the trace is printed, the
				// loop sees running false and the thread ends.
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Paints the bitmap at the top-left corner after the normal view drawing, and does nothing
	 * while there is no bitmap or no holder.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (this.surfaceHolder == null || canvas == null) {
            return;
        }
		if(this.bitmap == null) {
            return;
        }
		canvas.drawBitmap(this.bitmap, 0, 0, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.surfaceHolder == null || canvas == null) {
            return;
        }
		if(this.bitmap == null) {
            return;
        }
		canvas.drawBitmap(this.bitmap, 0, 0, null);
	}

	/**
	 * Copies the existing bitmap into the top-left w by h area of the surface on the calling
	 * thread, without drawing the page again. Only that rectangle is locked. Does nothing while
	 * there is no page or while drawBlocked is set.
	 */
	public final void redrawRegion(int w, int h) {
		if(this.currentPage == null) return;
		if(this.drawBlocked) return;

		Rect dirty = new Rect(0, 0, w + 0, h + 0);
		Canvas canvas = this.surfaceHolder.lockCanvas(dirty);

		if (canvas != null) {
			canvas.save();
			canvas.drawBitmap(this.bitmap, 0, 0, null);
			canvas.restore();
			this.surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Same as redrawRegion, except the page is drawn into the bitmap first, so changes to its
	 * items appear on the surface.
	 */
	public final void drawPageRegion(int w, int h) {
		if(this.currentPage == null) return;
		if(this.bitmapCanvas == null) return;
		if(this.drawBlocked) return;

		this.currentPage.draw(this.bitmapCanvas);

		Rect dirty = new Rect(0, 0, w + 0, h + 0);
		Canvas canvas = this.surfaceHolder.lockCanvas(dirty);

		if (canvas != null) {
			canvas.save();
			canvas.drawBitmap(this.bitmap, 0, 0, null);
			canvas.restore();
			this.surfaceHolder.unlockCanvasAndPost(canvas);
		}
	}

	/** 把触摸事件交给当前的绘图工具 */
	static void dispatchToolTouch(PaintView view, MotionEvent event) {
		// The tool is chosen on ACTION_DOWN and kept in activeTool until ACTION_UP clears it, so
		// every move in between goes to that tool even if the line style changes. A second finger
		// going down or up is passed on as onLongPress or onDoubleTap. Cancel and other actions,
		// and any event with no active tool, are ignored.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				PaintViewTools renderer = view.toolSelector;
				DrawTool tool;
				// The tool is chosen only on ACTION_DOWN, by the line style that the PPT tool
				// buttons set: 1 pen (penTool), 2 selection, 3 eraser, any other the idle tool.
				switch (renderer.view.lineStyle) {
					case 1:
						switch (renderer.view.lineStyle) {
							case 1:
							case 2:
							case 3:
							case 4:
							case 5:
								tool = renderer.penTool;
								break;
							default:
								tool = null;
								break;
						}
						break;
					case 2:
						tool = renderer.selectionController;
						break;
					case 3:
						tool = renderer.eraserTool;
						break;
					default:
						tool = renderer.idleTool;
						break;
				}

				view.activeTool = tool;
				if (view.activeTool != null) {
					view.activeTool.onTouchDown(event);
					return;
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (view.activeTool != null) {
					view.activeTool.onTouchUp(event);
				}
				// Cleared even when no tool was active, so the next gesture picks its tool afresh.
				view.activeTool = null;
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				if (view.activeTool != null) {
					view.activeTool.onTouchMove(event);
					return;
				}
				break;
			}

			case MotionEvent.ACTION_POINTER_DOWN: {
				if (view.activeTool != null) {
					view.activeTool.onLongPress(event);
					return;
				}
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				if (view.activeTool != null) {
					view.activeTool.onDoubleTap(event);
					return;
				}
				break;
			}

			default:
				break;
		}
	}


	@Override
	protected void onCreateContextMenu(ContextMenu menu) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key down but the system keys (back, volume and the like), so those still
		// reach the activity and the system. Repeated keys are consumed too; no key up is.
		return !event.isSystem();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Multiple-key events are always consumed, system keys included, unlike in onKeyDown.
	 */
	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return true;
	}


	public interface PageClickListener {
		void onPageClick();
	}
	private PageClickListener pageClickListener = null;

	/**
	 * Receives -1 for a rightward fling and 1 for a leftward one from GestureHandler.onFling.
	 */
	public interface ChangePageListener {
		void onPageChange(int direction);
	}
	private ChangePageListener changePageListener = null;

	/**
	 * Points the view and the pen, eraser and selection tools at the page; the idle tool is not
	 * given it. No redraw is requested, so the page appears only once needsRedraw is set or a
	 * region is drawn.
	 */
	public void setPageAttri(BoardPage page, int index) {
		this.currentPage = page;
		{
			PaintViewTools wrapper = this.toolSelector;
			wrapper.selectionController.setPage(page);
			wrapper.eraserTool.setPage(page);
			wrapper.penTool.setPage(page);
		}
		this.pageIndex = index;
	}

	/**
	 * Sizes the view to width by height times zoom, centered in its RelativeLayout parent, and
	 * gives every page that scaled size. The offset is half the unscaled size, using integer
	 * division. For zoom 1.5, width 801 and height 600, the view becomes 1202 by 900 and the
	 * offset 400, 300. The items are rescaled only on the draw thread's next redraw pass.
	 */
	public final void resizeView(float zoom, int width, int height) {
		int scaledHeight = Math.round(height * zoom);
		int scaledWidth = Math.round(width * zoom);
		this.zoom = zoom;
		this.offset.x = width / 2;
		this.offset.y = height / 2;
		for(int i = 0; i < this.pages.size(); i++) {
			BoardPage page = this.pages.get(i);
			page.screenWidth = scaledWidth;
			page.screenHeight = scaledHeight;
		}

		synchronized (PaintView.class) {
			needsRelayout = true;
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaledWidth, scaledHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params);
	}



	public void setDrawTouchUpCallBack(ShapeListener listener) {
		PaintViewTools wrapper = this.toolSelector;
		wrapper.penTool.settings = listener;
	}


	public void setChangePageListener(ChangePageListener changePageListener) {
		this.changePageListener = changePageListener;
	}

	public void setPBOnclickListener(PageClickListener pageClickListener) {
		this.pageClickListener = pageClickListener;
	}










	/** 缩放 用到的变量 */
	PointF offset = new PointF(0f, 0f);

   /**
    * Callbacks log and defer to the base class, except two: onSingleTapUp reports an up-tap to
    * pageClickListener, and onFling may report a page change. TouchDispatcher feeds it events
    * while the line style is 2.
    */
   public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
		@Override  
		public final boolean onSingleTapUp(MotionEvent e) {
			switch (e.getAction()) { 
			case MotionEvent.ACTION_DOWN:
	            Log.i("PaintBOX", "onSingleTapUp, ACTION_DOWN");  
				break;
			case MotionEvent.ACTION_UP: 
				if(PaintView.this.pageClickListener != null) {
					PaintView.this.pageClickListener.onPageClick();
				}
				Log.i("PaintBOX", "onSingleTapUp, ACTION_UP");  
				break;
			case MotionEvent.ACTION_MOVE:
	            Log.i("PaintBOX", "onSingleTapUp, ACTION_MOVE");  
				break;
			default:
	            Log.i("PaintBOX", "onSingleTapUp, other");  
				break;
			}
			return super.onSingleTapUp(e); 
		}  

		@Override  
		public final void onLongPress(MotionEvent e) { 
            Log.i("PaintBOX", "onLongPress");  
			super.onLongPress(e); 
		}  

		@Override  
		public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) { 
			switch (e2.getAction()) { 
			case MotionEvent.ACTION_DOWN:
	            Log.i("PaintBOX", "onScroll, ACTION_DOWN");  
				break;
			case MotionEvent.ACTION_UP: 
	            Log.i("PaintBOX", "onScroll, ACTION_UP");  
				break;
			case MotionEvent.ACTION_MOVE:
	            Log.i("PaintBOX", "onScroll, ACTION_MOVE");  
				break;
			default:
	            Log.i("PaintBOX", "onScroll, other");  
				break;
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}  

		@Override  
		public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { 
            // A fling turns the page only if the finger moved more than 30 px across and the
            // horizontal speed is greater than the vertical. For x from 100 to 300 with velocityX
            // 1200 and velocityY 200, dx is 200, so -1 is reported. The return value is always the
            // base class's.
            int dx = (int) (e2.getX() - e1.getX());  
            if (Math.abs(dx) <= 30) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
            if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            // 向右滑动为上一页，向左滑动为下一页
            int dir = (velocityX > 0) ? -1 : 1;

            if (PaintView.this.changePageListener != null) {
				PaintView.this.changePageListener.onPageChange(dir);
			}
			return super.onFling(e1, e2, velocityX, velocityY);
		}  

		@Override  
		public final void onShowPress(MotionEvent e) { 
			switch (e.getAction()) { 
			case MotionEvent.ACTION_DOWN:
	            Log.i("PaintBOX", "onShowPress, ACTION_DOWN");  
				break;
			case MotionEvent.ACTION_UP: 
	            Log.i("PaintBOX", "onShowPress, ACTION_UP");  
				break;
			case MotionEvent.ACTION_MOVE:
	            Log.i("PaintBOX", "onShowPress, ACTION_MOVE");  
				break;
			default:
	            Log.i("PaintBOX", "onShowPress, other");  
				break;
			}
			super.onShowPress(e); 
		}  

		@Override  
		public final boolean onDown(MotionEvent e) { 
            Log.i("PaintBOX", "onDown");  
			return super.onDown(e); 
		}  

		@Override  
		public final boolean onDoubleTap(MotionEvent e) { 
			switch (e.getAction()) { 
			case MotionEvent.ACTION_DOWN:
	            Log.i("PaintBOX", "onDoubleTap, ACTION_DOWN");  
				break;
			case MotionEvent.ACTION_UP: 
	            Log.i("PaintBOX", "onDoubleTap, ACTION_UP");  
				break;
			case MotionEvent.ACTION_MOVE:
	            Log.i("PaintBOX", "onDoubleTap, ACTION_MOVE");  
				break;
			default:
	            Log.i("PaintBOX", "onDoubleTap, other");  
				break;
			}
			return super.onDoubleTap(e); 
		}  

		@Override  
		public final boolean onDoubleTapEvent(MotionEvent e) { 
			switch (e.getAction()) { 
			case MotionEvent.ACTION_DOWN:
	            Log.i("PaintBOX", "onDoubleTapEvent, ACTION_DOWN");  
				break;
			case MotionEvent.ACTION_UP: 
	            Log.i("PaintBOX", "onDoubleTapEvent, ACTION_UP");  
				break;
			case MotionEvent.ACTION_MOVE:
	            Log.i("PaintBOX", "onDoubleTapEvent, ACTION_MOVE");  
				break;
			default:
	            Log.i("PaintBOX", "onDoubleTapEvent, other");  
				break;
			}
			return super.onDoubleTapEvent(e); 
		}  

		@Override  
		public final boolean onSingleTapConfirmed(MotionEvent e) { 
			switch (e.getAction()) { 
			case MotionEvent.ACTION_DOWN:
	            Log.i("PaintBOX", "onSingleTapConfirmed, ACTION_DOWN");  
				break;
			case MotionEvent.ACTION_UP: 
	            Log.i("PaintBOX", "onSingleTapConfirmed, ACTION_UP");  
				break;
			case MotionEvent.ACTION_MOVE:
	            Log.i("PaintBOX", "onSingleTapConfirmed, ACTION_MOVE");  
				break;
			default:
	            Log.i("PaintBOX", "onSingleTapConfirmed, other");  
				break;
			}
			return super.onSingleTapConfirmed(e); 
		}  
   }
}
