/*
 * Holds an element's scale factors, rotation angle and the bounds rectangle they apply to.
 * recomputeBounds folds another Transform into this one. Each side's corners are scaled and then
 * rotated about that side's own top-left through GeometryUtils. The axis-aligned box around all
 * eight points becomes the new bounds, and scale and angle are reset to identity so the bounds
 * alone describe the result.
 */
package app.board;

import android.graphics.PointF;
import android.graphics.RectF;

public final class Transform {
    public float scaleX;//水平尺寸
    public float scaleY;//垂直尺寸
    public float angle;//角度
    public RectF bounds = new RectF();//范围

    /**
     * RectF.set copies the values into this bounds instead of sharing the other RectF, so later
     * edits to either one do not affect the other.
     */
    final void assignFrom(Transform t) {
        bounds.set(t.bounds);
        angle = t.angle;
        scaleX = t.scaleX;
        scaleY = t.scaleY;
    }

    final void recomputeBounds(Transform child) {

        PointF parentTl = new PointF(bounds.left, bounds.top);
        PointF pBottomLeft = new PointF(bounds.left, bounds.bottom);
        PointF pBottomRight = new PointF(bounds.right, bounds.bottom);
        PointF pTopright = new PointF(bounds.right, bounds.top);

        PointF newBottomLeft = GeometryUtils.scaleAbout(pBottomLeft, parentTl, scaleX, scaleY);
        PointF newBottomRight = GeometryUtils.scaleAbout(pBottomRight, parentTl, scaleX, scaleY);
        PointF newTopRight = GeometryUtils.scaleAbout(pTopright, parentTl, scaleX, scaleY);

        newBottomLeft = GeometryUtils.rotatePoint(newBottomLeft, parentTl, angle);
        newBottomRight = GeometryUtils.rotatePoint(newBottomRight, parentTl, angle);
        newTopRight = GeometryUtils.rotatePoint(newTopRight, parentTl, angle);

        PointF childTl = new PointF(child.bounds.left, child.bounds.top);
        PointF cBottomLeft = new PointF(child.bounds.left, child.bounds.bottom);
        PointF cBottomRight = new PointF(child.bounds.right, child.bounds.bottom);
        PointF cTopright = new PointF(child.bounds.right, child.bounds.top);

        cBottomLeft = GeometryUtils.scaleAbout(cBottomLeft, childTl, child.scaleX, child.scaleY);
        cBottomRight = GeometryUtils.scaleAbout(cBottomRight, childTl, child.scaleX, child.scaleY);
        cTopright = GeometryUtils.scaleAbout(cTopright, childTl, child.scaleX, child.scaleY);

        cBottomLeft = GeometryUtils.rotatePoint(cBottomLeft, childTl, child.angle);
        cBottomRight = GeometryUtils.rotatePoint(cBottomRight, childTl, child.angle);
        cTopright = GeometryUtils.rotatePoint(cTopright, childTl, child.angle);

        // Seeding the extremes with parentTl is correct because that point is also in pointSet.
        float l = parentTl.x;//左
        float r = parentTl.x;//右
        float b = parentTl.y;//最小y
        float t = parentTl.y;//最大y

        PointF[] pointSet = { parentTl, newBottomLeft, newBottomRight, newTopRight,
                childTl, cBottomLeft, cBottomRight, cTopright };

        for (int i = 0; i < pointSet.length; i++) {

            if (l > pointSet[i].x)
                l = pointSet[i].x;
            if (r < pointSet[i].x)
                r = pointSet[i].x;
            if (b > pointSet[i].y)
                b = pointSet[i].y;
            if (t < pointSet[i].y)
                t = pointSet[i].y;

        }

        // RectF.set takes left, top, right, bottom, so the smallest y (b) becomes top. For
        // example, points spanning x 0..40 and y 0..20 give bounds (0, 0, 40, 20).
        bounds.set(l, b, r, t);
        // Resetting to identity means a later call does not scale or rotate the new bounds a
        // second time.
        scaleX = 1.0f;
        scaleY = 1.0f;
        angle = 0f;
    }
}
