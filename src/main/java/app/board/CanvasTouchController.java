/*
 * Handles single-pointer touches on the drawing surface to select, move, rotate, resize or
 * re-center shape groups. onDown hit-tests the history groups from last to first and stores a
 * touch mode from getHitPart; onMove either draws a dashed rubber-band rectangle (mode 0) or calls
 * the move, rotate or resize helper for that mode; onUp ends the gesture by selecting by rectangle
 * or tap point, running separateOverlaps, or opening a menu. The helpers share prevPoint and
 * curPoint, the last and current pointer positions. They also share needsRedraw: the first helper
 * call after onDown rebuilds the view's buffer with drawScene, and each call then copies that
 * buffer plus the live selection into a dirty rectangle of the surface. onDown must come before
 * onMove, because it sets dragging and prevPoint.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
* <br>空白选择处理工具
* <br>区域选择功能

 */
public final class CanvasTouchController extends Tool {
	/**
	 * Angle in radians from pivot to the pointer at the previous rotate step; rotateSelectedItems
	 * applies only the difference from it.
	 */
	private float startAngle;
	/**
	 * Set in onDown from getHitPart, with 0 when no group was hit; onMove and onUp branch on it,
	 * and only modes 30, 31 and 32 reset it to 0 in onUp.
	 */
	private int touchMode = 0;
	private int resetFlag = 0;
	private boolean dragging = false;
	private Time clock = new Time();
	/**
	 * Set once a repeat tap has been consumed, so the next tap cannot count as another repeat.
	 */
	private boolean longPressTriggered = false;
	/**
	 * Holds the position of the previous up, not of the down; onUp measures the repeat-tap
	 * distance from it.
	 */
	private PointF downPoint = new PointF(0.0F, 0.0F);
	private PointF currentPoint = new PointF(0.0F, 0.0F);
	/**
	 * True from onDown until the first helper call of the gesture, which rebuilds the buffer with
	 * drawScene and then clears it.
	 */
	private boolean needsRedraw = false;
	private PointF prevPoint = new PointF(0.0F, 0.0F);
	private PointF curPoint = new PointF(0.0F, 0.0F);
	private PointF offsetA = new PointF(0.0F, 0.0F);
	private PointF offsetB = new PointF(0.0F, 0.0F);
	/**
	 * Set during the first mode-1 move when any page item has a nonzero dragStartX; while it is
	 * set, deltaX and deltaY collect the total drag that separateOverlaps may undo.
	 */
	private boolean hasMoved = false;
	private float deltaX = 0.0F;
	private float deltaY = 0.0F;
	/**
	 * Pointer position at onDown; the rubber band, the 3px drag threshold and the rotation start
	 * angle are all measured from it.
	 */
	private PointF startPoint = new PointF(0.0F, 0.0F);
	private PointF pivot = new PointF(0.0F, 0.0F);
	/**
	 * Position of the dragged center handle in mode 6; onUp moves currentShape's center to it.
	 */
	private PointF handlePoint = new PointF(0.0F, 0.0F);
	/**
	 * Rubber band drawn on the previous move, so that the next dirty area also covers and erases
	 * its outline.
	 */
	private RectF selectionRect = new RectF();
	/**
	 * Holds SystemClock.uptimeMillis() of the last up, in milliseconds.
	 */
	private long lastTapTime;
	/**
	 * Stores only the seconds field of the clock at the last down.
	 */
	private long downTime;

	public CanvasTouchController() {
		lastShape = null;
		this.lastTapTime = 0L;
		this.downTime = 0L;
		this.clock.setToNow();
		// lastTapTime starts at construction uptime rather than 0, so the one-second repeat-tap
		// window is measured from construction until the first up.
		this.lastTapTime = SystemClock.uptimeMillis();
	}

	/**
	 * Locks only the rounded dirty rectangle, so drawing the whole buffer at (0,0) touches just
	 * that area. Outside mode 6 it overlays each selected group in its selected state, from last
	 * to first. In mode 6 the buffer already holds every group, so only a filled opaque blue
	 * circle of radius 7 at handlePoint is added.
	 */
	private void redrawRegion(RectF paramRectF) {
		Rect localRect = new Rect(Math.round(paramRectF.left),
				Math.round(paramRectF.top), Math.round(paramRectF.right),
				Math.round(paramRectF.bottom));
		SurfaceHolder localSurfaceHolder = this.view.getHolder();
		Canvas localCanvas = localSurfaceHolder.lockCanvas(localRect);
		// A failed lock skips the frame; nothing is drawn or posted.
		if (localCanvas == null)
			return;
		Bitmap localBitmap1 = this.view.buffer;
		Paint localPaint = null;
		localCanvas.drawBitmap(localBitmap1, 0.0F, 0.0F, localPaint);
		if (6 != this.touchMode) {
			for (int j = -1 + selection.size(); j >= 0; j--)
				((ShapeGroup) selection.get(j)).draw(localCanvas, true);
		} else {
			Paint localPaint1 = new Paint();
			localPaint1.setAntiAlias(true);
			localPaint1.setStyle(Style.FILL);
			localPaint1.setColor(-16776961);
			RectF localShortRect = new RectF(handlePoint.x - 7.0F,
					handlePoint.y - 7.0F, 7.0F + handlePoint.x, 7.0F
							+ handlePoint.y);
			localCanvas.drawOval(localShortRect, localPaint1);
		}
		localSurfaceHolder.unlockCanvasAndPost(localCanvas);
	}

	/**
	 * Rebuilds the off-screen buffer from the background and the history groups. Outside mode 6,
	 * selected groups are left out because redrawRegion draws them on top every frame. In mode 6
	 * every group is drawn in, selected ones with centerHandleDrawn cleared, because redrawRegion
	 * then draws only the handle.
	 */
	private void drawScene() {
		DrawingView view = this.view;
		Canvas localCanvas1 = this.view.bufferCanvas;
		Canvas canvas = localCanvas1;
		// Mode 0 uses the page background and mode 1 fills the view area with white; any other
		// value leaves the buffer's previous background in place.
		if (view.backgroundMode == 0) {
			view.page.drawBackground(canvas);
		} else if (1 == view.backgroundMode) {
			Rect rect = new Rect(0, 0, view.getRight(), view.getBottom());
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(-1);
			paint.setStyle(Style.FILL);
			canvas.drawRect(rect, paint);
		}

		for (int i = 0; i < history.size(); i++) {
			ShapeGroup localElementGroup = (ShapeGroup) this.history.get(i);
			if ((!localElementGroup.isSelected()) || (6 == this.touchMode)) {
				if (6 == this.touchMode) {
					if (localElementGroup.isSelected()) {
						localElementGroup.centerHandleDrawn = false;
						localElementGroup.draw(this.view.bufferCanvas, true);
					} else {
						localElementGroup.draw(this.view.bufferCanvas, false);
					}
				} else
					localElementGroup.draw(this.view.bufferCanvas, false);
			}
		}
	}

	/**
	 * Translates every selected group by the pointer step and redraws the union of the bounds
	 * taken before and after, so both the old and the new positions are repainted.
	 */
	private void moveSelectedItems() {
		RectF localRect1 = getSelectionBounds();
		for (int i = 0; i < selection.size(); i++) {
			ShapeGroup localElementGroup = (ShapeGroup) selection.get(i);
			localElementGroup.setChildrenVisibility(true);
			// Each call applies only the step since the last call: from prev (100,100) to cur
			// (105,98), every group moves by (5,-2).
			float f1 = this.curPoint.x - this.prevPoint.x;
			float f2 = this.curPoint.y - this.prevPoint.y;
			localElementGroup.translate(f1, f2);
		}
		RectF localRect2 = getSelectionBounds();
		RectF u = GeometryUtils.union(localRect1, localRect2);
		// On the first call deltaX starts at this step; later calls add to it, so steps (5,-2)
		// then (3,1) give a delta of (8,-1), which onUp passes to separateOverlaps.
		if (this.needsRedraw) {
			int j = this.view.page.items.size();
			for (int k = 0; k < j; k++)
				if (((ShapeGroup) this.view.page.items.get(k)).dragStartX != 0) {
					this.hasMoved = true;
					break;
				}
			if (this.hasMoved) {
				this.deltaX = (this.curPoint.x - this.prevPoint.x);
				this.deltaY = (this.curPoint.y - this.prevPoint.y);
			}

			drawScene();
			redrawRegion(u);
			this.needsRedraw = false;
		} else {
			if (this.hasMoved) {
				this.deltaX = (this.curPoint.x - this.prevPoint.x + deltaX);
				deltaY = (this.curPoint.y - this.prevPoint.y + deltaY);
			}
			redrawRegion(u);
		}
		// Moving prevPoint up keeps the next call from applying the same step again.
		this.prevPoint.x = this.curPoint.x;
		this.prevPoint.y = this.curPoint.y;
	}

	/**
	 * Follows moveSelectedItems, but moves each group with applyMove followed by adjustAnchors,
	 * and keeps no total delta for overlap separation.
	 */
	private void moveSelectedItemsWithOffset() {
		RectF r1 = getSelectionBounds();
		for (int i = 0; i < this.selection.size(); i++) {
			ShapeGroup e = (ShapeGroup) this.selection.get(i);
			e.setChildrenVisibility(true);
			float dx = this.curPoint.x - this.prevPoint.x;
			float dy = this.curPoint.y - this.prevPoint.y;
			e.applyMove(Float.valueOf(dx), Float.valueOf(dy));
			e.adjustAnchors();
		}

		RectF r2 = getSelectionBounds();
		RectF u = GeometryUtils.union(r1, r2);

		if (this.needsRedraw) {
			drawScene();
			redrawRegion(u);
			this.needsRedraw = false;
		} else {
			redrawRegion(u);
		}

		this.prevPoint.x = this.curPoint.x;
		this.prevPoint.y = this.curPoint.y;
	}

	/**
	 * Rotates each selected group by the change in angle of the pointer around pivot. With pivot
	 * (0,0), a start at (10,0) gives angle 0, and moving to (0,10) gives atan2 = π/2, so the
	 * groups turn by π/2 and startAngle becomes π/2.
	 */
	private void rotateSelectedItems() {
		RectF r1 = getSelectionBounds();
		float dCur = (float) Math.atan2(this.curPoint.y - this.pivot.y,
				this.curPoint.x - this.pivot.x);
		float da = dCur - this.startAngle;
		for (int i = 0; i < this.selection.size(); i++) {
			ShapeGroup e = (ShapeGroup) this.selection.get(i);
			e.setChildrenVisibility(true);
			e.rotate(Float.valueOf(da));
		}
		this.startAngle = dCur;
		RectF r2 = getSelectionBounds();
		RectF u = GeometryUtils.union(r1, r2);
		if (this.needsRedraw) {
			drawScene();
			redrawRegion(u);
			this.needsRedraw = false;
		} else {
			redrawRegion(u);
		}
		this.prevPoint.x = this.curPoint.x;
		this.prevPoint.y = this.curPoint.y;
	}

	/**
	 * Resizes currentShape by the pointer delta and redraws the union of its old and new bounds.
	 */
	private void moveSingleItem() {
		// Only currentShape changes in mode 16; other selected groups stay where they are.
		RectF localRect1 = this.currentShape.getBounds();
		this.currentShape.resize(this.curPoint.x - this.prevPoint.x,
				this.curPoint.y - this.prevPoint.y);
		RectF localRect2 = this.currentShape.getBounds();
		RectF u = GeometryUtils.union(localRect1, localRect2);
		if (this.needsRedraw) {
			drawScene();
			redrawRegion(u);
			this.needsRedraw = false;
		} else {
			redrawRegion(u);
		}
		this.prevPoint.x = this.curPoint.x;
		this.prevPoint.y = this.curPoint.y;
	}

	/**
	 * Returns the union of the bounds of every selected group, which callers take before and after
	 * a change to build the dirty area.
	 */
	private RectF getSelectionBounds() {
		ArrayList<RectF> localArrayList = new ArrayList<RectF>();
		for (int i = 0; i < this.selection.size(); i++) {
			RectF localRect = ((ShapeGroup) this.selection.get(i)).getBounds();
			localArrayList.add(localRect);
		}
		localArrayList.size();
		return GeometryUtils.unionAll(localArrayList);
	}

	@Override
	public final void onDown(MotionEvent evt) {
		// Closes any open popup and stops music before the new gesture starts.
		PopupManager.dismissActive();
		MusicDialog.stopMusic();
		this.startPoint.x = (evt.getX(0));
		this.startPoint.y = (evt.getY(0));
		this.clock.setToNow();
		this.downTime = this.clock.second;
		this.currentPoint.x = (evt.getX());
		this.currentPoint.y = (evt.getY());
		this.dragging = true;
		this.active = true;
		this.needsRedraw = true;
		this.touchMode = 0;
		// Scans from the end of history, which redrawRegion draws last. Only groups that have an
		// edge anchor with mode other than 1, or that are selected, are hit-tested, and the first
		// nonzero hit part ends the scan.
		for (int i = -1 + history.size(); i >= 0; i--) {
			ShapeGroup localElementGroup = (ShapeGroup) history.get(i);
			if (((localElementGroup.hasEdgeAnchor) && (localElementGroup.mode != 1))
					|| (localElementGroup.isSelected()))
			{
				this.touchMode = localElementGroup.getHitPart(evt.getX(0),
						evt.getY(0));
			}

			if (this.touchMode != 0) {
				// Only modes 3, 4 and 6 replace currentShape; other hits keep the previous one.
				if (this.touchMode == 4 || this.touchMode == 3 || this.touchMode == 6)
					this.currentShape = localElementGroup;
				break;
			}
		}

		// Rotation records the pivot and the pointer's starting angle so that the first move turns
		// the groups by the angle swept since the down.
		if (3 == this.touchMode) {
			float x = startPoint.x;
			float y = startPoint.y;
			pivot = this.currentShape.getRotationCenter();
			startAngle = (float) Math.atan2(y - this.pivot.y,
					x - this.pivot.x);
		} else if ((7 == this.touchMode) || (5 == this.touchMode)) {
			return;
		} else if (6 == this.touchMode) {
			// The handle starts at the group's rotation center.
			this.handlePoint = this.currentShape.getRotationCenter();
		}
		this.prevPoint.x = this.startPoint.x;
		this.prevPoint.y = this.startPoint.y;
	}

	@Override
	public final void onMove(MotionEvent evt) {
		// Moves are ignored until onDown has set dragging; onUp clears it.
		if (this.dragging) {
			this.curPoint.x = (evt.getX(0));
			this.curPoint.y = (evt.getY(0));
			if (touchMode == 0)
			{
				RectF newSelection = new RectF();
				RectF selectionBounds = new RectF();
				// Normalizes the rectangle for any drag direction: start (50,50) with the pointer
				// at (20,80) gives (20,50,80,80).
				float left = Math.min(startPoint.x, curPoint.x);
				float right = Math.max(startPoint.x, curPoint.x);
				float top = Math.min(startPoint.y, curPoint.y);
				float bottom = Math.max(startPoint.y, curPoint.y);
				selectionBounds.set(left, top, right, bottom);
				RectF redrawRegion = GeometryUtils.union(selectionRect, selectionBounds);
				// Grows the dirty area by 3px on each side so the stroke of the previous dashed
				// outline is fully erased.
				redrawRegion.set(redrawRegion.left - 3.0f, redrawRegion.top - 3.0f, redrawRegion.right + 3.0f, redrawRegion.bottom + 3.0f);

				selectionRect = selectionBounds;
				Rect localRect2 = new Rect(Math.round(redrawRegion.left), Math.round(redrawRegion.top), Math.round(redrawRegion.right), Math.round(redrawRegion.bottom));
				SurfaceHolder localSurfaceHolder = this.view.getHolder();
				Canvas localCanvas = localSurfaceHolder.lockCanvas(localRect2);
				Paint localPaint = null;
				if (localCanvas != null) {
					// Copying the buffer first erases the previous outline before the new one is
					// drawn.
					localCanvas.drawBitmap(this.view.buffer, 0.0f, 0.0f, localPaint);
					Paint localPaint2 = new Paint();
					localPaint2.setStyle(Style.STROKE);
					localPaint2.setColor(-16777216);
					Path localPath = new Path();
					localPath.addRect(selectionRect, Direction.CCW);
					// Dashes of 3px on and 3px off, with phase 1.
					localPaint2.setPathEffect(new DashPathEffect(new float[]{3.0f, 3.0f, 3.0f, 3.0f}, 1.0f));
					localCanvas.drawPath(localPath, localPaint2);
					localSurfaceHolder.unlockCanvasAndPost(localCanvas);
				}

				this.prevPoint.x = this.curPoint.x;
				this.prevPoint.y = this.curPoint.y;
			} else if (1 == touchMode) {
				moveSelectedItems();
			} else if (3 == touchMode) {
				rotateSelectedItems();
			} else if (2 == touchMode) {
				moveSelectedItemsWithOffset();
			} else if (16 == touchMode) {
				moveSingleItem();
			} else if (6 == touchMode) {
				// The handle follows the pointer delta. The dirty area is 20x20 around the old
				// handle plus 20x20 around the new handle.
				PointF point_1 = new PointF(handlePoint.x, handlePoint.y);
				RectF prev_extent = new RectF(point_1.x - 10.0f, point_1.y - 10.0f, point_1.x + 10.0f, point_1.y + 10.0f);
				handlePoint.x = handlePoint.x + curPoint.x - prevPoint.x;
				handlePoint.y = handlePoint.y + curPoint.y - prevPoint.y;

				PointF point_2 = new PointF(handlePoint.x, handlePoint.y);
				PointF center = currentShape.getRotationCenter();
				RectF curr_extent = new RectF(point_2.x - 10.0f, point_2.y - 10.0f, point_2.x + 10.0f, point_2.y + 10.0f);
				RectF dirtyRegion = GeometryUtils.union(prev_extent, curr_extent);

				if (needsRedraw) {
					drawScene();
					redrawRegion(dirtyRegion);
					needsRedraw = false;
				} else {
					redrawRegion(dirtyRegion);
				}
				prevPoint.x = curPoint.x;
				prevPoint.y = curPoint.y;
			}
		}
	}

	@Override
	public final void onUp(MotionEvent paramMotionEvent) {
		// Modes 30, 31 and 32 skip all gesture handling and go straight to the reset at the end.
		if ((this.touchMode != 30) && (this.touchMode != 31)
				&& (this.touchMode != 32)) {
			this.curPoint.x = (paramMotionEvent.getX(0));
			this.curPoint.y = (paramMotionEvent.getY(0));
			settings.origin.x = (paramMotionEvent.getX(0));
			settings.origin.y = (paramMotionEvent.getY(0));
			this.active = false;
			this.clock.setToNow();
			long l1 = SystemClock.uptimeMillis();
			// Measures from downPoint, which holds the previous up point.
			float f2 = (float) GeometryUtils.distance(this.downPoint,
					this.curPoint);
			// Repeat-tap test: within one second of the previous up, within 30px of the previous up point, and
			// currentShape holding a single PictureElement. longPressTriggered keeps the next tap
			// from counting again.
			if (((long) (l1 - this.lastTapTime) < 1000L) && (f2 < 30.0F)
					&& (!this.longPressTriggered)
					&& (this.currentShape != null)
					&& (this.currentShape.children.size() == 1)
					&& ((this.currentShape.children.get(0) instanceof PictureElement))) {
				// Hit-tests the tapped group again; if it is still selected, the tap is consumed
				// here, so the selection is left unchanged and the canvas is only refreshed.
				this.currentShape.hitTestPoint(paramMotionEvent.getX(0),
						paramMotionEvent.getY(0));
				if (this.currentShape.isSelected()) {
					this.lastTapTime = l1;
					this.prevPoint.x = this.curPoint.x;
					this.prevPoint.y = this.curPoint.y;
					this.downPoint.x = this.curPoint.x;
					this.downPoint.y = this.curPoint.y;
					this.longPressTriggered = true;
					refreshCanvas();
					return;
				}
			}
			// Each up that gets past the repeat-tap test records its time and point for the next
			// test and re-enables it.
			this.lastTapTime = l1;
			this.longPressTriggered = false;
			this.downPoint.x = this.curPoint.x;
			this.downPoint.y = this.curPoint.y;
			boolean hit = false;
			if (5 == this.touchMode) {
				// The context menu opens only when a single pointer is down.
				if (paramMotionEvent.getPointerCount() == 1) {
					dirty = true;
					AppGlobals.hostActivity.openContextMenu(this.view);
				}

			} else if (4 == this.touchMode) {
				MusicDialog.reserved();
			} else {
				// The gesture counts as a drag when the up point is more than 3px from startPoint
				// on either axis: start (100,100) with up (102,104) is a drag, while up (102,103)
				// is a tap.
				if (Math.abs(this.startPoint.x - paramMotionEvent.getX(0)) > 3.0F
						|| Math.abs(this.startPoint.y - paramMotionEvent.getY(0)) > 3.0F) {
					if (this.touchMode == 0) {

						float minX = Math.min(startPoint.x, curPoint.x);
						float minY = Math.min(startPoint.y, curPoint.y);
						float width = Math.abs(startPoint.x - curPoint.x);
						float height = Math.abs(startPoint.y - curPoint.y);
						RectF selectionRect = new RectF(minX, minY, minX + width, minY + height);
						endEdit();
						int i;
						// First pass, from the top: the first group that selectInRectAndPoint
						// selects becomes currentShape and is the only one added.
						for (i = -1 + history.size(); i >= 0; i--) {
							ShapeGroup groupMember = (ShapeGroup) history.get(i);
							groupMember.selectInRectAndPoint(selectionRect, startPoint);
							if (groupMember.isSelected())
							{
								currentShape = groupMember;
								selection.add(groupMember);
								// Setting i to -4 marks a hit; a pass with no hit ends with i at
								// -1, which turns on the fallback below.
								i = -4;
								break;
							}
						}

						// Nothing was picked by rect-and-point: fall back to plain rectangle selection
						if (i >= -1) {
							// Every group inside the rect is selected. currentShape ends as the
							// last match, the one nearest index 0.
							for (int j = -1 + history.size(); j >= 0; j--) {
								ShapeGroup localElementGroup3 = (ShapeGroup) history.get(j);
								localElementGroup3.selectByRect(selectionRect);
								if (localElementGroup3.isSelected()) {
									this.currentShape = localElementGroup3;
									selection.add(localElementGroup3);
								}
							}
						}
					} else if ((1 == this.touchMode) || (3 == this.touchMode)
							|| (2 == this.touchMode) || (8 == this.touchMode)
							|| (9 == this.touchMode) || (7 == this.touchMode)
							|| (16 == this.touchMode) || (6 == this.touchMode)) {
						if ((this.hasMoved) && (1 == this.touchMode))
							separateOverlaps(this.deltaX, this.deltaY);
						hit = true;
					} else {
						hit = false;
					}
				} else {
					// A tap selects the topmost group hit at the up point.
					endEdit();
					for (int i = -1 + history.size(); i >= 0; i--) {
						ShapeGroup localElementGroup2 = (ShapeGroup) history.get(i);
						localElementGroup2.hitTestPoint(paramMotionEvent.getX(0), paramMotionEvent.getY(0));
						if (localElementGroup2.isSelected()) {
							this.currentShape = localElementGroup2;
							selection.add(localElementGroup2);
							break;
						}
					}
					hit = false;
				}
			}

			// After an edit the children of the selected groups are hidden, a mode-6 drag moves
			// currentShape's center to the handle, and hasMoved is cleared for the next gesture.
			if (hit) {
				for (int i = 0; i < this.selection.size(); i++)
					((ShapeGroup) this.selection.get(i))
							.setChildrenVisibility(false);
				if (6 == this.touchMode)
					this.currentShape.moveCenterTo(this.handlePoint);
				this.hasMoved = false;
			} else
				for (int k = 0; k < this.selection.size(); k++)
					((ShapeGroup) this.selection.get(k)).setChildrenVisibility(false);



			new PointF(paramMotionEvent.getX(), paramMotionEvent.getY());
			this.clock.setToNow();
			int mUpTime = this.clock.second;
			this.dragging = false;
			// Repaints the whole page region from the final state.
			this.view.updatePageRegion(this.view.getWidth(),
					this.view.getHeight());
			this.prevPoint.x = this.curPoint.x;
			this.prevPoint.y = this.curPoint.y;
			return;
		}

		// Reset path for modes 30 to 32, also used after onUp's other path returns early; it
		// zeroes the mode, the flag and both offsets.
		this.touchMode = 0;
		this.resetFlag = 0;
		this.offsetA.x = 0.0F;
		this.offsetA.y = 0.0F;
		this.offsetB.x = 0.0F;
		this.offsetB.y = 0.0F;
		refreshCanvas();
	}

	/**
	 * Hides the children of every selected group and repaints the full page region; used by the
	 * repeat tap, the reset path and onPointerUp.
	 */
	private void refreshCanvas() {
		for (int i = 0; i < this.selection.size(); i++)
			((ShapeGroup) this.selection.get(i)).setChildrenVisibility(false);
		this.view.updatePageRegion(this.view.getWidth(), this.view.getHeight());
	}

	/**
	 * For each unselected page item with a nonzero dragStartX, builds a region from its four
	 * corners, clipped to 0..2200 by 0..1200, and intersects it with each selected item. The
	 * overlapping shapes flash translucent green or red, and then every selected item in a red
	 * overlap is translated back by the whole drag: a drag of (8,-1) is undone by (-8,1).
	 */
	private void separateOverlaps(float paramFloat1, float paramFloat2) {
		ArrayList localArrayList1 = new ArrayList();
		ArrayList localArrayList2 = new ArrayList();
		ArrayList localArrayList3 = new ArrayList();
		int i = this.view.page.items.size();
		for (int j = 0; j < i; j++) {
			ShapeGroup shape = (ShapeGroup) this.view.page.items.get(j);
			if ((shape.dragStartX == 0) || (shape.isSelected()))
				continue;
			ArrayList greenPaths = new ArrayList();
			ArrayList redPaths = new ArrayList();
			Region rgn1 = new Region();
			Path path1 = new Path();
			path1.moveTo(shape.corners[0].x, shape.corners[0].y);
			path1.lineTo(shape.corners[1].x, shape.corners[1].y);
			path1.lineTo(shape.corners[2].x, shape.corners[2].y);
			path1.lineTo(shape.corners[3].x, shape.corners[3].y);
			path1.close();
			rgn1.setPath(path1, new Region(0, 0, 2200, 1200));
			for (int k = 0; k < i; k++) {
				ShapeGroup other = (ShapeGroup) this.view.page.items.get(k);
				if (other == shape || !other.isSelected())
					continue;
				Region rgn2 = new Region();
				Path path2 = new Path();
				path2.moveTo(other.corners[0].x, other.corners[0].y);
				path2.lineTo(other.corners[1].x, other.corners[1].y);
				path2.lineTo(other.corners[2].x, other.corners[2].y);
				path2.lineTo(other.corners[3].x, other.corners[3].y);
				path2.close();
				rgn2.setPath(path2, new Region(0, 0, 2200, 1200));

				Region intersection = new Region(rgn1);
				boolean ok = intersection.op(rgn2, Region.Op.INTERSECT);
				// An overlap where other.dragStartY differs from shape.dragStartX marks shape red
				// and lists other once, via indexOf, to be moved back.
				if ((other.dragStartY != shape.dragStartX) && (ok)) {
					if (localArrayList2.indexOf(other) < 0)
						localArrayList2.add(other);
					redPaths.add(other);
				}

				// The opposite case, an overlap with equal values, marks shape green.
				if ((other.dragStartY != shape.dragStartX) || (!ok))
					continue;
				greenPaths.add(other);
			}

			if (greenPaths.size() > 0)
				localArrayList1.add(path1);
			if (redPaths.size() <= 0)
				continue;
			localArrayList3.add(path1);
		}

		TimerTask localPathFlashTask = new PathFlashTask(localArrayList1,
				localArrayList3);
		Timer localTimer = new Timer();
		// Repeats every 200ms until a draw succeeds, because the task cancels itself only after
		// locking the canvas. The timer is cancelled after the wait below.
		localTimer.schedule(localPathFlashTask, 0L, 200L);
		try {
			// Blocks the calling thread for 500ms, so the flash is drawn before the items move
			// back.
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		localTimer.cancel();
		for (int i1 = 0; i1 < localArrayList2.size(); i1++) {
			((ShapeGroup) localArrayList2.get(i1))
					.translate(-paramFloat1, -paramFloat2);
		}
	}

	/**
	 * Extra pointers going down are ignored.
	 */
	@Override
	public final void onPointerDown(MotionEvent evt) {
	}

	@Override
	public final void onPointerUp(MotionEvent evt) {
		// Lifting an extra pointer only refreshes the canvas.
		refreshCanvas();
	}

	/**
	 * One-shot flash drawn straight onto the surface: green paths first, then red paths on top,
	 * each filled at alpha 50 so the content underneath stays visible.
	 */
	final class PathFlashTask extends TimerTask {
		ArrayList<Path> greenPaths;
		ArrayList<Path> redPaths;

		PathFlashTask(ArrayList<Path> p1, ArrayList<Path> p2) {
			this.greenPaths = p1;
			this.redPaths = p2;
		}

		@Override
		public final void run() {
			// Locks a fixed 2000x1200 area, larger than the region the paths are clipped to in
			// width.
			Canvas localCanvas = CanvasTouchController.this.view.getHolder().lockCanvas(
					new Rect(0, 0, 2000, 1200));
			if (localCanvas == null)
				return;
			Paint localPaint1 = new Paint();
			localPaint1.setAntiAlias(true);
			localPaint1.setColor(Color.argb(50, 0, 255, 0));
			localPaint1.setStyle(Style.FILL);
			for (int i = 0; i < this.greenPaths.size(); i++)
				localCanvas.drawPath(this.greenPaths.get(i), localPaint1);

			localPaint1.setColor(Color.argb(50, 255, 0, 0));
			for (int j = 0; j < this.redPaths.size(); j++)
				localCanvas.drawPath(this.redPaths.get(j), localPaint1);

			CanvasTouchController.this.view.getHolder().unlockCanvasAndPost(localCanvas);
			cancel();
		}
	}
}
