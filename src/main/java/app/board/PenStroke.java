/*
 * Holds one freehand stroke as a list of points and a Path. While the finger moves, drawTo smooths
 * each step with quadratic curves and paints just that step onto a given canvas. buildPath later
 * rebuilds the whole Path from the points with the same smoothing, and draw strokes that Path with
 * round joins and caps.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

public final class PenStroke extends AbstractShape {
	public float scale = 1.0f;
	public float offsetX = 0.0f;
	public float offsetY = 0.0f;
	public float screenWidth = CameraUtils.windowWidth;
	public float screenHeight = CameraUtils.windowHeight;

	Paint paint = new Paint();

	Path path = null;
	PointF lastPoint;
	int pointCount;

	public PenStroke() {

		color = Color.RED;
		width = 5;

		paint.setColor(color);
		paint.setStrokeWidth(width);
		path = new Path();
		lastPoint = new PointF();
		pointCount = 0;

	}

	public final void addPoint(PointF point) {
		// The count before the add marks where the new lineTo segments start.
		pointCount = points.size();

		if (pointCount == 0) {
			points.add(point);
			path.reset();
			path.moveTo(point.x, point.y);

			path.lineTo(point.x, point.y);
		} else {
			points.add(point);

			int ii = points.size();
			for (int i = pointCount; i < ii; i++) {
				PointF this_point = points.get(i);
				path.lineTo(this_point.x, this_point.y);
			}
		}

		pointCount = points.size();

	}

	@Override
	public final void draw(Canvas canvas) {
		Paint paint=new Paint();
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(width);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		canvas.drawPath(path, paint);
	}

	public final void drawTo(Canvas canvas, PointF newPoint) {

		pointCount = points.size();
		boolean hasNewLine = false;
		// Moves of 4 pixels or less are ignored and lastPoint stays put, so small jitter
		// accumulates until it passes the threshold.
		if (distance(lastPoint, newPoint) > 4) {
			hasNewLine = true;
		}

		if (hasNewLine) {
			double x1 = lastPoint.x;
			double y1 = lastPoint.y;
			double x2 = newPoint.x;
			double y2 = newPoint.y;
			// Midpoint of the step: from (0,0) to (10,0) it is (5,0), which is where the
			// persistent curve ends.
			float x1_new = (float) (x1 * 0.5 + x2 * 0.5);
			float y1_new = (float) (y1 * 0.5 + y2 * 0.5);
			path.quadTo((float) lastPoint.x, (float) lastPoint.y,
					(float) (lastPoint.x * 0.5 + newPoint.x * 0.5),
					(float) (lastPoint.y * 0.5 + newPoint.y * 0.5));

			addPoint(newPoint);
			if (canvas != null) {
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setColor(color);
				paint.setStrokeWidth(width);
				paint.setStyle(Paint.Style.STROKE);

				paint.setStrokeJoin(Paint.Join.ROUND);
				paint.setStrokeCap(Paint.Cap.ROUND);
				// The step is drawn as its own path from lastPoint through the midpoint to the new
				// point, so only the new piece is painted on the canvas.
				Path c_path = new Path();
				c_path.moveTo((float) lastPoint.x, (float) lastPoint.y);
				c_path.quadTo((float) lastPoint.x, (float) lastPoint.y,
						x1_new, y1_new);
				c_path.quadTo(x1_new, y1_new, (float) newPoint.x,
						(float) newPoint.y);
				canvas.drawPath(c_path, paint);

				// lastPoint advances only when a canvas was supplied.
				lastPoint.x = newPoint.x;
				lastPoint.y = newPoint.y;
			}

		}
	}

	/**
	 * Each accepted point more than 4 pixels from the previous accepted one adds a curve ending at
	 * their midpoint, so the rebuilt path stops at the midpoint of the last step.
	 */
	public final void buildPath(Path c_path, int pointCount) {
		c_path.reset();

		float startX = 0;
		float startY = 0;

		for (int i = 0; i < pointCount; i++) {
			if (i == 0) {
				PointF point = points.get(i);
				c_path.moveTo(point.x, point.y);
				startX = point.x;
				startY = point.y;
			} else {
				PointF point = points.get(i);

				if (distance(new PointF(startX, startY), point) > 4) {
					double x1 = startX;
					double y1 = startY;
					double x2 = point.x;
					double y2 = point.y;
					float x1_new = (float) (x1 * 0.5 + x2 * 0.5);
					float y1_new = (float) (y1 * 0.5 + y2 * 0.5);

					c_path.quadTo((float) startX, (float) startY, x1_new,
							y1_new);

					startX = point.x;
					startY = point.y;
				}

			}
		}

	}

	private static double distance(PointF p1, PointF p2) {
		return Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y)
				* (p1.y - p2.y));
	}
}
