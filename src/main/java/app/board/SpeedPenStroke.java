/*
 * Draws a freehand pen stroke whose width shrinks as the pen moves faster and whose round pen tip
 * is squashed into a tilted ellipse. During live drawing, drawPreview seeds three nearly
 * coincident points. Each updatePreview then appends a smoothed midpoint with a width from
 * computeWidth and paints only the newest four-point segment, and drawHandles appends the final
 * raw point. These three share the ctrlA–ctrlD window and strokeWidth2, so drawPreview must run
 * first. draw later repaints every four-point window from the stored points and widths, and the
 * collect methods cut the stroke and rebuild each piece with freshly computed widths.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.FloatMath;

import java.util.ArrayList;

/**
 * Point storage (points, count, appendPoint) and the tint and style fields are inherited; this
 * class adds one width per point and the skewed-pen drawing.
 */
public final class SpeedPenStroke extends DefaultShape {
	
	/**
	 * Area touched by the latest updatePreview segment, padded by 1.5 times its width on each
	 * side; only updatePreview sets it.
	 */
	RectF dirtyRect;
	public int color;
	/**
	 * Upper cap for every width computeWidth returns, the starting width of a live stroke, and the
	 * padding used by getHandleBounds.
	 */
	public int maxWidth;
	
	/**
	 * Sliding window of the last four live points; created by drawPreview, so updatePreview and
	 * drawHandles fail with a null pointer if it has not run.
	 */
	private PointF ctrlA, ctrlB, ctrlC, ctrlD;
	
	/**
	 * Running width of the live stroke, starting at maxWidth and updated once per updatePreview.
	 */
	float strokeWidth2;
	/**
	 * One entry per point from the fourth on. draw reads widths.get(i-3) for the segment
	 * ending at point i, so widths.size() must stay at least count - 3.
	 */
	public ArrayList<Float> widths = new ArrayList<Float>();
	private static int initialCount = 1;
	private static int spareIndex = 0;
	
	/**
	 * Leaves color and maxWidth at 0, so every computed width is capped at 0 until maxWidth is
	 * set.
	 */
	public SpeedPenStroke(){
		
	}
	
	public SpeedPenStroke(int color, int width){
		this.color = color;
		this.maxWidth = width;
	}
	
	@Override
	public final Object clone(){
		SpeedPenStroke spk = (SpeedPenStroke) super.clone();
		// Gives the copy its own list holding the same width values, so adding widths to the clone
		// leaves the original's list unchanged.
		spk.widths = new ArrayList<Float>();
		for(int i=0;i<widths.size();i++){
			spk.widths.add(widths.get(i));
		}
		return spk;
	}
	
	// Width shrinks with the distance between points (faster movement draws thinner), changing by at most 2 per step
	private float computeWidth(float lastWidth, PointF pi_1, PointF pi) {
		// Speed is measured as the distance between the two points passed in.
		float maxLength = 16.0f;
		float currentLength = FloatMath.sqrt((pi_1.x - pi.x)*(pi_1.x - pi.x) + (pi_1.y - pi.y)*(pi_1.y - pi.y));
		float K = 1.0f - currentLength / maxLength;
		// Every distance above 12.8 gives K below 0.2 and is pinned to 0.15, so the target width
		// never falls below 20*0.15*maxWidth/12 = a quarter of maxWidth.
		if(K < 0.2f) K = 0.15f;
		// With maxWidth 12: distance 0 gives w = 20 (capped to 12 below), and distance 8 gives K =
		// 0.5 and w = 10.
		float w = 20.f*K*maxWidth/12.f;

		if(Math.abs(lastWidth - w) > 2.0f){
			// (w - lastWidth)*2/|lastWidth - w| is exactly +2 or -2, so the width steps 2 toward
			// the target; for example, lastWidth 12 and w 3 give 10.
			lastWidth = (w - lastWidth)*2/Math.abs(lastWidth - w) + lastWidth;
		}else{
			lastWidth = w;
		}

		if(lastWidth > maxWidth) lastWidth = maxWidth;
		return lastWidth;
	}

	@Override
	public final void drawPreview(Canvas canvas, PointF pt) {
		ctrlA = new PointF();
		ctrlB = new PointF();
		ctrlC = new PointF();
		ctrlD = new PointF();

		ctrlA.x = pt.x;
		ctrlA.y = pt.y;

		// The seeds sit 0.1 apart diagonally, so the first segment has distinct points even before
		// the pen moves.
		ctrlB.x = pt.x + 0.1f;
		ctrlB.y = pt.y + 0.1f;

		ctrlC.x = pt.x + 0.2f;
		ctrlC.y = pt.y + 0.2f;

		strokeWidth2 = maxWidth;
		
		clear2();
		appendPoint(new PointF(ctrlA.x, ctrlA.y));
		appendPoint(new PointF(ctrlB.x, ctrlB.y));
		appendPoint(new PointF(ctrlC.x, ctrlC.y));
	}

	@Override
	public final void updatePreview(Canvas canvas, PointF pt){
		// Uses the midpoint between the last point and the touch to smooth the path; for example,
		// C (10,10) and pt (20,30) give D (15,20).
		ctrlD.x = (ctrlC.x + pt.x)/2.f;
		ctrlD.y = (ctrlC.y + pt.y)/2.f;

		appendPoint(new PointF(ctrlD.x, ctrlD.y));
		// The width comes from the distance between ctrlB and ctrlD, two points apart, and one
		// width is stored per appended point.
		strokeWidth2 = computeWidth(strokeWidth2, ctrlB, ctrlD);
		widths.add(strokeWidth2);

		PointF pointA = new PointF();
		PointF pointB = new PointF();
		PointF pointC = new PointF();
		PointF pointD = new PointF();
		
		// rotation by -45 degrees, x stretched by 2 to undo the canvas scale below
		float ca = FloatMath.cos(-0.7853982f);
		float sa = FloatMath.sin(-0.7853982f);
		
		// Each point is mapped through the inverse of the canvas rotate and scale below, so it
		// lands back at its own position; only the pen shape is changed by the transform.
		pointA.x = 2*(ctrlA.x*ca + ctrlA.y*sa);
		pointA.y = -ctrlA.x*sa + ctrlA.y*ca;

		pointB.x = 2*(ctrlB.x*ca + ctrlB.y*sa);
		pointB.y = -ctrlB.x*sa + ctrlB.y*ca;

		pointC.x = 2*(ctrlC.x*ca + ctrlC.y*sa);
		pointC.y = -ctrlC.x*sa + ctrlC.y*ca;

		pointD.x = 2*(ctrlD.x*ca + ctrlD.y*sa);
		pointD.y = -ctrlD.x*sa + ctrlD.y*ca;

		Path path = new Path();
		Path path2 = new Path();

		path.moveTo(pointA.x, pointA.y);

		path.lineTo(pointB.x, pointB.y);

		path.lineTo(pointC.x, pointC.y);

		path.lineTo(pointD.x, pointD.y);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int drawColor = color;
		if(this.tinted){
			drawColor = MiscUtils.invertColorIfMatch(drawColor, this.colorIndex);
		}
		paint.setColor(drawColor);
		paint.setStrokeWidth(strokeWidth2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
		paint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too

		// Rotating by -45 degrees and halving x squashes the round stroke into an ellipse tilted
		// 45 degrees, so the line looks thinner in one diagonal direction than the other.
		canvas.save();
		canvas.rotate(-45.0f);
		canvas.scale(1/2.f, 1);
		canvas.drawPath(path, paint);
		canvas.restore();
		
		path2.moveTo(ctrlA.x, ctrlA.y);
		path2.lineTo(ctrlB.x, ctrlB.y);
		path2.lineTo(ctrlC.x, ctrlC.y);
		path2.lineTo(ctrlD.x, ctrlD.y);
		dirtyRect = new RectF();
		path2.computeBounds(dirtyRect, true);
		// Pads the point bounds by 1.5 times the width on each side; for example, bounds
		// (10,10)-(20,20) at width 4 become (4,4)-(26,26).
		dirtyRect = new RectF(dirtyRect.left - strokeWidth2*1.5f,dirtyRect.top - strokeWidth2*1.5f,  
				dirtyRect.left - strokeWidth2*1.5f + dirtyRect.width() + strokeWidth2*3.f, 
				dirtyRect.top - strokeWidth2*1.5f + dirtyRect.height() + strokeWidth2*3.f);

		// Slides the window one point forward; ctrlD is overwritten by the next call.
		ctrlA.x = ctrlB.x;
		ctrlA.y = ctrlB.y;

		ctrlB.x = ctrlC.x;
		ctrlB.y = ctrlC.y;

		ctrlC.x = ctrlD.x;
		ctrlC.y = ctrlD.y;
	}
	
	@Override
	public final void drawHandles(Canvas canvas, PointF pt){
		// Takes the raw touch point rather than a midpoint and reuses the current width without
		// recomputing it, and does not slide the window.
		ctrlD.x = pt.x;
		ctrlD.y = pt.y;
		appendPoint(new PointF(ctrlD.x, ctrlD.y));
		widths.add(strokeWidth2);

		PointF pointA = new PointF();
		PointF pointB = new PointF();
		PointF pointC = new PointF();
		PointF pointD = new PointF();
		
		float ca = FloatMath.cos(-0.7853982f);
		float sa = FloatMath.sin(-0.7853982f);
		
		pointA.x = 2*(ctrlA.x*ca + ctrlA.y*sa);
		pointA.y = -ctrlA.x*sa + ctrlA.y*ca;

		pointB.x = 2*(ctrlB.x*ca + ctrlB.y*sa);
		pointB.y = -ctrlB.x*sa + ctrlB.y*ca;

		pointC.x = 2*(ctrlC.x*ca + ctrlC.y*sa);
		pointC.y = -ctrlC.x*sa + ctrlC.y*ca;

		pointD.x = 2*(ctrlD.x*ca + ctrlD.y*sa);
		pointD.y = -ctrlD.x*sa + ctrlD.y*ca;
		

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		int drawColor = color;
		if(this.tinted){
			drawColor = MiscUtils.invertColorIfMatch(drawColor, this.colorIndex);
		}
		paint.setColor(drawColor);
		paint.setStrokeWidth(strokeWidth2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
		paint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
		Path path = new Path();

		path.moveTo(pointA.x, pointA.y);

		path.lineTo(pointB.x, pointB.y);

		path.lineTo(pointC.x, pointC.y);

		path.lineTo(pointD.x, pointD.y);

		canvas.save();
		canvas.rotate(-45.0f);
		canvas.scale(1/2.f, 1);
		canvas.drawPath(path, paint);
		canvas.restore();
	}

	@Override
	public final void draw(Canvas canvas){
		// With fewer than four points nothing is drawn.
		if(count >= 4){
			Path path;

			float ca = FloatMath.cos(-0.7853982f);
			float sa = FloatMath.sin(-0.7853982f);

			// The skewing transform is set once for all segments; the points are pre-mapped inside
			// the loop exactly as in updatePreview.
			canvas.save();
			canvas.rotate(-45.0f);
			canvas.scale(1/2.f, 1);

			PointF pi_3 = points.get(0);
			PointF pi_2 = points.get(1);
			PointF pi_1 = points.get(2);
			PointF pi;

			// Each step draws the polyline through points i-3..i, so neighbouring segments overlap
			// by three points; count 6 gives three drawPath calls, for i = 3, 4 and 5.
			for(int i = 3; i <= count-1; i++){
				pi = points.get(i);

				path = new Path();
				PointF pointA = new PointF();
				PointF pointB = new PointF();
				PointF pointC = new PointF();
				PointF pointD = new PointF();
				pointA.x = 2*(pi_3.x*ca + pi_3.y*sa);
				pointA.y = -pi_3.x*sa + pi_3.y*ca;

				pointB.x = 2*(pi_2.x*ca + pi_2.y*sa);
				pointB.y = -pi_2.x*sa + pi_2.y*ca;

				pointC.x = 2*(pi_1.x*ca + pi_1.y*sa);
				pointC.y = -pi_1.x*sa + pi_1.y*ca;

				pointD.x = 2*(pi.x*ca + pi.y*sa);
				pointD.y = -pi.x*sa + pi.y*ca;
				path.moveTo(pointA.x, pointA.y);
				path.lineTo(pointB.x, pointB.y);
				path.lineTo(pointC.x, pointC.y);

				path.lineTo(pointD.x, pointD.y);

				Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
				int drawColor = color;
				if(this.tinted){
					drawColor = MiscUtils.invertColorIfMatch(drawColor, this.colorIndex);
				}
                mPaint.setColor(drawColor);
                // Segment i uses the width stored when point i was appended, which is entry i-3.
                mPaint.setStrokeWidth(widths.get(i-3));
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
                mPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too


                canvas.drawPath(path, mPaint);
                pi_3 = pi_2;
                pi_2 = pi_1;
                pi_1 = pi;
			}
			canvas.restore();
		}
	}

	@Override
	public final void moveBy(float tx, float ty) {

		super.moveBy(tx, ty);

	}
	
	/**
	 * This override only delegates; the stored widths are not scaled here.
	 */
	@Override
	public final void scaleAbout(float Sx, float Sy, PointF P){
		super.scaleAbout(Sx, Sy, P);
	}
	
	@Override
	public final void rotateAbout(float theta, PointF P){
		super.rotateAbout(theta, P);
	}

	@Override
	public final RectF getHandleBounds(int options){
		// The bounds are taken from cubic curves through each four-point window, while draw paints
		// polylines through the same points.
		Path path = new Path();
		RectF result = null;

		PointF p1 = new PointF();
		PointF p2 = new PointF();
		PointF p3 = new PointF();
		PointF p4 = new PointF();

		// With fewer than four points the loop never runs and the bounds come from an empty path.
		for(int i = 3; i < this.count; i++){
			if(i == 3){
				p1 = points.get(0);
				p2 = points.get(1);
				p3 = points.get(2);
			}
			p4 = points.get(i);

			path.moveTo(p1.x, p1.y);
			path.cubicTo(p2.x, p2.y, p3.x, p3.y, p4.x, p4.y);

			p1 = p2;
			p2 = p3;
			p3 = p4;
		}

		result = new RectF();
		path.computeBounds(result, true);
		// Any nonzero option pads the box by maxWidth on the left and top but by twice maxWidth on
		// the right and bottom; for example, (10,10,50,30) with maxWidth 5 becomes (5,5,60,40).
		if(options != 0){
			result.left -= maxWidth;
			result.top -= maxWidth;
			result.right += maxWidth * 2;
			result.bottom += maxWidth * 2;
		}
		return result;
	}
	
	@Override
	public final Transform getTransform(){
		Transform t = new Transform();
		// Uses the unpadded bounds with zero angle and unit scale.
		t.bounds = getHandleBounds(0);
		t.angle = 0;
		t.scaleX = 1;
		t.scaleY = 1;
		return t;
	}
	
	@Override
	public final boolean isValid(){
		return count <= 1;
	}

	@Override
	public final boolean collectInRegion(Region r, ArrayList<BoardElement> collected) {
		ArrayList<ArrayList<PointF>> partials = new ArrayList<ArrayList<PointF>>();
		ArrayList<Integer> indices = new ArrayList<Integer>();
		// The splitter fills partials with the point runs and indices with an index per run; that
		// index is used below to look up the run's starting width.
		boolean intersect = GeometryUtils.splitOutsideRegion(partials, points, r, indices);
		if(intersect){
			for (int p=0; p < partials.size(); ++p) {
				ArrayList<PointF> stroke_partial = partials.get(p);

				// Runs of a single point are skipped, as is everything when the stroke has no
				// widths yet.
				if(stroke_partial.size() < 2) continue;
				if(widths.size() <= 0) continue;

				int prev_cut_index = 0;
				if (p != 0) {
					prev_cut_index = indices.get(p);
				}

				// Initialize the partial stroke
				SpeedPenStroke partial_stk;
				float partial_width = 0.f;

				// A partial whose index falls outside widths is dropped rather than given an
				// invented width.
				if (prev_cut_index < widths.size() && prev_cut_index >= 0) {
					partial_width = widths.get(prev_cut_index); // matched width - to be safe
				} else {
					continue;
				}
				
				partial_stk = new SpeedPenStroke(this.color, this.maxWidth);
				int scount = 1;
				PointF p1 = stroke_partial.get(0);
				PointF p2, p3, p4;
				
				// Only a run at index 0 with at least four points keeps its own first four points;
				// every other run is seeded from its first point plus three points 0.1, 0.2 and
				// 0.3 away, and the loop resumes from its second point.
				if(prev_cut_index == 0){
					if(stroke_partial.size() >= 4){
						p1 = stroke_partial.get(0);

						p2 = stroke_partial.get(1);

						p3 = stroke_partial.get(2);

						p4 = stroke_partial.get(3);

						scount = 4;
					}else{
						p1 = new PointF(p1.x, p1.y);
						p2 = new PointF(p1.x + 0.1f, p1.y + 0.1f);
						p3 = new PointF(p1.x + 0.2f, p1.y + 0.2f);
						p4 = new PointF(p1.x + 0.3f, p1.y + 0.3f);
					}
				}else{
					p1 = new PointF(p1.x, p1.y);
					p2 = new PointF(p1.x + 0.1f, p1.y + 0.1f);
					p3 = new PointF(p1.x + 0.2f, p1.y + 0.2f);
					p4 = new PointF(p1.x + 0.3f, p1.y + 0.3f);
				}
				partial_stk.appendPoint(new PointF(p1.x, p1.y));
				partial_stk.appendPoint(new PointF(p2.x, p2.y));
				partial_stk.appendPoint(new PointF(p3.x, p3.y));
				partial_stk.appendPoint(new PointF(p4.x, p4.y));
				// One width for the four opening points, then one per later point, keeps the
				// partial's widths at count - 3, as draw expects.
				partial_stk.widths.add(partial_width);
				
				// Shifts the window so that p2 is two points behind the next point read, matching
				// the spacing used in updatePreview.
				if (4 == scount) {
					p1.x = p2.x; p1.y = p2.y;
					p2.x = p3.x; p2.y = p3.y;
					p3.x = p4.x; p3.y = p4.y;
				}

				// Fill the partial stroke
				int pcount = stroke_partial.size();
				for (int j = scount; j < pcount; ++j) {
					PointF pt = stroke_partial.get(j);

					partial_stk.appendPoint(new PointF(pt.x, pt.y));

					//compute the width:
					partial_width = computeWidth(partial_width, p2, pt);
					partial_stk.widths.add(partial_width);

					p1.x = p2.x; p1.y = p2.y;
					p2.x = p3.x; p2.y = p3.y;
					p3.x = pt.x; p3.y = pt.y;
				}
				// The piece takes this stroke's style before it is added.
				if (partial_stk.count > 1) {
					partial_stk.copyStyleFrom(this);
					collected.add(partial_stk);
				}
			}
		}
		// Reports whether the region cut the stroke, even if no piece was added.
		return intersect;
	}

	@Override
	public final boolean collectInPolygon(ArrayList<PointF> polygon,
			ArrayList<BoardElement> collected, Boolean allPoints) {
		ArrayList<ArrayList<PointF>> partials = new ArrayList<ArrayList<PointF>>();
		ArrayList<Integer> indices = new ArrayList<Integer>();
		// Follows collectInRegion step for step; only the splitting call differs, and the same
		// starting-width and seeding rules apply.
		boolean intersect = GeometryUtils.clipPolygon(partials, points, polygon, indices);
		if(intersect){
			for (int p=0; p < partials.size(); ++p) {
				ArrayList<PointF> stroke_partial = partials.get(p);

				if(stroke_partial.size() < 2) continue;
				if(widths.size() <= 0) continue;

				int prev_cut_index = 0;
				if (p != 0) {
					prev_cut_index = indices.get(p);
				}

				// Initialize the partial stroke
				SpeedPenStroke partial_stk;
				float partial_width = 0.f;

				if (prev_cut_index < widths.size() && prev_cut_index >= 0) {
					partial_width = widths.get(prev_cut_index); // matched width - to be safe
				} else {
					continue;
				}
				
				partial_stk = new SpeedPenStroke(this.color, this.maxWidth);
				int scount = 1;
				PointF p1 = stroke_partial.get(0);
				PointF p2, p3, p4;
				
				if(prev_cut_index == 0){
					if(stroke_partial.size() >= 4){
						p1 = stroke_partial.get(0);

						p2 = stroke_partial.get(1);

						p3 = stroke_partial.get(2);

						p4 = stroke_partial.get(3);

						scount = 4;
					}else{
						p1 = new PointF(p1.x, p1.y);
						p2 = new PointF(p1.x + 0.1f, p1.y + 0.1f);
						p3 = new PointF(p1.x + 0.2f, p1.y + 0.2f);
						p4 = new PointF(p1.x + 0.3f, p1.y + 0.3f);
					}
				}else{
					p1 = new PointF(p1.x, p1.y);
					p2 = new PointF(p1.x + 0.1f, p1.y + 0.1f);
					p3 = new PointF(p1.x + 0.2f, p1.y + 0.2f);
					p4 = new PointF(p1.x + 0.3f, p1.y + 0.3f);
				}
				partial_stk.appendPoint(new PointF(p1.x, p1.y));
				partial_stk.appendPoint(new PointF(p2.x, p2.y));
				partial_stk.appendPoint(new PointF(p3.x, p3.y));
				partial_stk.appendPoint(new PointF(p4.x, p4.y));
				partial_stk.widths.add(partial_width);
				
				if (4 == scount) {
					p1.x = p2.x; p1.y = p2.y;
					p2.x = p3.x; p2.y = p3.y;
					p3.x = p4.x; p3.y = p4.y;
				}

				// Fill the partial stroke
				int pcount = stroke_partial.size();
				for (int j = scount; j < pcount; ++j) {
					PointF pt = stroke_partial.get(j);

					partial_stk.appendPoint(new PointF(pt.x, pt.y));

					//compute the width:
					partial_width = computeWidth(partial_width, p2, pt);
					partial_stk.widths.add(partial_width);

					p1.x = p2.x; p1.y = p2.y;
					p2.x = p3.x; p2.y = p3.y;
					p3.x = pt.x; p3.y = pt.y;
				}
				if (partial_stk.count > 1) {
					partial_stk.copyStyleFrom(this);
					collected.add(partial_stk);
				}
			}
		}
		return intersect;
	}
}
