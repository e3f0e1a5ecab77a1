/*
 * Erases, deletes or selects board shapes from touch gestures, with the mode chosen by
 * canvasView.handleRadius. On touch down a mode sets a brush size or starts a lasso or rectangle,
 * and renderCache paints the page into cacheBitmap. Moves stamp that cache onto the view's surface
 * through invalidateRect, while the covered area collects in region or the lasso points collect in
 * points. On touch up the covered shapes are selected, normalizeShapes splits or drops them, the
 * page is redrawn and the cache bitmap is recycled. Some modes also send a text message over
 * TcpSocket while a session is connected.
 */
package app.board;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.MotionEvent;

import com.example.project.veldarel.iqclick.socket.TcpSocket;

import java.util.ArrayList;

public final class EraserTool extends DrawTool {
	/**
	 * Stamp width in pixels, set to 8, 16 or 32 on touch down in modes 1 to 6; it sizes and spaces
	 * the stamps.
	 */
	private int    brushSize;
	/**
	 * Built by renderCache on touch down and recycled and nulled on touch up; the paint's shader
	 * samples it.
	 */
	public Bitmap  cacheBitmap = null;
	/**
	 * lastPoint is the previous touch position, currentPoint the latest and downPoint where the
	 * gesture began; stamping runs from lastPoint toward currentPoint.
	 */
	private PointF lastPoint   = new PointF(0.0f, 0.0f);
	private PointF currentPoint   = new PointF(0.0f, 0.0f);
	private PointF downPoint   = new PointF(0.0f, 0.0f);
	private Paint  paint       = new Paint();
	/**
	 * dirtyRect stays at the 6-pixel box around the down point, lastDirtyRect follows the previous
	 * move and tempRect the newest, so each redraw in modes 8 and 9 covers all three.
	 */
	private RectF  dirtyRect        = new RectF(0f, 0f, 1f, 1f);
	private RectF  lastDirtyRect        = new RectF(0f, 0f, 1f, 1f);
	private RectF tempRect        = new RectF(0f, 0f, 1f, 1f);

	/**
	 * Lasso outline in mode 8, rectangle outline in mode 9.
	 */
	Path           path        = null;
	/**
	 * Union of every stamped square in the current gesture, tested against shapes on touch up.
	 */
	Region         region = null;

	/**
	 * Lasso vertices in mode 8, or the four rectangle corners during selectInRect.
	 */
	private ArrayList<PointF> points      = new ArrayList<PointF>();
	/**
	 * False when the memory check or the bitmap allocation failed; moves and the final normalize
	 * in modes 1 to 6 are then skipped.
	 */
	private boolean           cacheReady  = false;

	public EraserTool() {
		super();

		// With the cache shader set, filling a circle copies the cached page pixels under it,
		// which is how a round stamp erases.
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * true draws every shape into the cache; false leaves out shapes whose children are all
	 * straight, so stamping the cache hides exactly those shapes.
	 */
	private void renderCache(Boolean bGridBackground) {

		// Four bytes per pixel of the Offsets size, e.g. 1000 x 800 requests 3,200,000 bytes from
		// the cache holder before allocating.
		long byteCount = Offsets.offsetX * Offsets.offsetY * 4;
		
		if(BitmapCacheHolder.instance == null) {
			BitmapCacheHolder.instance = new BitmapCacheHolder();
		}
		this.cacheReady = BitmapCacheHolder.instance.cache.ensureFreeMemory(byteCount);
		
		if(!this.cacheReady) {
			return;
		}

		try {
			this.cacheBitmap = Bitmap.createBitmap(Offsets.offsetX, Offsets.offsetY, Bitmap.Config.ARGB_4444);
		} catch (OutOfMemoryError e) {
			this.cacheReady = false;
			return;
		}

		// A null page leaves cacheBitmap allocated but unpainted, with no shader set.
		if(this.page == null) {
			return;
		}

		// The bitmap and the view share coordinates, so the shader puts cache pixel (x, y) at
		// screen point (x, y).
		BitmapShader bitmapShader = new BitmapShader(this.cacheBitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
		this.paint.setShader(bitmapShader);
		int mode = this.listener.drawMode;

		// Only drawMode 0 and 5 paint the cache; other modes leave the new bitmap blank.
		switch (mode) {
		case 0:
		case 5: {
			Canvas canvas = new Canvas();
			canvas.setBitmap(this.cacheBitmap);
			this.page.drawBackground(canvas);
			ArrayList<ShapeGroup> items = this.page.items;

			for(int i = 0; i < items.size(); ++i) {
				ShapeGroup shape = items.get(i);
				if(bGridBackground || !shape.areAllChildrenStraight()) {
					shape.draw(canvas, false);
				}
			}
			break;
		}
		}
	}

	/**
	 * Locks only the touched part of the surface, draws the mode's output there and posts it back
	 * in finally; a null canvas draws nothing.
	 */
	private void invalidateRect(RectF rect) {
		Canvas canvas = null;
		try {
			// Rounded bounds grow by one pixel on each side, e.g. left 10.4 and right 26.4 become
			// 9 and 27, so anti-aliased edges are included.
			Rect bounds = new Rect(Math.round(rect.left) - 1, Math.round(rect.top) - 1, Math.round(rect.right) + 1, Math.round(rect.bottom) + 1);
			canvas = this.listener.getHolder().lockCanvas(bounds);
			if(canvas == null) {
				return;
			}
			// Modes 1 to 3 draw a round stamp; 4 to 6 redraw the whole cache inside the locked
			// square; 8 adds the dashed lasso; 9 rebuilds and draws a dashed rectangle from
			// downPoint to currentPoint.
			switch(this.canvasView.handleRadius) {
				case 1:
				case 2:
				case 3: {
					canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2f, this.paint);
					break;
				}
				case 4:
				case 5:
				case 6: {
					canvas.drawBitmap(this.cacheBitmap, 0f, 0f, null);
					break;
				}
				case 8: {
					canvas.drawBitmap(this.cacheBitmap, 0f, 0f, null);
					DashPathEffect pathEffect = new DashPathEffect(new float[]{3f, 3f, 3f, 3f}, 1f);
					Paint dashPaint = new Paint();
					dashPaint.setStyle(Paint.Style.STROKE);
					dashPaint.setColor(-16777216);
					dashPaint.setPathEffect(pathEffect);
					canvas.drawPath(this.path, dashPaint);
					break;
				}
				case 9: {
					canvas.drawBitmap(this.cacheBitmap, 0f, 0f, null);
					DashPathEffect pathEffect = new DashPathEffect(new float[]{3f, 3f, 3f, 3f}, 1f);
					Paint dashPaint = new Paint();
					dashPaint.setStyle(Paint.Style.STROKE);
					dashPaint.setColor(-16777216);
					dashPaint.setPathEffect(pathEffect);

					this.path = new Path();
					this.path.moveTo(this.downPoint.x, this.downPoint.y);
					this.path.lineTo(this.downPoint.x, this.currentPoint.y);
					this.path.lineTo(this.currentPoint.x, this.currentPoint.y);
					this.path.lineTo(this.currentPoint.x, this.downPoint.y);
					this.path.lineTo(this.downPoint.x, this.downPoint.y);
					canvas.drawPath(this.path, dashPaint);
					break;
				}

			}
		} catch(NullPointerException e) {
			return;
		} finally {
			if(canvas != null) {
				this.listener.getHolder().unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Stamps squares of brushSize from lastPoint toward currentPoint, adding each to region and
	 * drawing it. With brushSize 16 and a 40-pixel move right, x gives (16+40)/16 = 3.5, which
	 * rounds to 4, and y gives 1, so there are 4 stamps at offsets 0, 10, 20 and 30; the end point
	 * is stamped first by the next move.
	 */
	private void eraseSegment() {
		PointF point = new PointF(this.lastPoint.x, this.lastPoint.y);
		float dx = this.lastPoint.x - this.currentPoint.x;
		float dy = this.lastPoint.y - this.currentPoint.y;
		// Each term is at least round(1), so steps is at least 1 and the division below never
		// divides by zero.
		int steps = Math.max(Math.round((((float)this.brushSize) + Math.abs(dx)) / ((float)this.brushSize)), Math.round((((float)this.brushSize) + Math.abs(dy)) / ((float)this.brushSize)));
		dx = -dx / ((float)steps);
		dy = -dy / ((float)steps);
		int i = 0;
		while(i < steps) {
			// brushSize / 2 is integer division: 8, 16 and 32 give half-widths 4, 8 and 16.
			RectF rect = new RectF(point.x - ((float)(this.brushSize / 2)), point.y - ((float)(this.brushSize / 2)), point.x + ((float)(this.brushSize / 2)), point.y + ((float)(this.brushSize / 2)));
			this.region.union(new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom));
			this.invalidateRect(rect);
			point.x += dx;
			point.y += dy;
			++i;
		}
	}

	/**
	 * Starts mode 9: renders the full cache and seeds the three redraw boxes as 6-pixel squares
	 * around the touch.
	 */
	private void startEraseAt(float mouseX, float mouseY) {
		this.renderCache(true);
		this.dirtyRect.set(mouseX - 3.0f, mouseY - 3.0f, mouseX + 3.0f, mouseY + 3.0f);
		this.lastDirtyRect.set(mouseX - 3.0f, mouseY - 3.0f, mouseX + 3.0f, mouseY + 3.0f);
		this.tempRect.set(mouseX - 3.0f, mouseY - 3.0f, mouseX + 3.0f, mouseY + 3.0f);
	}

	private void selectByDrag() {
		this.selectInRect(this.downPoint, this.currentPoint);
	}

	/**
	 * Turns two corners given in any order into a rectangle polygon, selects each shape that
	 * selectByPolygon accepts, then normalizes and redraws the whole view. E.g. (100, 50) and (40,
	 * 80) give left 40, top 50, right 100, bottom 80.
	 */
	public final void selectInRect(PointF startPoint, PointF endPoint) {
		float left = Math.min(startPoint.x, endPoint.x);
		float top = Math.min(startPoint.y, endPoint.y);
		float right = left + Math.abs(startPoint.x - endPoint.x);
		float bottom = top + Math.abs(startPoint.y - endPoint.y);
		this.points.clear();
		this.points.add(new PointF(left, top));
		this.points.add(new PointF(left, bottom));
		this.points.add(new PointF(right, bottom));
		this.points.add(new PointF(right, top));
		int i;
		// setSelected is only called with true here, so shapes selected before stay selected.
		for(i = this.shapes.size() - 1; i >= 0; --i) {
			ShapeGroup shape = this.shapes.get(i);
			if(shape.selectByPolygon(this.points, false)) {
				shape.setSelected(true);
			}
		}

		this.normalizeShapes(this.shapes);
		this.points.clear();
		this.path = null;
		this.listener.drawPageRegion(this.listener.getWidth(), this.listener.getHeight());
	}

	/**
	 * Empties the page's own shape list and repaints; unlike eraseAll it sends no broadcast.
	 */
	public final void clearAll() {
		this.shapes.clear();
		this.listener.drawPageRegion(this.listener.getWidth(), this.listener.getHeight());
	}

	/**
	 * Walks backward so removals do not shift unvisited indexes. Empty shapes are dropped. A
	 * selected shape is replaced by the groups splitIntoGroups returns: if unlocked, they are
	 * inserted at its index in reverse so they keep their order there; if locked, they are
	 * unlocked, merged into the first group, locked again and appended at the end. A selected
	 * shape with no groups stays.
	 */
	private void normalizeShapes(ArrayList<ShapeGroup> list) {
		if((list != null) && (list.size() != 0)) {
			int i;
			for(i = list.size() - 1; i >= 0; --i) {
				ShapeGroup shape = list.get(i);
				if(shape.isEmpty()) {
					list.remove(i);
				}
				else if(shape.isSelected()) {
					ArrayList<ShapeGroup> groups = shape.splitIntoGroups();
					if(groups.size() > 0) {
						int j;
						for(j = groups.size() - 1; j >= 0; --j) {
							ShapeGroup group = groups.get(j);
							if(shape.isLocked()) {
								continue;
							}

							this.shapes.add(i, group);
						}

						if(shape.isLocked()) {
							ShapeGroup merged = null;
							if(groups.size() > 0) {
								for(j = 0; j < groups.size(); ++j) {
									ShapeGroup part = groups.get(j);
									part.setLocked(false);
									if(merged == null) {
										merged = part;
									}
									else {
										merged.addChildrenFrom(part);
									}
								}

								groups.clear();
								if(merged != null) {
									merged.setLocked(true);
								}
							}

							if(merged != null) {
								this.shapes.add(merged);
							}

							this.shapes.remove(shape);
						}
						else {
							// Removed by object, since inserting the groups at index i moved the
							// shape to a later index.
							this.shapes.remove(shape);
						}
					}
					else {
						continue;
					}
				}
			}

		}
	}

	@Override
	public final void onTouchDown(MotionEvent event) {
		// With no view or page nothing happens and drawing stays false.
		if((this.listener != null) && (this.listener.currentPage != null)) {
			this.drawing = true;
			this.downPoint.x = event.getX();
			this.downPoint.y = event.getY();
			this.lastPoint.x = event.getX();
			this.lastPoint.y = event.getY();
			this.points.clear();
			float x;
			float y;
			// handleRadius picks the mode: 1 to 3 round stamps and 4 to 6 square stamps with brush
			// 8, 16 or 32, 7 tap delete, 8 lasso, 9 rectangle, 10 erase all.
			switch(this.canvasView.handleRadius) {
				case 1: {
					this.brushSize = 8;
					this.renderCache(false);
					break;
				}
				case 2: {
					this.brushSize = 16;
					this.renderCache(false);
					break;
				}
				case 3: {
					this.brushSize = 32;
					this.renderCache(false);
					break;
				}
				case 4: {
					this.brushSize = 8;
					this.renderCache(false);
					break;
				}
				case 5: {
					this.brushSize = 16;
					this.renderCache(false);
					break;
				}
				case 6: {
					this.brushSize = 32;
					this.renderCache(false);
					break;
				}
				// Deletes each shape left selected by hitTestPoint and gives the other shapes back
				// their earlier selection state; going backward keeps remove(i) from skipping
				// shapes.
				case 7: {
					x = event.getX();
					y = event.getY();
					boolean removed = false;
					int i;
					for(i = this.shapes.size() - 1; i >= 0; --i) {
						ShapeGroup shape = this.shapes.get(i);
						boolean wasSelected = shape.isSelected();
						shape.hitTestPoint(x, y);
						if(shape.isSelected()) {
							this.shapes.remove(i);
							removed = true;
						}
						else {
							shape.setSelected(wasSelected);
						}
					}

					// Normalizing and the full redraw run only when something was removed.
					if(removed) {
						this.normalizeShapes(this.shapes);
						this.listener.drawPageRegion(this.listener.getWidth(), this.listener.getHeight());
					}
					break;
				}
				case 8: {
					x = event.getX();
					y = event.getY();
					// The full cache is rendered so the dashed lasso can be drawn over the page;
					// the touch itself is the first vertex.
					this.path = new Path();
					this.renderCache(true);
					this.points.clear();
					this.points.add(new PointF(x, y));
					this.dirtyRect.set(x - 3f, y - 3f, x + 3f, y + 3f);
					this.lastDirtyRect.set(x - 3f, y - 3f, x + 3f, y + 3f);
					this.tempRect.set(x - 3f, y - 3f, x + 3f, y + 3f);
					this.path.moveTo(x, y);
					break;
				}
				case 9: {
					this.currentPoint.x = event.getX();
					this.currentPoint.y = event.getY();
					startEraseAt(event.getX(), event.getY());
					break;
				}
				case 10: {
					// While a session is connected the clear is also sent as a text command over
					// TcpSocket, before the local clear.
					if (SessionState.isConnect) {
						TcpSocket.writeTcpData("#P#ANDROID_T_PC_EraserAllDrawData");
					}

					eraseAll();

					break;
				}
			}

			// Runs for every mode, so each gesture starts with a fresh region.
			this.region = null;
			this.region = new Region();
		}
	}


	/**
	 * Clears and repaints like clearAll, then sends a broadcast with action
	 * ACTION_AllEraserCallBack through the view's context, which must be an Activity or the cast
	 * throws.
	 */
	public final void eraseAll() {
		this.shapes.clear();
		this.listener.drawPageRegion(this.listener.getWidth(), this.listener.getHeight());

		Intent intent = new Intent();
		intent.setAction("ACTION_AllEraserCallBack");
		Activity activity = (Activity)this.listener.mContext;
		activity.sendBroadcast(intent);
	}

	@Override
	public final void onTouchMove(MotionEvent event) {
		// Moves are ignored unless onTouchDown started a gesture.
		if((this.drawing) && (this.listener != null)) {
			if(this.listener.currentPage == null) {
				return;
			}
			
			this.currentPoint.x = event.getX();
			this.currentPoint.y = event.getY();
			switch(this.canvasView.handleRadius) {
				case 1:
				case 2:
				case 3: {
					// Without a cache the move is dropped, and the early return also leaves
					// lastPoint unchanged.
					if(!this.cacheReady) {
						return;
					}

					this.eraseSegment();
					break;
				}
				case 4:
				case 5:
				case 6: {
					if(!this.cacheReady) {
						return;
					}

					// Same stepping as eraseSegment, but each stamp redraws a square part of the
					// cache.
					PointF point = new PointF(this.lastPoint.x, this.lastPoint.y);
					float dx = this.lastPoint.x - this.currentPoint.x;
					float dy = this.lastPoint.y - this.currentPoint.y;
					int steps = Math.max(Math.round((((float)this.brushSize) + Math.abs(dx)) / ((float)this.brushSize)), Math.round((((float)this.brushSize) + Math.abs(dy)) / ((float)this.brushSize)));
					dx = -dx / ((float)steps);
					dy = -dy / ((float)steps);
					int i = 0;
					while(i < steps) {
						this.points.clear();
						RectF rect = new RectF(point.x - ((float)(this.brushSize / 2)), point.y - ((float)(this.brushSize / 2)), point.x + ((float)(this.brushSize / 2)), point.y + ((float)(this.brushSize / 2)));
						this.region.union(new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom));
						this.invalidateRect(rect);
						point.x += dx;
						point.y += dy;
						++i;
					}

					break;
				}
				case 8: {
					float x = event.getX();
					float y = event.getY();
					// Each move extends the lasso path and vertex list; the redraw box spans the
					// down point and the previous and current positions.
					this.path.lineTo(x, y);
					this.points.add(new PointF(x, y));
					this.tempRect.set(x - 3f, y - 3f, x + 3f, y + 3f);
					this.invalidateRect(GeometryUtils.union(this.dirtyRect, GeometryUtils.union(this.lastDirtyRect, this.tempRect)));
					this.lastDirtyRect.set(this.tempRect);
					break;
				}
				case 9: {
					float x = event.getX();
					float y = event.getY();
					this.tempRect.set(x - 3f, y - 3f, x + 3f, y + 3f);
					// Only the redraw box moves here; invalidateRect rebuilds the rectangle from
					// downPoint and currentPoint.
					this.invalidateRect(GeometryUtils.union(this.dirtyRect, GeometryUtils.union(this.lastDirtyRect, this.tempRect)));
					this.lastDirtyRect.set(this.tempRect);
					break;
				}
			}

			// Set after the switch so the next move steps from this position.
			this.lastPoint.x = event.getX();
			this.lastPoint.y = event.getY();
		}
	}

	@Override
	public final void onTouchUp(MotionEvent event) {

		if((this.drawing) && (this.listener != null)) {
			if(this.listener.currentPage == null) {
				return;
			}

			// Cleared first, so a second up or later moves do nothing until the next touch down.
			this.drawing = false;

			switch(this.canvasView.handleRadius) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6: {

					int i;
					// Only shapes made wholly of straight children are tested against the stamped
					// region, matching what renderCache(false) left out of the cache.
					for(i = this.shapes.size() - 1; i >= 0; --i) {
						ShapeGroup shape = this.shapes.get(i);
						if(shape.areAllChildrenStraight()) {
							if(shape.selectInRegion(this.region)) {
								shape.setSelected(true);
							}
						}
					}

					if(!this.cacheReady) {
						return;
					}

					this.normalizeShapes(this.shapes);
					this.listener.drawPageRegion(this.listener.getWidth(), this.listener.getHeight());
					break;
				}
				case 8: {

					float mouseX, mouseY;

					mouseX = event.getX();
					mouseY = event.getY();
					if(this.path != null) {
						// A lasso with no segments selects nothing.
						if(this.path.isEmpty()) {
							this.path = null;
						} else {

							// The lift point closes the polygon before every collected vertex is
							// passed to selectByPolygon.
							this.points.add(new PointF(mouseX, mouseY));

							int i;
							for(i = this.shapes.size() - 1; i >= 0; --i) {
								ShapeGroup shape = this.shapes.get(i);
								if(shape.selectByPolygon(this.points, false)) {
									shape.setSelected(true);
								}
							}

							this.normalizeShapes(this.shapes);
							this.points.clear();
							this.path = null;
							this.listener.drawPageRegion(this.listener.getWidth(), this.listener.getHeight());
						}
					}

					break;
				}
				case 9: {

					event.getX();
					event.getY();
					this.selectByDrag();
					if (SessionState.isConnect) {
						// Size is the absolute extent and origin the smaller corner: down (100,
						// 50) and current (40, 80) give origin (40, 50) and size (60, 30). The
						// values are rounded and joined with @ along with the Offsets size.
						PointF size = new PointF(Math.abs(this.downPoint.x - this.currentPoint.x),
								Math.abs(this.downPoint.y - this.currentPoint.y));
						PointF origin = new PointF((this.downPoint.x - this.currentPoint.x) > 0.00000001f
								? this.currentPoint.x : this.downPoint.x, (this.downPoint.y
								- this.currentPoint.y) > 0.00000001f ? this.currentPoint.y : this.downPoint.y);

						TcpSocket.writeTcpData(new StringBuffer().append("#P#ANDROID_T_PC_TeacherErasorRect")
								.append("@").append(Math.round(((float)origin.x))).append("@")
								.append(Math.round(((float)origin.y))).append("@")
								.append(Math.round(((float)size.x))).append("@")
								.append(Math.round(((float)size.y))).append("@")
								.append(Offsets.offsetX).append("@")
								.append(Offsets.offsetY).toString());
					}
					break;
				}
			}

			// The cache lasts one gesture; it is recycled here and made again on the next touch
			// down.
			if(cacheBitmap != null) {
				Bitmap bitmap = cacheBitmap;
				if(!bitmap.isRecycled()) {
					bitmap.recycle();
					System.gc();
				}
			}
			cacheBitmap = null;
		}
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}

	@Override
	public final void onDoubleTap(MotionEvent event) {
	}
}
