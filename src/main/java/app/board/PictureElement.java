package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

/**
 * Element that draws a Picture under its own translate, rotate and scale. The selection, handle
 * and preview hooks do nothing here.
 */
public final class PictureElement extends BoardElement {

    /**
     * Internal states.
     */
    public static int idleState = 0;
    public static int initialState = 1;

    /**
     * The text of the element.
     */
    public String text = "";

    /**
     * The picture to draw.
     */
    public Picture picture = null;

    /**
     * Translation X of this view's transform matrix.
     */
    private float translateX = 0.0f;

    /**
     * Translation Y of this view's transform matrix.
     */
    private float translateY = 0.0f;

    /**
     * The default width of the view.
     */
    public float width = 1.0f;

    /**
     * The default height of the view.
     */
    public float height = 1.0f;

    /**
     * The rotation of the view in radians, about its translation point.
     */
    private float rotation = 0.0f;

    /**
     * The scale on X.
     */
    private float scaleX = 1.0f;

    /**
     * The scale on Y.
     */
    private float scaleY = 1.0f;

    /**
     * Initial size.
     */
    private Point size = new Point(1, 1);

    /**
     * Name of the element.
     */
    public String name = "Default";

    public int defaultSize = 20;

    public boolean selected3 = false;
    public boolean visible3 = false;
    public boolean locked = false;

    // the layer of the element
    public byte layer = 0;

    public int color = Color.BLACK;

    /* (non-Javadoc)
     * @see app.board.BoardElement#clone()
     */
    @Override
    public Object clone() {
        // Gives the clone its own Picture and Point, so later changes to one element do not affect
        // the other.
        PictureElement o = (PictureElement)super.clone();

        // Get the values.
        o.text = new String(text);
        o.picture = new Picture(picture);
        o.size = new Point(this.size);
        o.name = new String(this.name);

        return o;
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas c) {
        // Is the display too small?
        if (Math.abs(scaleX * this.width) < 25) return;
        // Nothing is drawn while the scaled width or height is under 25 in absolute value. With
        // the default width of 1, a scaleX of 10 gives 10, so the element is skipped.
        if (Math.abs(scaleY * this.height) < 25) return;

        // Restoring to this count keeps the transforms below from leaking into later drawing. The
        // order translate, rotate, scale turns the picture about its translation point and applies
        // scale along the rotated axes.
        int ret = c.save();
        c.translate(this.translateX, this.translateY);
        // Rotation is kept in radians, but Canvas.rotate takes degrees; for example π/2 becomes
        // 90.
        c.rotate((float)(this.rotation * 180.0f / Math.PI));
        c.scale(scaleX, scaleY);
        if (this.picture != null)
            c.drawPicture(this.picture);

        c.restoreToCount(ret);
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#drawPreview(android.graphics.Canvas, android.graphics.PointF)
     */
    @Override
    public void drawPreview(Canvas c, PointF startPT) {
        // Do nothing
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#updatePreview(android.graphics.Canvas, android.graphics.PointF)
     */
    @Override
    public void updatePreview(Canvas c, PointF ptFinger) {
        // Do nothing
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#drawHandles(android.graphics.Canvas, android.graphics.PointF)
     */
    @Override
    public void drawHandles(Canvas c, PointF ptFinger) {

    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#hitTest(int, int, int)
     */
    @Override
    public boolean hitTest(int x, int y, int radius) {
        // In this view non-virtual hit test will not be used.
        // Do nothing
        return false;
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#collectInRegion(android.graphics.Region, java.util.ArrayList[app.board.BoardElement])
     */
    @Override
    public boolean collectInRegion(Region userRegion,
            ArrayList<BoardElement> collectedItems) {
        // In this view non-virtual hit test will not be used.
        // Do nothing
        return false;
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#moveBy(float, float)
     */
    @Override
    public void moveBy(float xOff, float yOff) {
        this.translateX += xOff;
        this.translateY += yOff;
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#scaleAbout(float, float, android.graphics.PointF)
     */
    @Override
    public void scaleAbout(float xRatio, float yRatio, PointF center) {

        // Tracks the local point (50, 50) through the current transform into board space, scales
        // it about center, then maps it back to get the new scale. With scale 1, no translation or
        // rotation, center (0,0) and ratio 2, the point goes to (100,100), the translation stays
        // 0, and scaleX becomes 100/50 = 2.
        PointF lastPt = new PointF(50.0f, 50.0f);
        lastPt.x *= this.scaleX;
        lastPt.y *= this.scaleY;

        lastPt.x += this.translateX;
        lastPt.y += this.translateY;

        PointF sPt = new PointF(this.translateX, this.translateY);
        lastPt = GeometryUtils.rotatePoint(lastPt, sPt, this.rotation);

        // Scales the tracked corner about center in board space.
        lastPt.x = (lastPt.x - center.x) * xRatio + center.x;
        lastPt.y = (lastPt.y - center.y) * yRatio + center.y;

        // enlarge about the center
        this.translateX = (this.translateX - center.x) * xRatio + center.x;
        this.translateY = (this.translateY - center.y) * yRatio + center.y;
        // The rotation must be undone about the new translation point, not the old one, so that h
        // and v come out along the element's own axes.
        sPt.x = this.translateX;
        sPt.y = this.translateY;

        // Dividing by 50 turns the unrotated offset back into scale; a corner that crosses the
        // origin gives a negative scale.
        lastPt = GeometryUtils.rotatePoint(lastPt, sPt, -this.rotation);
        float h = lastPt.x - this.translateX;
        float v = lastPt.y - this.translateY;

        this.scaleX = h / 50.0f;
        this.scaleY = v / 50.0f;

    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#rotateAbout(float, android.graphics.PointF)
     */
    @Override
    public void rotateAbout(float angle, PointF center) {
        PointF sPt = new PointF(this.translateX, this.translateY);

        // Brings the step into [-π, π]; for example 3π/2 becomes -π/2. The stored rotation is then
        // wrapped into the same range.
        while (angle > Math.PI)
            angle -= 2.0 * Math.PI;
        while (angle < -Math.PI)
            angle += 2.0 * Math.PI;

        this.rotation += angle;

        while (this.rotation > Math.PI)
            this.rotation -= 2.0 * Math.PI;
        while (this.rotation < -Math.PI)
            this.rotation += 2.0 * Math.PI;

        // Only the translation point orbits the center; the element's orientation is carried by
        // the rotation field alone.
        sPt = GeometryUtils.rotatePoint(sPt, center, angle);
        this.translateX = sPt.x;
        this.translateY = sPt.y;
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#isValid()
     */
    @Override
    public boolean isValid() {
        // only an element without text counts as valid
        return this.text.length() == 0;
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#setSelected(java.lang.Boolean)
     */
    @Override
    public void setSelected(Boolean selected) {
        // virtual
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#getHandleBounds(int)
     */
    @Override
    public RectF getHandleBounds(int handleIndex) {
        RectF bounds = new RectF();

        // handleIndex is not used. The result is the axis-aligned box around the width × height
        // rectangle, without scaleX/scaleY, rotated about the translation point. At rotation 0 it
        // is (tx, ty, tx+width, ty+height).
        PointF sPt = new PointF(this.translateX, this.translateY);
        PointF p1 = new PointF(this.translateX, this.translateY + this.height);
        PointF p2 = new PointF(this.translateX + this.width, this.translateY + this.height);
        PointF p3 = new PointF(this.translateX + this.width, this.translateY);

        p1 = GeometryUtils.rotatePoint(p1, sPt, this.rotation);
        p2 = GeometryUtils.rotatePoint(p2, sPt, this.rotation);
        p3 = GeometryUtils.rotatePoint(p3, sPt, this.rotation);

        // bounds
        float left = sPt.x;
        float right = sPt.x;
        float top = sPt.y;
        float bottom = sPt.y;

        // The box starts at the translation corner and is widened by each rotated corner in turn.
        left = Math.min(left, p1.x);
        right = Math.max(right, p1.x);
        top = Math.min(top, p1.y);
        bottom = Math.max(bottom, p1.y);

        left = Math.min(left, p2.x);
        right = Math.max(right, p2.x);
        top = Math.min(top, p2.y);
        bottom = Math.max(bottom, p2.y);

        left = Math.min(left, p3.x);
        right = Math.max(right, p3.x);
        top = Math.min(top, p3.y);
        bottom = Math.max(bottom, p3.y);

        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;

        return bounds;

    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#setColorIndex(int)
     */
    @Override
    public void setColorIndex(int index) {
        // Do nothing, it's virtual here
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#isHandleHit(int)
     */
    @Override
    public boolean isHandleHit(int index) {
        // This is a virtual function
        return false;
    }

    /* (non-Javadoc)
     * @see app.board.BoardElement#getTransform()
     */
    @Override
    public Transform getTransform() {
        // Scale is reported only as its sign (±1); bounds hold the unrotated size with absolute
        // scale.
        Transform o = new Transform();
        o.scaleX = 1.0f;
        o.scaleY = 1.0f;

        PointF o1 = new PointF(0.0f, 0.0f);
        PointF p1 = new PointF(this.width * this.scaleX, 0.0f);
        // p1 is the element's x axis after rotation. A negative scaleX makes p1 point backwards,
        // so the half turn below brings the angle back to the rotation alone.
        p1 = GeometryUtils.rotatePoint(p1, o1, this.rotation);

        // If "left" is less than zero, the rotate-angle ajust
        // one-half round.
        if (this.scaleX < 0.0f) {
            p1 = GeometryUtils.rotatePoint(p1, o1, (float)Math.PI);
        }
        o.angle = GeometryUtils.slopeAngle(p1, o1);

        // Bounds always extend right and down from the translation point, even when the element is
        // flipped.
        o.bounds.set(this.translateX,
                this.translateY,
                this.translateX + this.width * Math.abs(this.scaleX),
                this.translateY + this.height * Math.abs(this.scaleY));

        // only the sign of the scale is reported
        if (this.scaleX < 0.0f) o.scaleX = -1.0f;
        if (this.scaleY < 0.0f) o.scaleY = -1.0f;

        return o;
    }

    @Override
    public boolean collectInPolygon(ArrayList<PointF> pts,
            ArrayList<BoardElement> collectedItems, Boolean bHit) {
        // When bHit is true, the method returns false without testing anything.
        if (bHit) return false;

        //check whether the four corners are in the polygon
        PointF[] polyPts = new PointF[4];
        // The element matches only if all four corners lie in the polygon. The corners use the
        // same scale and rotation as draw, and are rounded because Region.contains takes ints.
        for (int i = 0; i < 4; ++i)
            polyPts[i] = new PointF();

        polyPts[0].x = this.translateX;
        polyPts[0].y = this.translateY;

        polyPts[1].x = this.translateX + width * scaleX;
        polyPts[1].y = translateY;

        polyPts[2].x = this.translateX + width * scaleX;
        polyPts[2].y = this.translateY + this.height * scaleY;

        polyPts[3].x = this.translateX;
        polyPts[3].y = this.translateY + this.height * scaleY;

        PointF sPt = new PointF(this.translateX, this.translateY);

        polyPts[1] = GeometryUtils.rotatePoint(polyPts[1], sPt, this.rotation);
        polyPts[2] = GeometryUtils.rotatePoint(polyPts[2], sPt, this.rotation);
        polyPts[3] = GeometryUtils.rotatePoint(polyPts[3], sPt, this.rotation);

        Region region = GeometryUtils.polygonToRegion(pts);
        boolean ok = region.contains(Math.round(polyPts[0].x), Math.round(polyPts[0].y));
        ok &= region.contains(Math.round(polyPts[1].x), Math.round(polyPts[1].y));
        ok &= region.contains(Math.round(polyPts[2].x), Math.round(polyPts[2].y));
        ok &= region.contains(Math.round(polyPts[3].x), Math.round(polyPts[3].y));

        return ok;
    }

}
