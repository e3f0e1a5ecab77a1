/*
 * Paints a freehand stroke as parallel coloured bands, one per entry in colors, whose centres sit
 * strokeWidth7 apart, with the first band running on the recorded points themselves. While the
 * user drags, drawPreview resets a three-point window and each updatePreview call records a point
 * and paints straight band segments directly onto the canvas. Once input ends, drawHandles pads
 * the point list and computeOutlines turns it into per-band polylines in outlines. draw renders
 * those polylines, moveBy and rotateAbout shift them in place, and scaleAbout rebuilds them.
 * collectInRegion and collectInPolygon cut the points into runs and return each run as a new
 * stroke with the same bands.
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

public final class BrushStroke extends DefaultShape {

	private static int instanceCount = 0;
	/**
	 * One band per entry: index 0 is drawn along the points themselves, and index j is offset to
	 * one side by j times strokeWidth7.
	 */
	private ArrayList<Integer> colors;
	/**
	 * Serves both as every band's paint width and as the spacing between neighbouring band
	 * centres, so the bands touch edge to edge.
	 */
	public int strokeWidth7;
	/**
	 * Holds one list per colour, filled by computeOutlines as consecutive (start, end) pairs, one
	 * pair per segment; the end of one pair equals the start of the next, so draw can join them
	 * all with lineTo.
	 */
	ArrayList<ArrayList<PointF>> outlines = new ArrayList<ArrayList<PointF>>();
	/**
	 * Bounds from the last updatePreview call, grown on every side by strokeWidth7 times the
	 * number of colours so they cover the outermost band.
	 */
	RectF bounds;
	/**
	 * startPoint, midPoint and endPoint form a sliding window over the last three preview points;
	 * updatePreview moves it forward after each call.
	 */
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	PointF endPoint = new PointF();
	/**
	 * Stays false until the first updatePreview call; while it is false the window holds only two
	 * distinct points and nothing is painted.
	 */
	boolean hasPrevious;

	/**
	 * Leaves colors null and strokeWidth7 at zero, so a colour list must be supplied before any
	 * drawing or outline method runs.
	 */
	public BrushStroke() {
	}

	/**
	 * Copies the colour list, so later changes to the caller's list do not change this stroke's
	 * bands.
	 */
	public BrushStroke(ArrayList<Integer> colors, int strokeWidth7) {
		this.colors = new ArrayList<Integer>();
		for (int i = 0; i < colors.size(); i++) {
			Integer sample = colors.get(i);
			Integer clone = sample.intValue();

			this.colors.add(clone);
		}
		this.strokeWidth7 = strokeWidth7;
	}

	// custom copy
	@Override
	public Object clone() {
		// Gives the copy its own colour list and its own PointF objects in outlines, so moving or
		// rotating the copy's outlines in place leaves this stroke untouched.
		BrushStroke newShape = null;
		newShape = (BrushStroke) super.clone();
		newShape.colors = new ArrayList<Integer>();
		for (int i = 0; i < this.colors.size(); i++) {
			Integer sample = colors.get(i);
			newShape.colors.add(sample);
		}
		newShape.outlines = new ArrayList<ArrayList<PointF>>();
		for (int i = 0; i < this.outlines.size(); i++) {
			ArrayList<PointF> copy = new ArrayList<PointF>();
			for (PointF p : this.outlines.get(i)) {
				copy.add(new PointF(p.x, p.y));
			}
			newShape.outlines.add(copy);
		}

		return newShape;

	}

	/**
	 * Starts a new preview: all three window points collapse onto the touch point, clear2 runs,
	 * and the touch point becomes the first recorded point.
	 */
	@Override
	public void drawPreview(Canvas canvas, PointF point) {
		// reset the stroke to start at the given point
		startPoint.x = point.x;
		startPoint.y = point.y;
		midPoint.x = point.x;
		midPoint.y = point.y;
		endPoint.x = point.x;
		endPoint.y = point.y;
		hasPrevious = false;
		this.clear2();
		this.addPoint(new PointF(point.x, point.y));

	}

	/**
	 * Paints the newest part of the stroke straight onto the canvas without building outlines.
	 * Trace: after drawPreview at P0, a call at P1 paints nothing and leaves start at P0 and mid
	 * at P1. A call at P2 then paints each band from the offset of P0 to the offset of P2 and
	 * slides the window to start P1, mid P2. The next call paints P1 to P3, so consecutive spans
	 * overlap by one point.
	 */
	@Override
	public void updatePreview(Canvas canvas, PointF point) {
		Path path = new Path();

		// set up the source list of points
		ArrayList<PointF> srcPoints = new ArrayList<PointF>();
		ArrayList<PointF> outPoints = new ArrayList<PointF>();
		ArrayList<PointF> inPoints = new ArrayList<PointF>();

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		// ///////////////////////////////////////
		// fill up the list of source points
		endPoint.x = point.x;
		endPoint.y = point.y;

		// record the new point
		this.addPoint(new PointF(point.x, point.y));

		for (int i = 0; i < colors.size(); i++) {
			outPoints.add(new PointF(0, 0));
			inPoints.add(new PointF(0, 0));
			outlines.add(new ArrayList<PointF>());
		}

		path.moveTo(startPoint.x, startPoint.y);

		srcPoints.add(new PointF(startPoint.x, startPoint.y));
		srcPoints.add(new PointF(midPoint.x, midPoint.y));
		srcPoints.add(new PointF(endPoint.x, endPoint.y));

		int srcSize;
		if (hasPrevious) {
			srcSize = 3;
		} else {
			srcSize = 2;
		}

		// set up the outgoing collection
		outPoints.get(0).x = srcPoints.get(0).x;
		outPoints.get(0).y = srcPoints.get(0).y;
		// i starts *high* and stops before the first color
		for (int i = colors.size() - 1; i > 0; i--) {
			// Band j starts j widths from the start point, turned 90 degrees from the
			// start-to-middle direction; band 0 keeps the start point itself.
			int distance = i * strokeWidth7;
			if (srcSize > 1) {
				// offset perpendicular to the first segment
				float angle = (float) (Math.atan2(
						srcPoints.get(1).y - srcPoints.get(0).y,
						srcPoints.get(1).x - srcPoints.get(0).x) + Math.PI / 2);
				float sini = FloatMath.sin(angle);
				float cosi = FloatMath.cos(angle);
				outPoints.get(i).x = srcPoints.get(0).x + (distance * cosi);
				outPoints.get(i).y = srcPoints.get(0).y + (distance * sini);

			}
		}

		// only draw the end if there are 3 + points
		if (srcSize > 2) {
			// Because srcSize is 3 here, i only takes the values 1 and 2, and only the pass with i
			// equal to 2 paints anything.
			for (int i = 1; i < srcSize; i++) {
				inPoints.get(0).x = srcPoints.get(i).x;
				inPoints.get(0).y = srcPoints.get(i).y;
				// only the last segment is drawn
				if (i == srcSize - 1) {
					// i starts *high* and stops before the first color
					for (int j = colors.size() - 1; j > 0; j--) {
						int distance = j * strokeWidth7;
						boolean valid = true;
						int k = 0;
						float angle = (float) (Math.atan2(srcPoints.get(
								srcSize - 1).y
								- srcPoints.get(srcSize - 2).y,
								srcPoints.get(srcSize - 1).x
										- srcPoints.get(srcSize - 2).x));
						angle += Math.PI / 2;
						// Tries one side first. If the band segment from its outgoing point
						// crosses or touches the centre segment, the angle flips by pi and the
						// other side is tried. After at most five tries the last one is kept;
						// having flipped four times, it lies on the same side as the first.
						while (valid) {
							float sini = FloatMath.sin(angle);
							float cosi = FloatMath.cos(angle);
							inPoints.get(j).x = srcPoints.get(i).x
									+ (distance * cosi);
							inPoints.get(j).y = srcPoints.get(i).y
									+ (distance * sini);

							// see if they cross
							if (!isValidTurn(inPoints.get(j), outPoints.get(j),
									srcPoints.get(i), srcPoints.get(i - 1))) {
								valid = false;
							}
							// give up after a few flips
							if (k > 3) {
								break;
							}
							k++;
							angle += Math.PI;
						}

						// All bands share one width; only the colour changes from band to band.
						paint.setStrokeWidth(strokeWidth7);
						paint.setColor(colors.get(j));
						canvas.drawLine(outPoints.get(j).x, outPoints.get(j).y,
								inPoints.get(j).x, inPoints.get(j).y, paint);
						path.lineTo(inPoints.get(j).x, inPoints.get(j).y);
					}

					inPoints.get(0).x = srcPoints.get(srcSize - 1).x;
					inPoints.get(0).y = srcPoints.get(srcSize - 1).y;

					// The centre band is painted last, from the start point to the end point, so
					// it lies on top of the offset bands.
					paint.setStrokeWidth(strokeWidth7);
					paint.setColor(colors.get(0));
					canvas.drawLine(outPoints.get(0).x, outPoints.get(0).y,
							inPoints.get(0).x, inPoints.get(0).y, paint);
					path.lineTo(inPoints.get(0).x, inPoints.get(0).y);

				}
			}

		}

		// ///////////////////
		// get the bounds

		bounds = new RectF();
		path.computeBounds(bounds, true);

		// The path holds only the centre line, so the box is grown by the full band spread on
		// every side; with three colours and a width of 4 that adds 12 units each way.
		bounds = new RectF(bounds.left - (strokeWidth7 * colors.size()),
				bounds.top - (strokeWidth7 * colors.size()),
						bounds.right + (strokeWidth7 * colors.size()), 
						bounds.bottom + (strokeWidth7 * colors.size()));

		// The start is advanced only after a call in which a previous segment existed; on the
		// first call it stays at the touch point so the next call can reach back to it.
		if (hasPrevious) {
			// replace the start point with the middle one
			this.startPoint.x = this.midPoint.x;
			this.startPoint.y = this.midPoint.y;
		}

		// remember that a previous segment exists
		hasPrevious = true;
		// make the end point the middle
		this.midPoint.x = this.endPoint.x;
		// The newest point becomes the middle, so the next call paints from start across two
		// recorded points.
		this.midPoint.y = this.endPoint.y;

	}

	/**
	 * Pads the stroke to at least three points by shifting the last point 0.1 in x and y and
	 * passing it to addPoint, then rebuilds outlines; the loop ends only because addPoint raises
	 * getCount.
	 */
	@Override
	public void drawHandles(Canvas canvas, PointF point) {
		while (this.getCount() < 3) {

			PointF p = this.points.get(this.getCount() - 1);
			p.x = p.x + 0.1f;
			p.y = p.y + 0.1f;
			this.addPoint(p);
		}
		this.computeOutlines();
	}

	/**
	 * Rebuilds outlines from the recorded points. Each band starts perpendicular to the first
	 * segment, is mitred at each interior point along the bisector of the two neighbouring
	 * segments, and ends perpendicular to the last segment; band 0 follows the points exactly. A
	 * single point leaves every outline empty.
	 */
	private void computeOutlines() {
		// set up the source list of points
		ArrayList<PointF> srcPoints = new ArrayList<PointF>();
		ArrayList<PointF> outPoints = new ArrayList<PointF>();
		ArrayList<PointF> inPoints = new ArrayList<PointF>();

		// ///////////////////////////////////////
		// copy over the points into the source list
		int srcSize = this.getCount();
		outlines = null;
		// A fresh list of lists replaces the old one, so repeated calls never append to earlier
		// segments.
		outlines = new ArrayList<ArrayList<PointF>>();
		for (int i = 0; i < this.getCount(); i++) {
			srcPoints.add(new PointF(this.points.get(i).x, this.points
					.get(i).y));
		}

		for (int i = 0; i < colors.size(); i++) {
			outPoints.add(new PointF(0, 0));
			inPoints.add(new PointF(0, 0));
			outlines.add(new ArrayList<PointF>());
		}

		outPoints.get(0).x = srcPoints.get(0).x;
		outPoints.get(0).y = srcPoints.get(0).y;
		// i starts *high* and stops before the first color
		for (int i = colors.size() - 1; i > 0; i--) {
			int distance = i * strokeWidth7;
			if (srcSize > 1) {
				// offset perpendicular to the first segment
				float angle = (float) (Math.atan2(
						srcPoints.get(1).y - srcPoints.get(0).y,
						srcPoints.get(1).x - srcPoints.get(0).x) + Math.PI / 2);
				float sini = FloatMath.sin(angle);
				float cosi = FloatMath.cos(angle);
				outPoints.get(i).x = srcPoints.get(0).x + (distance * cosi);
				outPoints.get(i).y = srcPoints.get(0).y + (distance * sini);

			}
		}

		// only build outlines if there are 2 + points
		if (srcSize >= 2) {
			for (int i = 1; i < srcSize; i++) {
				inPoints.get(0).x = srcPoints.get(i).x;
				inPoints.get(0).y = srcPoints.get(i).y;
				// the segments in between
				if (i != srcSize - 1) {
					// i starts *high* and stops before the first color
					for (int j = colors.size() - 1; j > 0; j--) {
						int distance = j * strokeWidth7;
						boolean valid = true;
						int k = 0;

						// bisect the angle between the neighbouring segments
						float angleNPlus1 = (float) Math.atan2(srcPoints.get(i).y
								- srcPoints.get(i-1).y, srcPoints.get(i).x
								- srcPoints.get(i - 1).x);
						// angleNPlus1 points along the incoming segment (from i-1 to i) and angleN
						// points back along the outgoing one (from i+1 to i); their mean plus pi
						// gives the bisector direction used for the band point.
						float angleN = (float) Math.atan2(srcPoints.get(i).y
								- srcPoints.get(i+1).y, srcPoints.get(i).x
								- srcPoints.get(i + 1).x);
						float angle = (float) ((angleNPlus1 + angleN) / 2f + Math.PI);
						// Half the angle between the two arms meeting at point i; its sine sets
						// the miter length below.
						float deltaAngle = (float) (float) Math.abs(angleNPlus1
								- angleN)/2f;

						// Uses the same side-flipping search as the preview, against the segment
						// just ending at point i.
						while (valid) {
							float sini = FloatMath.sin(angle);
							float cosi = FloatMath.cos(angle);
							float m;
							m = FloatMath.sin(deltaAngle);
							float ft;
							// The offset along the bisector is distance divided by
							// sin(deltaAngle), which keeps the band at its distance from both
							// segments. A straight run gives deltaAngle pi/2 and ft equal to
							// distance; a right-angle turn gives pi/4 and about 1.41 times
							// distance. When the arms meet at less than 60 degrees the sine drops
							// below 0.5, and the length is held at twice the distance instead of
							// growing without limit.
							if (m < .5) {
								ft = distance * 2;
							} else {
								ft = (distance / Math.abs(m));
							}

							inPoints.get(j).x = srcPoints.get(i).x
									+ (ft * cosi);
							inPoints.get(j).y = srcPoints.get(i).y
									+ (ft * sini);

							// see if they cross
							if (!isValidTurn(inPoints.get(j), outPoints.get(j),
									srcPoints.get(i), srcPoints.get(i - 1))) {
								valid = false;
							}
							
							// give up after a few flips
							if (k > 3) {
								break;
							}
							k++;
							
							// add 1/2 circle
							angle += Math.PI;
						}

						// Each interior point closes one segment per band, so the band's outgoing
						// point and its new mitred point are appended as a pair.
						ArrayList<PointF> outline = outlines.get(j);

						outline.add(new PointF(outPoints.get(j).x, outPoints
								.get(j).y));
						outline.add(new PointF(inPoints.get(j).x, inPoints
								.get(j).y));
					}

					ArrayList<PointF> outline = outlines.get(0);

					outline.add(new PointF(outPoints.get(0).x, outPoints
							.get(0).y));
					outline.add(new PointF(inPoints.get(0).x, inPoints.get(0).y));

					// set the outgoing points to the incoming ones for next
					// segment
					for (int j = 0; j < colors.size(); j++) {
						// The mitred points become the start of the next segment, which is why
						// consecutive pairs share their joining point.
						outPoints.get(j).x = inPoints.get(j).x;
						outPoints.get(j).y = inPoints.get(j).y;
					}

				} else {
					// the last segment

					// i starts *high* and stops before the first color
					for (int j = colors.size() - 1; j > 0; j--) {
						// On the last segment, band ends are placed perpendicular to the final
						// segment direction with no miter.
						int distance = j * strokeWidth7;
						boolean valid = true;
						int k = 0;
						float angle = (float) (Math.atan2(srcPoints.get(
								srcSize - 1).y
								- srcPoints.get(srcSize - 2).y,
								srcPoints.get(srcSize - 1).x
										- srcPoints.get(srcSize - 2).x));
						angle += Math.PI / 2;
						while (valid) {
							float sini = FloatMath.sin(angle);
							float cosi = FloatMath.cos(angle);
							inPoints.get(j).x = srcPoints.get(i).x
									+ (distance * cosi);
							inPoints.get(j).y = srcPoints.get(i).y
									+ (distance * sini);

							// see if they cross
							if (!isValidTurn(inPoints.get(j), outPoints.get(j),
									srcPoints.get(i), srcPoints.get(i - 1))) {
								valid = false;
							}
							// give up after a few flips
							if (k > 3) {
								break;
							}
							k++;
							angle += Math.PI;
						}

						ArrayList<PointF> outline = outlines.get(j);

						outline.add(new PointF(outPoints.get(j).x, outPoints
								.get(j).y));
						outline.add(new PointF(inPoints.get(j).x, inPoints
								.get(j).y));
					}

					// The centre band simply ends on the last recorded point.
					inPoints.get(0).x = srcPoints.get(srcSize - 1).x;
					inPoints.get(0).y = srcPoints.get(srcSize - 1).y;

					ArrayList<PointF> outline = outlines.get(0);

					outline.add(new PointF(outPoints.get(0).x, outPoints
							.get(0).y));
					outline.add(new PointF(inPoints.get(0).x, inPoints.get(0).y));

				}
			}
		}
	}

	/**
	 * Returns the bounds of cubic curves through the points: each curve runs from point i-3 to
	 * point i, with points i-2 and i-1 as controls, for every i from 3 up, so three or fewer
	 * points add no curve. When inflate is non-zero, the box grows by one width at left and top
	 * and by two widths at right and bottom.
	 */
	@Override
	public RectF getHandleBounds(int inflate) {
		Path path = new Path();

		// These locals shadow the preview window fields and are re-pointed at stored points rather
		// than copied; no point is changed here.
		PointF startPoint = new PointF();
		PointF midPoint = new PointF();
		PointF endPoint = new PointF();
		PointF p = new PointF();

		int minPoints = 3;

		for (int i = minPoints; i < this.count; i++) {
			if (i == minPoints) {
				// set up middle points
				startPoint = this.points.get(0);
				midPoint = this.points.get(1);
				endPoint = this.points.get(2);
			}
			// go the next point
			p = this.points.get(i);
			path.moveTo(startPoint.x, startPoint.y);

			path.cubicTo(midPoint.x, midPoint.y, endPoint.x, endPoint.y,
							p.x, p.y);

			// advance the points

			// replace the start point
			startPoint = midPoint;
			// make the end point the middle
			midPoint = endPoint;
			// make the current point the new end
			endPoint = p;
		}
		RectF b = new RectF();
		path.computeBounds(b, true);
		if (inflate != 0){
			b.left -= strokeWidth7;
			b.top -= strokeWidth7;
			
			b.right += strokeWidth7 * 2;
			b.bottom += strokeWidth7 * 2;
		}
		

		return b;

	}

	/**
	 * Draws each band's outline as one open polyline in its colour, with round joins and caps over
	 * the joins between segments. Every outline must already hold a point, so computeOutlines has
	 * to run first.
	 */
	@Override
	public void draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		for (int i = 0; i < colors.size(); i++) {
			Path path = new Path();
			ArrayList<PointF> outline = outlines.get(i);
			path.moveTo(outline.get(0).x, outline.get(0).y);

			for (int j = 1; j < outline.size(); j++) {
				path.lineTo(outline.get(j).x, outline.get(j).y);
			}
			paint.setStrokeWidth(strokeWidth7);
			paint.setColor(colors.get(i));
			canvas.drawPath(path, paint);

		}
	}

	/**
	 * Reports an unrotated, unscaled state, with the curve bounds taken without inflation.
	 */
	@Override
	public Transform getTransform() {
		// make a transform
		Transform transform = new Transform();

		transform.bounds = this.getHandleBounds(0);
		transform.angle = 0f;
		transform.scaleX = 1f;
		transform.scaleY = 1f;

		return transform;
	}

	/**
	 * Returns true only for a stroke with zero or one point.
	 */
	@Override
	public boolean isValid() {
		if (this.count <= 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Its sign tells on which side of the line through c and b the point a lies; zero means the
	 * three points are collinear.
	 */
	private static float cross(PointF a, PointF b, PointF c) {
		float result;
		result = (a.x - c.x) * (b.y - c.y) - (b.x - c.x) * (a.y - c.y);

		return result;
	}

	/**
	 * False when segment A–B stays clear of segment C–D in the way the band placement loops stop
	 * on: C and D strictly on one side of A–B, and A and B strictly on one side of C–D. Any other
	 * case, crossing or touching included, gives true, and the loops flip the band point.
	 */
	private static boolean isValidTurn(PointF pointA, PointF pointB,
			PointF pointC, PointF pointD) {
		boolean result = true;
		// cross(C,B,A) and cross(B,D,A) have opposite signs exactly when C and D lie on the same
		// side of the line through A and B, hence the test for a negative product; the inner test
		// does the same for A and B against C–D.
		if (cross(pointC, pointB, pointA) * cross(pointB, pointD, pointA) < 0) {
			if (cross(pointA, pointD, pointC) * cross(pointD, pointB, pointC) < 0) {
				result = false;
			} else {
				result = true;
			}
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * After the base class moves the points, every outline point gets the same offset, so the
	 * outlines need no rebuild; orig is the very object being written.
	 */
	@Override
	public void moveBy(float toX, float toY) {
		super.moveBy(toX, toY);
		// shift the outlines as well
		for (int i = 0; i < this.outlines.size(); i++) {
			ArrayList<PointF> outline = outlines.get(i);
			for (int j = 0; j < outline.size(); j++) {
				PointF orig = outline.get(j);
				outline.get(j).x = orig.x + toX;
				outline.get(j).y = orig.y + toY;
			}
		}

	}

	/**
	 * Outlines are rebuilt rather than scaled, so band spacing stays strokeWidth7 whatever the
	 * scale factors.
	 */
	@Override
	public void scaleAbout(float toX, float toY, PointF anchor) {

		super.scaleAbout(toX, toY, anchor);
		// rebuild the outlines
		this.computeOutlines();

	}
	
	/**
	 * Rotation keeps distances, so rotating each outline point about the same anchor keeps the
	 * bands the same distance apart; the results are written into the existing PointF objects.
	 */
	@Override
	public void rotateAbout(float angle, PointF anchor) {

		super.rotateAbout(angle, anchor);

		// rotate the outlines as well
		for (int i = 0; i < this.outlines.size(); i++) {
			ArrayList<PointF> outline = outlines.get(i);
			for (int j = 0; j < outline.size(); j++) {
				PointF newPoint = GeometryUtils.rotatePoint(outline.get(j),
						anchor, angle);
				outline.get(j).x = newPoint.x;
				outline.get(j).y = newPoint.y;
			}
		}

	}

	/**
	 * Has GeometryUtils.splitOutsideRegion cut the points into runs. When it reports a result,
	 * each run becomes a new stroke with this stroke's colours, width, tint and colour index and
	 * freshly built outlines, and is appended to accum; the splitter's result is returned.
	 */
	@Override
	public boolean collectInRegion(Region region,
			ArrayList<BoardElement> accum) {
		boolean didCollect = false;

		ArrayList<ArrayList<PointF>> splits = new ArrayList<ArrayList<PointF>>();
		ArrayList<Integer> masks = new ArrayList<Integer>();
		didCollect = GeometryUtils.splitOutsideRegion(splits, this.points,
				region, masks);
		if (didCollect) {

			for (int i = 0; i < splits.size(); i++) {
				ArrayList<PointF> split = splits.get(i);
				// A run with a single point gets a second point 0.1 away in x and y, so it has a
				// segment to build outlines from.
				while (split.size() < 2) {
					PointF p = new PointF(split.get(split.size() - 1));
					split.add(new PointF(p.x + 0.1f, p.y+ 0.1f));
				}

				BrushStroke trot = new BrushStroke(this.colors,
						this.strokeWidth7);
				for (int j = 0; j < split.size(); j++) {
					trot.addPoint(split.get(j));
				}
				// The count is checked again on the new stroke itself, because computeOutlines
				// needs at least two points to produce any band pairs.
				while (trot.count < 2) {
					PointF p = new PointF(trot.points.get(trot.count - 1));
					trot.addPoint(new PointF(p.x + 0.1f, p.y + 0.1f));
				}
				trot.tinted = this.tinted;
				trot.colorIndex = this.colorIndex;
				trot.computeOutlines();
				accum.add(trot);
			}
		}

		return didCollect;
	}

	/**
	 * Works like collectInRegion, but the runs come from GeometryUtils.clipPolygon against the
	 * polygon; strict is not read.
	 */
	@Override
	public boolean collectInPolygon(ArrayList<PointF> polygon,
			ArrayList<BoardElement> accum, Boolean strict) {
		boolean didCollect = false;
		ArrayList<ArrayList<PointF>> splits = new ArrayList<ArrayList<PointF>>();
		ArrayList<Integer> masks = new ArrayList<Integer>();
		didCollect = GeometryUtils.clipPolygon(splits, this.points, polygon,
				masks);
		if (didCollect) {
			for (int i = 0; i < splits.size(); i++) {
				ArrayList<PointF> split = splits.get(i);
				while (split.size() < 2) {
					PointF p = new PointF(split.get(split.size() - 1));
					split.add(new PointF(p.x + 0.1f, p.y + 0.1f));
				}

				BrushStroke trot = new BrushStroke(this.colors,
						this.strokeWidth7);
				for (int j = 0; j < split.size(); j++) {
					trot.addPoint(split.get(j));
				}
				while (trot.count < 2) {
					PointF p = new PointF(trot.points.get(trot.count - 1));
					trot.addPoint(new PointF(p.x + 0.1f, p.y + 0.1f));
				}
				trot.tinted = this.tinted;
				trot.colorIndex = this.colorIndex;
				trot.computeOutlines();
				accum.add(trot);
			}
		}

		return didCollect;
	}
}
