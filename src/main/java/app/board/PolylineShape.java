/*
 * Holds an ordered point list for shapes on the board and applies move, scale and rotate to it in
 * place. Only the first count entries count as the shape, and addPoint, appendPoint and clear2
 * keep count and the list in step. The drawing, bounds, hit-test and collection hooks here return
 * nothing, null or false, for subclasses to override. The tinted flag and colorIndex, set by
 * setSelected, setColorIndex or copyStyleFrom, are read by subclasses when picking a paint colour.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.FloatMath;

import java.util.ArrayList;

public class PolylineShape extends BoardElement {

	public ArrayList<PointF> points;
	
	/**
	 * Number of points in use. Loops here walk count, not points.size(), so the two must stay
	 * equal.
	 */
	protected int count = 0;
	protected boolean tinted;
	protected int colorIndex = -1;

	public boolean showArrow = false;
	public int shadowAlpha = 0x00;
	public int lineStyle = 0;
	public int direction = 0;

	protected float offsetX = 0f;
	protected float offsetY = 0f;
	protected float scaleX = 0f;
	protected float scaleY = 0f;

	protected final int handleSize = 5;

	protected final String separator = " ";

	public PolylineShape() {
		points = new ArrayList<PointF>();
	}

	@Override
	public Object clone() {
		PolylineShape shape = (PolylineShape) super.clone();

		// ArrayList.clone copies only references, so each PointF is replaced with a fresh copy;
		// otherwise moving the clone would move the original's points too.
		shape.points = (ArrayList<PointF>) points.clone();
		for (int i = 0; i < points.size(); i++) {
			shape.points.set(i, new PointF(points.get(i).x, points.get(i).y));
		}
		shape.count = this.count;
		shape.colorIndex = this.colorIndex;
		return shape;
	}

	/**
	 * Indexes at or past count are ignored. A copy of point is stored, so the caller may reuse its
	 * object.
	 */
	protected final void setPoint(int index, PointF point) {
		if (index < count) {
			PointF pt = new PointF(point.x, point.y);
			points.set(index, pt);
		}
	}

	public final int getCount() {
		return count;
	}

	/**
	 * The count is reset and the list is emptied, so later adds start at index 0.
	 */
	public final void clear2() {
		count = 0;
		points.clear();
	}

	// add a point if not the same as previous one
	public final void addPoint(PointF point) {
		// Only the previous point is compared, within 1e-8 per axis. The caller's PointF is stored
		// itself, not copied, so later changes to it move the shape.
		if(count > 0 && Math.abs(point.x-points.get(count-1).x) < 1e-08F &&
				Math.abs(point.y-points.get(count-1).y) < 1e-08F) {
			return;
		}
		count++;
		points.add(point);
	}

	// add a point
	public final void appendPoint(PointF point) {
		// Unlike addPoint, duplicates are kept.
		count++;
		points.add(point);
	}

	@Override
	public void draw(Canvas canvas) {

	}

	@Override
	public void moveBy(float dx, float dy) {
		for (int i = 0; i < count; i++) {
			points.get(i).x = points.get(i).x + dx;
			points.get(i).y = points.get(i).y + dy;
		}
	}

	@Override
	public void scaleAbout(float mx, float my, PointF point) {
		for (int i = 0; i < count; i++) {
			// Each point's offset from the pivot is multiplied; e.g. (10,4) about (0,0) with mx 2
			// and my 0.5 becomes (20,2).
			points.get(i).x = point.x + (points.get(i).x - point.x) * mx;
			points.get(i).y = point.y + (points.get(i).y - point.y) * my;
		}
	}

	@Override
	public void rotateAbout(float angle, PointF point) {

		float sine = FloatMath.sin(angle);
		float cosine = FloatMath.cos(angle);

		for (int i = 0; i < count; i++) { // anti clockwise
			// The offset is held in pt because x is overwritten before y is computed from the old
			// x. The angle is in radians: (1,0) about the origin by π/2 gives (0,1).
			PointF pt = new PointF(points.get(i).x-point.x, points.get(i).y-point.y);
			points.get(i).x = pt.x * cosine - pt.y * sine;
			points.get(i).y = pt.x * sine + pt.y * cosine;
			points.get(i).x = points.get(i).x + point.x;
			points.get(i).y = points.get(i).y + point.y;
		}

	}

	@Override
	public RectF getHandleBounds(int forSelectedStatus) {
		return null;
	}

	@Override
	public Transform getTransform() {
		return null;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public boolean collectInPolygon(ArrayList<PointF> polygon, ArrayList<BoardElement> elements, Boolean bForce) {
		return false;
	}

	@Override
	public void setColorIndex(int index) {
		colorIndex = index;
	}

	@Override
	public void setSelected(Boolean bTinted) {
		tinted = bTinted;
	}

	@Override
	public void drawPreview(Canvas canvas, PointF point) {

	}

	@Override
	public void updatePreview(Canvas canvas, PointF point) {
	}

	@Override
	public void drawHandles(Canvas canvas, PointF point) {
	};

	@Override
	public boolean isHandleHit(int alpha) {
		return false;
	};

	public final void copyStyleFrom(SpeedPenStroke stroke) {
		this.tinted = stroke.tinted;
		this.colorIndex = stroke.colorIndex;
	}

	@Override
	public boolean collectInRegion(Region region, ArrayList<BoardElement> elements) {
		return false;
	}

	@Override
	public boolean hitTest(int numSteps, int step, int direction) {
		return false;
	}
}
