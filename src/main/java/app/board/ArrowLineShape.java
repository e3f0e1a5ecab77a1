/*
 * Draws a two-point straight line, optionally with a triangular arrow head and a dashed body, and
 * answers the board's bounds, selection and opacity queries for it. Points live in the inherited
 * points list and count. drawPreview seeds a start and a nudged end, and updatePreview then moves
 * the end while dragging. draw renders points 0 and 1 only. Move, scale and rotate defer to
 * PolylineShape, while isHandleHit and hitTest rewrite the alpha of color in place.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

public final class ArrowLineShape extends PolylineShape {

	private String tag;
	public boolean closed;

	public int color;
	public int strokeWidth;
	private int dashLength;
	private int style;
	private int ordinal;
	private int index;
	public static int defaultStep = 1;
	public static int defaultStart = 0;

	public ArrowLineShape() {
	}

	public ArrowLineShape(int color, int strokeWidth, int dashLength, int style, String tag, int ordinal, Boolean closed, int index) {
		this.color = color;
		this.strokeWidth = strokeWidth;
		this.dashLength = dashLength;
		this.style = style;
		this.tag = tag;
		this.ordinal = ordinal;
		this.closed = closed;
		this.index = index;
	}

	@Override
	public Object clone() {
		ArrowLineShape shape = (ArrowLineShape) super.clone();
		// The tag gets its own String instance; the point copies come from PolylineShape.clone.
		shape.tag = this.tag == null ? null : new String(this.tag);
		return shape;
	}

	@Override
	public void draw(Canvas canvas) {

		// Dash pattern of 5 px on and 10 px off, applied to the line only when the arrow head is
		// shown, so arrowed lines come out dashed and plain ones solid.
		float[] intervals = new float[]{5f, 10f, 5f, 10f};

		Paint paint = new Paint();
		paint.setAntiAlias(true); // 消除锯齿
		paint.setColor(tinted ? MiscUtils.invertColorIfMatch(color, colorIndex) : color);
		paint.setStrokeWidth(strokeWidth); // 线条的宽度
		paint.setStyle(Paint.Style.STROKE); // 画线模式
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		if(showArrow) {
			final Paint mPaint = new Paint();
			mPaint.setColor(Color.BLUE);// 设置画笔颜色
			mPaint.setStyle(Paint.Style.STROKE);// 设置画笔的风格为空心
			mPaint.setStrokeWidth(3f);// 设置画笔的空心的线宽
			mPaint.setAntiAlias(true);// 消除锯齿

			// draw needs at least two points, here and for the line below; drawPreview provides
			// them.
			PointF start = points.get(0);
			PointF end = points.get(1);

			double degree;
			PointF tri = new PointF();

			// The head tip sits 25 px from the start, or from the end when direction is non-zero,
			// along the angle given by GeometryUtils.angleFrom. That angle is in radians.
			if(direction == 0) {
				degree = GeometryUtils.angleFrom(start, end);
				tri.x = (float)(start.x+Math.cos(degree)*25);
				tri.y = (float)(start.y+Math.sin(degree)*25);
			} else {
				degree = GeometryUtils.angleFrom(end, start);
				tri.x = (float)(end.x+Math.cos(degree)*25);
				tri.y = (float)(end.y+Math.sin(degree)*25);
			}

			// arrow head sides at +/- 22.5 degrees, 28 px long
			PointF p0 = new PointF((float)(tri.x-Math.cos(0.39269908169872414+degree)*28.0), (float)(tri.y-Math.sin(0.39269908169872414+degree)*28.0));
			// Both base corners lie 28 px back from the tip, so the head points along degree. Its
			// base midpoint lies 28·cos(22.5°) ≈ 25.9 px behind the tip, just past the chosen
			// endpoint, which sits 25 px behind.
			PointF p1 = new PointF((float)(tri.x-Math.cos(degree-0.39269908169872414)*28.0), (float)(tri.y-Math.sin(degree-0.39269908169872414)*28.0));

			Path path = new Path();

			path.moveTo(tri.x, tri.y);
			path.lineTo(p0.x, p0.y);
			path.lineTo(p1.x, p1.y);
			path.lineTo(tri.x, tri.y);

			canvas.drawPath(path, mPaint);

			DashPathEffect effects = new DashPathEffect(intervals, 1);
			paint.setAntiAlias(true);
			paint.setPathEffect(effects);
		}

		PointF start = points.get(0);
		PointF end = points.get(1);

		canvas.drawLine(start.x, start.y, end.x, end.y, paint);
	}

	@Override
	public void moveBy(float dx, float dy) {
		super.moveBy(dx, dy);
	}

	@Override
	public void scaleAbout(float mx, float my, PointF point) {
		super.scaleAbout(mx, my, point);
	}

	@Override
	public void rotateAbout(float angle, PointF point) {
		super.rotateAbout(angle, point);
	}

	/**
	 * Bounds come from a path through the first count points, computed exactly. When
	 * forSelectedStatus is non-zero, the box grows by strokeWidth on the left and top and by twice
	 * that on the right and bottom; e.g. (10,10,50,30) with width 4 becomes (6,6,58,38).
	 */
	@Override
	public RectF getHandleBounds(int forSelectedStatus) {
		RectF bounds = new RectF();

		Path path = new Path();
		for (int i = 0; i < count; i++) {
			PointF pt = points.get(i);
			if (i == 0)
				path.moveTo(pt.x, pt.y);
			else
				path.lineTo(pt.x, pt.y);
		}
		path.computeBounds(bounds, true);

		if(forSelectedStatus != 0) {
			bounds.left -= strokeWidth;
			bounds.top -= strokeWidth;
			bounds.right += strokeWidth*2;
			bounds.bottom += strokeWidth*2;
		}

		return bounds;
	}

	@Override
	public Transform getTransform() {
		Transform transform = new Transform();
		transform.bounds = getHandleBounds(0);
		transform.angle = 0.0f;
		transform.scaleX = 1.0f;
		transform.scaleY = 1.0f;
		return transform;
	}

	@Override
	public boolean isValid() {
		return count <= 1;
	}

	/**
	 * With bForce it returns false at once. Otherwise it returns true only if every point, rounded
	 * to whole pixels, lies inside the polygon's region; it never adds to elements.
	 */
	@Override
	public boolean collectInPolygon(ArrayList<PointF> polygon, ArrayList<BoardElement> elements, Boolean bForce) {
		if(bForce) {
			return false;
		}

		// test whether total inside
		Region region = GeometryUtils.polygonToRegion(polygon);
		for (int i = 0; i < count; i++) {
			int x = Math.round(points.get(i).x);
			int y = Math.round(points.get(i).y);

			if(!region.contains(x, y)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The end sits 0.1 px off diagonally, so addPoint's duplicate check keeps it and the line has
	 * two points from the start.
	 */
	@Override
	public void drawPreview(Canvas canvas, PointF point) {
		count = 0;
		addPoint(point); // start

		PointF end = new PointF();
		end.x = point.x + 0.1f;
		end.y = point.y + 0.1f;
		addPoint(end); // end
	}

	@Override
	public void updatePreview(Canvas canvas, PointF point) {
		setPoint(1, point);	// current end
	}

	@Override
	public void drawHandles(Canvas canvas, PointF point) {
	};

	/**
	 * Treats alpha as a transparency percentage: 0 gives alpha 255, 100 gives 0, and 40 gives
	 * 60*255/100 = 153; RGB is kept.
	 */
	@Override
	public boolean isHandleHit(int alpha) {
		color = Color.argb(Math.round((100 - alpha) * 255 / 100), Color.red(color), Color.green(color), Color.blue(color));
		return true;
	};

	/**
	 * Moves alpha the fraction step/direction toward the numSteps target in integer math; e.g.
	 * alpha 255, numSteps 40 (target 153), step 1, direction 4 gives 255 + (-102)/4 = 230.
	 */
	@Override
	public boolean hitTest(int numSteps, int step, int direction) {
		int currentAlpha = Color.alpha(color);
		int value = Math.round((100 - numSteps) * 255 /100);
		color = Color.argb(currentAlpha+(value-currentAlpha)*step/direction, Color.red(color), Color.green(color), Color.blue(color));
		return true;
	}
}
