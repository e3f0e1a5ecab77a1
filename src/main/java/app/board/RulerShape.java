/*
 * Draws a movable, rotatable pair of labelled axes crossing at a local origin, together with
 * freehand PathShape strokes kept in the same local frame, as one board element. Position lives in
 * left/top, rotation in angle (radians) and mirroring in scaleX/scaleY. draw applies these to the
 * canvas, in that order, before drawRuler and the strokes paint in local coordinates. scaleAbout
 * resizes the box and recentres the origin and strokes, rotateAbout turns the box about a pivot,
 * and collectInPolygon tests the four axis ends under the same transform. isHandleHit and hitTest
 * rewrite the alpha of the ruler colour and of every stroke colour.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class RulerShape extends BoardElement {
	public int color;
	public int strokeWidth10;
	protected float offsetX;
	private static int nextId = 1;
	private static int nextOrder = 1;
	private float height;
	private float width;
	private float left;
	private float top;
	private float angle;
	/**
	 * Is either 1 or -1 after scaleAbout, taken from the sign of scrollX; draw mirrors the whole
	 * ruler by it and collectInPolygon multiplies local offsets by it.
	 */
	private float scaleX;
	private float scaleY;
	private float scrollX;
	private float scrollY;
	public boolean locked;
	/**
	 * Crossing point of the two axes in local coordinates; drawRuler measures each half-axis from
	 * here to the box edges.
	 */
	private PointF origin;
	private float valueStep;
	private float scaleStep;
	/**
	 * Freehand strokes in the ruler's local frame, painted after the axes under the same transform
	 * and clip, and shifted along with the origin by scaleAbout.
	 */
	List<PathShape> strokes;
	protected float offsetY;
	protected float skew;
	protected final int maxLayers;
	protected float pivotX;
	private float tickSpacing;

	@Override
	public Object clone() {
		// A fresh origin, list and PathShape clones are built below so that the copy and the
		// original share none of these mutable objects.
		RulerShape shape = (RulerShape) super.clone();
		shape.origin = new PointF();
		shape.origin.x = this.origin.x;
		shape.origin.y = this.origin.y;
		shape.strokes = new ArrayList<PathShape>();
		for (int i = 0; i < this.strokes.size(); i++) {
			shape.strokes.add((PathShape) this.strokes.get(i).clone());
		}
		return shape;
	}

	public RulerShape() {
		this.pivotX = 0.0F;
		this.offsetY = 0.0F;
		this.skew = 0.0F;
		this.offsetX = 0.0F;
		this.maxLayers = 5;
		this.tickSpacing = 40.0F;
		this.angle = 0.0F;
		this.scaleX = 1.0F;
		this.scaleY = 1.0F;
		this.locked = false;
		this.origin = new PointF();
		this.strokes = new ArrayList<PathShape>();
	}

	@Override
	public void setColorIndex(int layer) {
	}

	@Override
	public void moveBy(float dx, float dy) {
		this.left += dx;
		this.top += dy;
	}

	@Override
	public void draw(Canvas c) {
		c.save();
		Log.e("fLeft is " + this.left, "fTop is " + this.top);
		c.translate(this.left, this.top);
		// Canvas.rotate takes degrees, so the radian angle is converted: π/2 gives 90.
		c.rotate((float) ((double) (this.angle * 180.0F) / 3.141592653589793));
		Log.e("angle is  " + this.angle, "fTop is " + this.top);
		// Translating first makes left/top the rotation pivot, and scaling last mirrors within the
		// already rotated frame about that same corner.
		c.scale(this.scaleX, this.scaleY);
		Log.e("scanX is  " + this.scaleX, "scanY is " + this.scaleY);
		// The clip is in local units and two pixels larger than the box; anything drawn past it,
		// such as the bottom axis overshoot, is hidden.
		c.clipRect(new RectF(0.0F, 0.0F, this.width + 2.0F, this.height + 2.0F));
		Log.e("fWidth is " + this.width, "fHeight is " + this.height);
		this.drawRuler(c);
		Log.e("fWidth is11122 " + this.width, "fHeight is112233 " + this.height);
		for (int i = 0; i < this.strokes.size(); ++i) {
			Log.e("fWidth is " + this.width, "size i is " + i);
			PathShape ps = this.strokes.get(i);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(ps.lineColor);
			paint.setStrokeWidth(ps.lineWidth);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setPathEffect(new CornerPathEffect(10.0F));
			c.drawPath(ps.path, paint);
		}
		c.restore();
	}

	@Override
	public void drawPreview(Canvas canvas, PointF ptRotationPoint) {
	}

	@Override
	public void updatePreview(Canvas canvas, PointF scrollInverted) {
	}

	@Override
	public void drawHandles(Canvas canvas, PointF scrollInverted) {
	}

	@Override
	public void scaleAbout(float dw, float dh, PointF center) {
		// Growth factors per axis: with width 200, dw 20 and scaleX 1 the factor is 220/200 = 1.1,
		// while with scaleX -1 the same drag shrinks the box. Width and height are divisors here,
		// so they must be nonzero.
		float scaleW = (this.width + (this.scaleX * dw)) / this.width;
		float scaleH = (this.height + (this.scaleY * dh)) / this.height;
		// The accumulated drag decides mirroring: once the total dw drops below zero, scaleX
		// becomes -1 and the ruler draws flipped.
		this.scrollX += dw;
		this.scrollY += dh;
		if (this.scrollX < 0.0F) {
			this.scaleX = -1.0F;
		} else {
			this.scaleX = 1.0F;
		}

		if (this.scrollY < 0.0F) {
			this.scaleY = -1.0F;
		} else {
			this.scaleY = 1.0F;
		}

		float originWidth = this.width;
		float originHeight = this.height;
		PointF p5 = new PointF(this.left + this.width, this.top + this.height);
		p5.x = this.left + ((p5.x - this.left) * scaleW);
		p5.y = this.top + (p5.y - this.top) * scaleH;
		this.width = Math.abs(p5.x - this.left);
		this.height = Math.abs(p5.y - this.top);
		// Half the growth goes to the origin and to every stroke, keeping them centred: growing
		// from 200 to 220 moves them 10 to the right.
		float fWidth = this.width - originWidth;
		float fHeight = this.height - originHeight;
		this.origin.x += fWidth / 2.0F;
		this.origin.y += fHeight / 2.0F;

		for (int i = 0; i < this.strokes.size(); ++i) {
			this.strokes.get(i).translate(fWidth / 2.0F, fHeight / 2.0F);
		}

	}

	@Override
	public void rotateAbout(float angleBTPh, PointF ptRotationPoint) {
		PointF p2 = new PointF(this.left, this.top);

		// The delta is wrapped into [-π, π] and then the sum is wrapped again; angle 3.0 plus 0.5
		// becomes 3.5 - 2π ≈ -2.78.
		while (angleBTPh > Math.PI) {
			angleBTPh = (float) ((double) angleBTPh - 2.0 * Math.PI);
		}

		while (angleBTPh < -Math.PI) {
			angleBTPh = (float) ((double) angleBTPh + 2.0 * Math.PI);
		}

		this.angle += angleBTPh;

		while (this.angle > Math.PI) {
			this.angle = (float) ((double) this.angle - 2.0 * Math.PI);
		}

		while (this.angle < -Math.PI) {
			this.angle = (float) ((double) this.angle + 2.0 * Math.PI);
		}

		// Only the top-left corner is moved; the contents follow because draw rotates about that
		// corner by the updated angle.
		p2 = GeometryUtils.rotatePoint(p2, ptRotationPoint, angleBTPh);
		this.left = p2.x;
		this.top = p2.y;
	}

	@Override
	public RectF getHandleBounds(int extraMargin) {
		// This is the unrotated box. A nonzero margin pads by strokeWidth10 on the left and top
		// but by twice that on the right and bottom: with strokeWidth10 4, left 10 and width 100,
		// it spans 6 to 118.
		RectF r = new RectF();
		r.left = this.left;
		r.top = this.top;
		r.right = this.left + this.width;
		r.bottom = this.top + this.height;
		if (extraMargin != 0) {
			r.left -= (float) this.strokeWidth10;
			r.top -= (float) this.strokeWidth10;
			r.right += (float) (this.strokeWidth10 * 2);
			r.bottom += (float) (this.strokeWidth10 * 2);
		}
		return r;
	}

	@Override
	public Transform getTransform() {
		Transform t = new Transform();
		t.bounds = this.getHandleBounds(0);
		t.angle = 0.0F;
		t.scaleX = 1.0F;
		t.scaleY = 1.0F;
		return t;
	}

	@Override
	public void setSelected(Boolean sel) {
	}

	@Override
	public boolean collectInPolygon(ArrayList<PointF> polygon, ArrayList<BoardElement> selected, Boolean invert) {
		if (invert) {
			return false;
		}
		Region poly = GeometryUtils.polygonToRegion(polygon);
		PointF p1 = new PointF();
		PointF p2 = new PointF();
		PointF p3 = new PointF();
		PointF p4 = new PointF();
		// The test points are the two ends of each axis, offset from left/top by the mirrored
		// local coordinates and then turned about left/top, the same pivot draw uses.
		PointF ls = new PointF(0.0F, 0.0F);
		p1.x = (this.left + (this.origin.x * this.scaleX));
		p1.y = this.top;
		p2.x = this.left;
		p2.y = (this.top + (this.origin.y * this.scaleY));
		p3.x = (this.left + (this.origin.x * this.scaleX));
		p3.y = (this.top + (this.height * this.scaleY));
		p4.x = (this.left + (this.width * this.scaleX));
		p4.y = (this.top + (this.origin.y * this.scaleY));
		ls.x = this.left;
		ls.y = this.top;
		PointF p1r = GeometryUtils.rotatePoint(p1, ls, this.angle);
		PointF p2r = GeometryUtils.rotatePoint(p2, ls, this.angle);
		PointF p3r = GeometryUtils.rotatePoint(p3, ls, this.angle);
		PointF p4r = GeometryUtils.rotatePoint(p4, ls, this.angle);
		// All four ends must lie in the region after rounding to whole pixels; the first one
		// outside returns false, and selected is never modified.
		if (!poly.contains(Math.round(p1r.x), Math.round(p1r.y))) {
			return false;
		} else if (!poly.contains(Math.round(p2r.x), Math.round(p2r.y))) {
			return false;
		} else if (!poly.contains(Math.round(p3r.x), Math.round(p3r.y))) {
			return false;
		} else {
			return poly.contains(Math.round(p4r.x), Math.round(p4r.y));
		}
	}

	@Override
	public boolean collectInRegion(Region region, ArrayList<BoardElement> selected) {
		return false;
	}

	@Override
	public boolean isValid() {
		return this.strokes.size() <= 0;
	}

	@Override
	public boolean isHandleHit(int handleId) {
		// handleId acts as a transparency percentage: alpha becomes 255*(100-handleId)/100 in
		// integer arithmetic, so 30 gives 17850/100 = 178. RGB is kept, and every stroke gets the
		// same alpha.
		this.color = Color.argb(Math.round(255 * (100 - handleId) / 100), Color.red(this.color),
				Color.green(this.color), Color.blue(this.color));
		for (int index = 0; index < this.strokes.size(); ++index) {
			PathShape ps = this.strokes.get(index);
			ps.lineColor = Color.argb(Math.round(255 * (100 - handleId) / 100), Color.red(ps.lineColor),
					Color.green(ps.lineColor), Color.blue(ps.lineColor));
		}
		return true;
	}

	@Override
	public boolean hitTest(int oldtransparency, int i, int transition_duration) {
		// Moves the current alpha a fraction i/transition_duration toward the alpha for
		// oldtransparency. With oldtransparency 50 the target is 127, so from 255 with i 1 and
		// duration 4 the alpha becomes 255 + (-128)/4 = 223. The division is on ints, so a
		// duration of 0 throws ArithmeticException.
		int newtransparency = Color.alpha(this.color);
		int trans = Math.round(255 * (100 - oldtransparency) / 100);
		this.color = Color.argb(newtransparency + ((trans - newtransparency) * i / transition_duration),
				Color.red(this.color), Color.green(this.color), Color.blue(this.color));
		for (int index = 0; index < this.strokes.size(); ++index) {
			PathShape ps = this.strokes.get(index);
			newtransparency = Color.alpha(ps.lineColor);
			ps.lineColor = Color.argb(newtransparency + ((trans - newtransparency) * i / transition_duration),
					Color.red(ps.lineColor), Color.green(ps.lineColor), Color.blue(ps.lineColor));
		}
		return true;
	}

	// Draws both axes through the origin with ticks, value labels and arrow heads.
	private void drawRuler(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(this.color);
		paint.setStrokeWidth((float) this.strokeWidth10);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setPathEffect(new CornerPathEffect(10.0F));
		Paint samllPaint = new Paint();
		samllPaint.setAntiAlias(true);
		samllPaint.setColor(this.color);
		samllPaint.setStrokeWidth((float) this.strokeWidth10);
		Paint fontPaint = new Paint();
		fontPaint.setColor(this.color);
		fontPaint.setStrokeWidth(1.0F);
		int tick_unit = 0;
		// tick is the room left of the origin, and the loop runs once for each whole spacing that
		// fits. With origin.x 100 and spacing 40, it draws ticks at 60 and 20 labelled -scaleStep
		// and -2*scaleStep, then stops because 120 > 100.
		float tick = this.origin.x - 0.0F;
		float t1 = this.origin.x;

		while (this.tickSpacing * (++tick_unit) <= tick) {
			canvas.drawLine(t1, this.origin.y, t1 - this.tickSpacing - 10.0F, this.origin.y, paint);
			canvas.drawLine(t1 - this.tickSpacing, this.origin.y, t1 - this.tickSpacing,
					this.origin.y - 5.0F - this.strokeWidth10, paint);
			canvas.drawText(String.valueOf(-tick_unit * this.scaleStep),
					t1 - this.tickSpacing - 5.0F, this.origin.y + 15.0F, fontPaint);
			t1 -= this.tickSpacing;
			// With less than one spacing left, the stub to the left edge is drawn, 20 to 0 in the
			// example; this end gets no arrowhead.
			if (t1 < this.tickSpacing) {
				canvas.drawLine(t1, this.origin.y, 0.0F, this.origin.y, paint);
			}
		}

		if (tick < this.tickSpacing) {
			canvas.drawLine(t1, this.origin.y, 0.0F, this.origin.y, paint);
		}

		// b1 is the room right of the origin; a tick 25 pixels or less from the right edge gets no
		// mark or label, leaving space for the arrowhead.
		float b1 = this.width - tick;
		float t5 = this.origin.x;
		tick_unit = 0;
		Path lineRightArrow = new Path();
		while (this.tickSpacing * (++tick_unit) <= b1) {
			canvas.drawLine(t5, this.origin.y, this.tickSpacing + t5 + 10.0F, this.origin.y, paint);
			if (b1 - (this.tickSpacing + t5 - this.origin.x) > 25.0F) {
				canvas.drawLine(this.tickSpacing + t5, this.origin.y, this.tickSpacing + t5,
						this.origin.y - 5.0F - this.strokeWidth10, paint);
				canvas.drawText(String.valueOf(tick_unit * this.scaleStep),
						this.tickSpacing + t5 - 5.0F, this.origin.y + 15.0F, fontPaint);
			}
			t5 += this.tickSpacing;
			// When the next tick won't fit, the axis stops 5 pixels short of the edge and a filled
			// triangle is drawn with its tip on the edge, 15 long and 5 + strokeWidth10 wide each
			// side.
			if (b1 - (t5 - this.origin.x) < this.tickSpacing) {
				canvas.drawLine(t5, this.origin.y, this.origin.x + b1 - 5.0F, this.origin.y, paint);
				lineRightArrow.reset();
				lineRightArrow.moveTo(this.origin.x + b1, this.origin.y);
				lineRightArrow.lineTo(this.origin.x + b1 - 15.0F, this.origin.y - 5.0F - this.strokeWidth10);
				lineRightArrow.lineTo(this.origin.x + b1 - 15.0F, this.origin.y + 5.0F + this.strokeWidth10);
				lineRightArrow.lineTo(this.origin.x + b1, this.origin.y);
				canvas.drawPath(lineRightArrow, samllPaint);
			}
		}

		if (b1 < this.tickSpacing) {
			canvas.drawLine(t5, this.origin.y, t5 + b1 - 5.0F, this.origin.y, paint);
			lineRightArrow.reset();
			lineRightArrow.moveTo(t5 + b1, this.origin.y);
			lineRightArrow.lineTo(t5 + b1 - 15.0F, this.origin.y - 5.0F - this.strokeWidth10);
			lineRightArrow.lineTo(t5 + b1 - 15.0F, this.origin.y + 5.0F + this.strokeWidth10);
			lineRightArrow.lineTo(t5 + b1, this.origin.y);
			canvas.drawPath(lineRightArrow, samllPaint);
		}

		// Canvas y grows downward, so ticks above the origin show positive multiples of valueStep
		// and ticks below show negative ones.
		t5 = this.origin.y;
		float b2 = this.origin.y - 0.0F;
		tick_unit = 0;

		while (++tick_unit * this.tickSpacing <= b2) {
			canvas.drawLine(this.origin.x, t5, this.origin.x, t5 - this.tickSpacing - 10.0F, paint);
			// Ticks within 25 pixels of the top lose their mark and label so the upward arrowhead,
			// tipped at y 0, has room.
			if (t5 - this.tickSpacing > 25.0F) {
				canvas.drawLine(this.origin.x, t5 - this.tickSpacing, this.origin.x + 5.0F + this.strokeWidth10,
						t5 - this.tickSpacing, paint);
				canvas.drawText(String.valueOf(tick_unit * this.valueStep),
						this.origin.x - 20.0F, t5 - this.tickSpacing, fontPaint);
			}

			t5 -= this.tickSpacing;
			if (t5 < this.tickSpacing) {
				canvas.drawLine(this.origin.x, t5, this.origin.x, 5.0F, paint);
				lineRightArrow.reset();
				lineRightArrow.moveTo(this.origin.x, 0.0F);
				lineRightArrow.lineTo(this.origin.x - 5.0F - this.strokeWidth10, 15.0F);
				lineRightArrow.lineTo(this.origin.x + 5.0F + this.strokeWidth10, 15.0F);
				lineRightArrow.lineTo(this.origin.x, 0.0F);
				canvas.drawPath(lineRightArrow, samllPaint);
			}
		}

		if (b2 < this.tickSpacing) {
			canvas.drawLine(this.origin.x, t5, this.origin.x, 5.0F, paint);
			lineRightArrow.reset();
			lineRightArrow.moveTo(this.origin.x, 0.0F);
			lineRightArrow.lineTo(this.origin.x - 5.0F - this.strokeWidth10, 15.0F);
			lineRightArrow.lineTo(this.origin.x + 5.0F + this.strokeWidth10, 15.0F);
			lineRightArrow.lineTo(this.origin.x, 0.0F);
			canvas.drawPath(lineRightArrow, samllPaint);
		}

		t5 = this.origin.y;
		// tick now holds the room below the origin; this half labels every tick, including the
		// last, and has no arrowhead.
		tick = this.height - b2;
		tick_unit = 0;

		while (++tick_unit * this.tickSpacing <= tick) {
			canvas.drawLine(this.origin.x, t5, this.origin.x, this.tickSpacing + t5 + 10.0F, paint);
			canvas.drawLine(this.origin.x, this.tickSpacing + t5, this.origin.x + 5.0F + this.strokeWidth10,
					this.tickSpacing + t5, paint);
			canvas.drawText(String.valueOf(-tick_unit * this.valueStep),
					this.origin.x - 24.0F, this.tickSpacing + t5, fontPaint);
			t5 += this.tickSpacing;
			if (this.height - (t5 - 0.0F) < this.tickSpacing) {
				canvas.drawLine(this.origin.x, t5, this.origin.x, this.origin.y + tick, paint);
			}
		}

		// The closing segment runs to height + 10, past the clip set in draw, so it appears to end
		// at the clipped edge.
		if (this.height - t5 < this.tickSpacing) {
			canvas.drawLine(this.origin.x, t5, this.origin.x, this.height + 10.0F, paint);
		}

	}
}
