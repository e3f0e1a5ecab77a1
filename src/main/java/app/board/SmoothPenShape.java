/*
 * Records and draws a freehand pen stroke whose input is smoothed as it arrives. drawPreview must
 * start each stroke: it resets count and seeds the four history points that smoothAdd reads. Each
 * updatePreview then feeds a raw point through smoothAdd and draws only the segments it appended,
 * and drawHandles adds the final raw point. draw renders the whole stroke through a rotated,
 * half-width canvas so line thickness varies with direction. collectInRegion and collectInPolygon
 * cut the stroke into new SmoothPenShape pieces that keep its colour, width and tint.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.FloatMath;

import java.util.ArrayList;

public final class SmoothPenShape extends DefaultShape {

	public int color;
	public int strokeWidth;

	private PointF startPoint = new PointF();
	private PointF tempPoint = new PointF();

	private static int  		cursorStep 		= 1;
	private static int  		cursorStart 	= 0;


	public SmoothPenShape() {
	}

	public SmoothPenShape(int color, int strokeWidth) {
		this.color = color;
		this.strokeWidth = strokeWidth;
	}

	@Override
	public Object clone() {
		SmoothPenShape shape = (SmoothPenShape) super.clone();
		return shape;
	}

	@Override
	public void draw(Canvas canvas) {
		int n = count;

		// Points are rotated +45° with x doubled, and the canvas then applies scale(0.5,1) and
		// rotate(-45), which maps them back. The stroke width, however, is halved along one
		// diagonal, so thickness depends on direction. E.g. (1,0) becomes about (1.414, 0.707), is
		// halved to (0.707, 0.707), then rotated back to (1,0).
		float sine = FloatMath.sin(-(float) Math.PI/4);
		float cosine = FloatMath.cos(-(float) Math.PI/4);

		Path path = new Path();
		PointF start = new PointF();  //，记录起点
		PointF end = new PointF();  //记录终点

		for (int i = 0; i < n; i++) {
			PointF pt = points.get(i);

			float x = pt.x * cosine + pt.y * sine;
			float y = -pt.x * sine + pt.y * cosine;

			if (i == 0) {
				start.x = x * 2;
				start.y = y;
				path.moveTo(start.x, start.y);
			} else {
				end.x = x * 2;
				end.y = y;
				path.lineTo(end.x, end.y);
				start.set(end);
			}
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true); // 消除锯齿
		paint.setColor(tinted ? MiscUtils.invertColorIfMatch(color, colorIndex) : color);
		paint.setStrokeWidth(strokeWidth); // 线条的宽度
		paint.setStyle(Paint.Style.STROKE); // 画线模式
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		canvas.save();
		canvas.rotate(-45);
		canvas.scale(0.5f, 1);
		canvas.drawPath(path, paint);
		canvas.restore();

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

	@Override
	public RectF getHandleBounds(int forSelectedStatus) {
		RectF bounds = new RectF();

		Path path = new Path();
		int n = count;
		for (int i = 0; i < n; i++) {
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


	@Override
	public boolean collectInRegion(Region region, ArrayList<BoardElement> elements) {
		ArrayList<ArrayList<PointF>> polygons = new ArrayList<ArrayList<PointF>>();
		ArrayList<Integer> indeces = new ArrayList<Integer>();
		// splitOutsideRegion fills polygons with point runs and reports whether a split happened;
		// on false, elements is left untouched.
		boolean bSplitted = GeometryUtils.splitOutsideRegion(polygons, points, region, indeces);
		if(bSplitted) {
			for(int i=0; i<(int)polygons.size(); i++) {
				ArrayList<PointF> srcPoints = polygons.get(i);
				// Runs shorter than two points are padded with points 0.1 px diagonally past the
				// last one.
				while(srcPoints.size() < 2) {
					int n = srcPoints.size();
					PointF pt = new PointF(srcPoints.get(n-1).x+0.1f, srcPoints.get(n-1).y+0.1f);
					srcPoints.add(pt);
				}
				// addPoint drops consecutive duplicates, so a run like [(5,5),(5,5)] yields one
				// point, and the loop below restores a second at (5.1,5.1).
				SmoothPenShape shape = new SmoothPenShape(color, strokeWidth);
				for(int j=0; j<(int)srcPoints.size(); j++) {
					shape.addPoint(srcPoints.get(j));
				}

				// defend against bad shape like only one point
				while(shape.count < 2) {
					shape.addPoint(new PointF(shape.points.get(shape.count-1).x+0.1f, shape.points.get(shape.count-1).y+0.1f));
				}

				shape.tinted = tinted;
				shape.colorIndex = colorIndex;

				elements.add(shape);
			}
		}
		return bSplitted;
	}

	@Override
	public boolean collectInPolygon(ArrayList<PointF> polygon, ArrayList<BoardElement> elements, Boolean bForce) {
		ArrayList<ArrayList<PointF>> polygons = new ArrayList<ArrayList<PointF>>();
		ArrayList<Integer> indeces = new ArrayList<Integer>();
		// Works as collectInRegion does, but the runs come from clipPolygon against the polygon;
		// bForce is not read.
		boolean bSplitted = GeometryUtils.clipPolygon(polygons, points, polygon, indeces);
		if(bSplitted) {
			for(int i=0; i<(int)polygons.size(); i++) {
				ArrayList<PointF> srcPoints = polygons.get(i);
				
				// defend against bad shape like only one point
				while(srcPoints.size() < 2) {
					int n = srcPoints.size();
					PointF pt = new PointF(srcPoints.get(n-1).x+0.1f, srcPoints.get(n-1).y+0.1f);
					srcPoints.add(pt);
				}

				SmoothPenShape shape = new SmoothPenShape(color, strokeWidth);
				for(int j=0; j<(int)srcPoints.size(); j++) {
					shape.addPoint(srcPoints.get(j));
				}

				// defend against bad shape like only one point
				while(shape.count < 2) {
					shape.addPoint(new PointF(shape.points.get(shape.count-1).x+0.1f, shape.points.get(shape.count-1).y+0.1f));
				}

				shape.tinted = tinted;
				shape.colorIndex = colorIndex;

				elements.add(shape);
			}
		}
		return bSplitted;
	}

	@Override
	public void drawPreview(Canvas canvas, PointF point) {
		startPoint.x = point.x;
		startPoint.y = point.y;
		count = 0;
		addPoint(point);

		// All four history points start as copies of the first point, so the first smoothAdd sees
		// a zero-length step and only appends another copy of the start.
		prevPrevPoint = new PointF(points.get(0).x, points.get(0).y);
		prevPoint = new PointF(points.get(0).x, points.get(0).y);
		lastPoint = new PointF(points.get(0).x, points.get(0).y);
		currentPoint = new PointF(points.get(0).x, points.get(0).y);

	}

	@Override
	public void updatePreview(Canvas canvas, PointF point) {
		// n is the count before smoothAdd appends, so drawing starts from the old last point; e.g.
		// count 3 growing to 7 draws segments 2–3, 3–4, 4–5 and 5–6. It needs count ≥ 1, which
		// drawPreview provides.
		int n = count; // draw from new addPoint
		
		smoothAdd(point);
		count = points.size();

		Paint paint = new Paint();
		paint.setAntiAlias(true); // 消除锯齿
		paint.setColor(tinted ? MiscUtils.invertColorIfMatch(color, colorIndex) : color);
		paint.setStrokeWidth(strokeWidth); // 线条的宽度
		paint.setStyle(Paint.Style.STROKE); // 画线模式
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		for (int i = n; i < points.size(); i++) {
			PointF start = new PointF();  //，记录起点
			PointF end = new PointF();  //记录终点

			float sine = FloatMath.sin(-(float) Math.PI/4);
			float cosine = FloatMath.cos(-(float) Math.PI/4);

			float x = points.get(i-1).x;
			float y = points.get(i-1).y;
			start.x = (x * cosine + y * sine)*2;
			start.y = -x * sine + y * cosine;

			x = points.get(i).x;
			y = points.get(i).y;
			end.x = (x * cosine + y * sine)*2;
			end.y = -x * sine + y * cosine;

			canvas.save();
			canvas.rotate(-45);
			canvas.scale(0.5f,1);
			canvas.drawLine(start.x, start.y, end.x, end.y, paint);
			canvas.restore();
		}
	}

	@Override
	public void drawHandles(Canvas canvas, PointF point) {
		// After the smoothed points, the raw point is appended unchanged so the stroke ends
		// exactly where the input ended.
		smoothAdd(point);
		points.add(point); 
		count = points.size();
	};

	@Override
	public boolean isHandleHit(int alpha) {
		// Same opacity rules as ArrowLineShape: alpha is a transparency percentage, and hitTest
		// steps toward its target by step/direction.
		color = Color.argb(Math.round((100 - alpha) * 255 /100), Color.red(color), Color.green(color), Color.blue(color));
		return true;
	};

	@Override
	public boolean hitTest(int numSteps, int step, int direction) {
		int currentAlpha = Color.alpha(color);
		int value = Math.round((100 - numSteps) * 255 /100);
		color = Color.argb(currentAlpha+(value-currentAlpha)*step/direction, Color.red(color), Color.green(color), Color.blue(color));
		return true;
	}

	// damps the new point, then interpolates a Catmull-Rom segment when the last step was long enough
	private void smoothAdd(PointF newPoint) {
		currentPoint.set(newPoint.x, newPoint.y);
		// Damps the input: currentPoint keeps 4/5 of its step from lastPoint, so last (0,0) and
		// new (10,0) give (8,0).
		currentPoint.set(currentPoint.x-(currentPoint.x-lastPoint.x)/5.0f, currentPoint.y-(currentPoint.y-lastPoint.y)/5.0f);
		float distance = (float)GeometryUtils.distance(prevPoint, lastPoint);
		// The segment tested and emitted is prevPoint→lastPoint, one input behind the newest
		// point, and only segments longer than 20 px are interpolated.
		if(distance > 20.0f) {
			float u = 0.25f;
			PointF currentDrawPoint = new PointF(prevPoint.x, prevPoint.y);
			PointF pt = new PointF(0,0);
			while(u < 1.0f) {
				// Evaluated at u = 0.25, 0.5 and 0.75, with prevPrevPoint and currentPoint as
				// outer controls. With lastPoint added after, a long segment appends four points
				// and a short one appends one.
				pt.set(
						(float)(prevPoint.x+(-prevPrevPoint.x+lastPoint.x)*u*0.5+
								(2.0f*prevPrevPoint.x-5.0f*prevPoint.x+4.0f*lastPoint.x-currentPoint.x)*u*u*0.5+
								(-prevPrevPoint.x+3.0f*prevPoint.x-3.0f*lastPoint.x+currentPoint.x)*u*u*u*0.5),
								(float)(prevPoint.y+(-prevPrevPoint.y+lastPoint.y)*u*0.5+
										(2.0f*prevPrevPoint.y-5.0f*prevPoint.y+4.0f*lastPoint.y-currentPoint.y)*u*u*0.5+
										(-prevPrevPoint.y+3.0f*prevPoint.y-3.0f*lastPoint.y+currentPoint.y)*u*u*u*0.5));
				points.add(new PointF(pt.x, pt.y));
				u += 0.25f;
				currentDrawPoint.set(pt.x, pt.y);
			}
			pt.set(lastPoint.x, lastPoint.y);
			points.add(new PointF(pt.x, pt.y));
		} else {
			points.add(new PointF(lastPoint.x, lastPoint.y));
		}
		// Shifts the history window by one so the next call handles the following segment.
		prevPrevPoint.set(prevPoint.x, prevPoint.y);
		prevPoint.set(lastPoint.x, lastPoint.y);
		lastPoint.set(currentPoint.x, currentPoint.y);
	};


	// for smooth pen
	private PointF prevPrevPoint;
	/**
	 * These four points stay null until drawPreview sets them, so smoothAdd, updatePreview and
	 * drawHandles require drawPreview first.
	 */
	private PointF prevPoint;
	private PointF lastPoint;
	private PointF currentPoint;
}
