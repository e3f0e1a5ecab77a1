/*
 * Shows a bitmap and lets the user either drag out a selection rectangle or draw freehand strokes
 * over it, then hands each finished pen stroke to a background worker that encodes and sends it.
 * onTouchEvent records touch positions in shared fields and in the points list, and each event
 * ends in invalidate so onDraw repaints the bitmap plus the current rectangle or polyline. On
 * ACTION_UP in pen mode, a copy of the stroke is queued on the sender's pendingStrokes list and
 * the sender is notified; PenDataThread drains that queue, packs each stroke into a byte array and
 * passes it to SessionState.sendFileChunks. setJiePing and setCanDraw switch between rectangle
 * mode and pen mode, and each one turns the other mode off.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.veldarel.android.iqboard.language.International;

import java.util.ArrayList;

public final class HandwritingView extends ImageView {
	public Bitmap bitmap;
	private int width, height;
	private String loadingText;
	private RectF rect = new RectF();
	private Paint bitmapPaint, rectPaint, textPaint, linePaint;
	/**
	 * The setters below turn on at most one of these; onDraw checks rectMode for the selection
	 * rectangle and penMode for the freehand path.
	 */
	private boolean rectMode, penMode;
	private int penType;
	private int penColor;
	/**
	 * startX/startY hold the ACTION_DOWN position; currentX/currentY follow the finger but are
	 * clamped to the view size, so the rectangle never leaves the view.
	 */
	int startX, startY, currentX, currentY;
	/**
	 * Stays false after ACTION_DOWN and becomes true on the first ACTION_MOVE, so a plain tap
	 * never draws a rectangle.
	 */
	public boolean drawing;
	public boolean imageLoaded;

	/**
	 * Position the bitmap is drawn at; PenDataThread subtracts it from each point so that sent
	 * coordinates are relative to the bitmap's top-left corner.
	 */
	private int offsetX, offsetY;
	/**
	 * Points of the current stroke in view coordinates, restarted on every ACTION_DOWN.
	 */
	private ArrayList<PointF> points = new ArrayList<PointF>();
	/**
	 * Set on ACTION_UP and cleared on ACTION_DOWN; once it is set, onDraw stops drawing the path
	 * of the finished stroke.
	 */
	private boolean finished;
	PenDataThread sender;
	protected HandwritingView() {
		super(null);
	}
	
    @Override
    protected final void onDraw(Canvas canvas) {
    	if (bitmap != null) {
			int bw = bitmap.getWidth();
	    	int bh = bitmap.getHeight();
	    	
			Matrix matrix = new Matrix();
			float sx = width;
			float sy = height;
			sx /= bw;
			sy /= bh;
			matrix.setScale(sx, sy);
			
			canvas.drawBitmap(bitmap, offsetX, offsetY, bitmapPaint);

			if (rectMode && drawing && !penMode)
			{
				int left, top, right, bottom;
				// Corners are sorted so the rectangle is valid for a drag in any direction, e.g.
				// start (100, 50) and current (40, 80) give left 40, top 50, right 100, bottom 80.
				if (startX < currentX) {
					left = startX;
					right = currentX;
				}
				else {
					left = currentX;
					right = startX;
				}
				if (startY < currentY) {
					top = startY;
					bottom = currentY;
				}
				else {
					top = currentY;
					bottom = startY;
				}
				rect.set(left, top, right, bottom);
				canvas.drawRect(rect, rectPaint);
			}
			else if(penMode && !finished)
			{
				int count = points.size();
				// Joins each point to the next with a straight segment; a stroke of a single point
				// draws nothing.
				if (count >= 2) {
					PointF p = points.get(0);
					for (int i = 1; i < count; i++) {
						PointF n = points.get(i);
						canvas.drawLine(p.x, p.y, n.x, n.y, linePaint);
						p = n;
					}
				}
			}
		}
		else {
			// With no bitmap yet, the view is filled white and the loading text from setLanguage
			// is drawn at its centre.
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			rect.set(0, 0, width, height);
			canvas.drawRect(rect, paint);
			canvas.drawText(loadingText, width / 2, height / 2, textPaint);
		}
		super.onDraw(canvas);
    }

    /**
     * Always returns true so the view keeps receiving the rest of the gesture after ACTION_DOWN.
     */
    @Override
	public final boolean onTouchEvent(MotionEvent e) {
    	int x = (int)e.getX();
    	int y = (int)e.getY();
    	switch (e.getAction()) {
		case MotionEvent.ACTION_MOVE:
			drawing = true;
			currentX = x;
			currentY = y;
			// The raw point is stored before clamping, so stroke points may lie outside the view
			// while currentX/currentY stay within 0..width and 0..height; e.g. x = -5 is stored as
			// -5 but currentX becomes 0.
			points.add(new PointF(x, y));

			if (currentX < 0) {
				currentX = 0;
			}
			else if (currentX > width) {
				currentX = width;
			}
			if (currentY < 0) {
				currentY = 0;
			}
			else if (currentY > height) {
				currentY = height;
			}
			break;
		case MotionEvent.ACTION_UP:
			finished = true;
			if (penMode) {
				// The queued stroke gets its own list because the next ACTION_DOWN clears points
				// while this stroke may still be waiting to be sent.
				final ArrayList<PointF> pd = new ArrayList<PointF>();
				final int count = points.size();
				for (int i = 0; i < count; i++) {
					pd.add(points.get(i));
				}
				// The stroke is added under the queue lock first, and only then is the worker
				// notified under its own monitor, the same monitor the worker holds while it
				// checks for an empty queue.
				synchronized (sender.pendingStrokes) {
					sender.pendingStrokes.add(pd);
				}
				synchronized (sender) {
					sender.notify();
				}
			}
			break;
			
		case MotionEvent.ACTION_DOWN:
			points.clear();
			points.add(new PointF(x, y));
        	startX = x;
        	startY = y;
        	currentX = x;
        	currentY = y;
			drawing = false;
			finished = false;
			break;

		default:
			break;
		}
		invalidate();
    	return true;
    }

	/**
	 * Turns queued strokes into byte arrays and sends them, looping until isStop is set.
	 */
	final class PenDataThread extends BaseWorkerThread {
		ArrayList<ArrayList<PointF>> pendingStrokes;
		public boolean isStop;
		HandwritingView view;

		@Override
		public final void run() {
			super.run();
			while(!isStop)
			{
				// The empty check and the wait both happen while this monitor is held, and
				// onTouchEvent must take the same monitor to notify, so a stroke queued just after
				// the check still wakes the worker.
				synchronized (this) {
					try {
						boolean empty;
						synchronized (pendingStrokes) {
							empty = pendingStrokes.size() == 0;
						}
						if (empty) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Sends every queued stroke before waiting again; this inner loop ends only when
				// the queue is found empty.
				while (true) {
						ArrayList<PointF> pd;
						synchronized (pendingStrokes) {
							if (pendingStrokes.size() == 0) {
								break;
							}
							pd = pendingStrokes.remove(0);
						}
						// 笔画数据：1、点的个数、(X坐标, Y坐标) * n、画笔颜色的三个字节、0xff、画笔类型
						if (pd ==  null || view.bitmap == null) {
							// Skipped strokes have already been removed from the queue, so they
							// are dropped rather than retried.
							continue;
						}
						int total = pd.size();
						// Strokes of fewer than four points are dropped, so short taps send
						// nothing.
						if (total < 4) {
							continue;
						}
						int width = view.width;
				    	int height = view.height;
				    	
						byte[] data = null;
						// The size is 8 bytes per point, plus 8 for the two leading int fields
						// (the extra slot), plus 5 trailing bytes; for 4 points that is 5 * 8 + 1
						// + 4 = 45 bytes.
						int total2 = (total + 1) * 8 + 1 + 4;
						// 四个字节是total的个数
						data = new byte[total2];
						int index = 0;
						
						byte[] temps = ByteUtils.toBigEndianBytes(1);
						System.arraycopy(temps, 0, data, index, temps.length);
						index += temps.length;
						temps = ByteUtils.toBigEndianBytes(total);
						System.arraycopy(temps, 0, data, index, temps.length);
						index += temps.length;
						for (int i = 0; i < total; i++)
						{
							// Each point is written as x and then y, shifted by the bitmap offset
							// into bitmap coordinates.
							int x = (int)(pd.get(i).x - view.offsetX);
							int y = (int)pd.get(i).y - view.offsetY;
							temps = ByteUtils.toBigEndianBytes(x);
							System.arraycopy(temps, 0, data, index, temps.length);
							index += temps.length;
							temps = ByteUtils.toBigEndianBytes(y);
							System.arraycopy(temps, 0, data, index, temps.length);
							index += temps.length;
						}
						byte temp = 0;
						temps = ByteUtils.toBigEndianBytes(view.penColor);
						// The trailing bytes are addressed from the end of the array, so they come
						// directly after the point data as long as the size formula above holds.
						int length = data.length;
						// penType(画笔类型)
						data[length - 1] = (byte)view.penType;
						temp = (byte)0xff;
						data[length - 2] = temp;
						// 画笔颜色的低三个字节
						data[length - 3] = temps[3];
						data[length - 4] = temps[2];
						data[length - 5] = temps[1];
						
						// 发送到控制端
						StringBuffer buffer = new StringBuffer();
						// The header carries the payload length and the bitmap's pixel width and
						// height, separated by @.
						buffer.append("#P#ANDROID_T_PC_StuPenDrawData");
						buffer.append("@");
						buffer.append(data.length);
						buffer.append("@");
						buffer.append(view.bitmap.getWidth());
						buffer.append("@");
						buffer.append(view.bitmap.getHeight());
						
						SendPacket sendPacket = new SendPacket();
						sendPacket.sendHeader = buffer.toString();
						SessionState.sendFileChunks(view.getContext(), sendPacket, data);

						// The stroke is taken off the queue before sending, so onTouchEvent does
						// not wait on the queue lock while a send runs.
				}
			}
		}
	}

	/**
	 * Turns rectangle selection on or off and always switches pen mode off.
	 */
	public final void setJiePing(boolean jiePing) {
		this.rectMode = jiePing;
		penMode = false;
	}

	public final void setLanguage() {
		// Loading text that onDraw shows while no bitmap is set.
		this.loadingText = International.getLanStr("jiaZai");
	}

	/**
	 * Turns freehand pen mode on or off and always switches rectangle mode off.
	 */
	public final void setCanDraw(boolean canDraw) {
		penMode = canDraw;
		rectMode = false;
	}
}
