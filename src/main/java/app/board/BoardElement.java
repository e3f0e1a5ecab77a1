/*
 * Defines what every whiteboard item must do. Subclasses render themselves, their preview and
 * their handles, answer hit and handle tests, apply move, scale and rotate edits, report a
 * Transform, and add themselves to a result list when inside a polygon or Region. The base class
 * only holds the shared flag fields and a shallow clone.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.io.Serializable;
import java.util.ArrayList;

// A BoardElement is the base of anything that can be drawn on the whiteboard.
public abstract class BoardElement implements Cloneable, Serializable {

    /**
     * ARGB_4444 stores each pixel in 16 bits, half the memory of ARGB_8888, at the cost of fewer
     * colour levels.
     */
    protected static final Bitmap.Config defaultConfig = Bitmap.Config.ARGB_4444;

    public boolean selected = false;//被选中
    public boolean visible = true;//可见
    public int strokeWidth = 1;//笔触宽度
    public String saveName = null;//另存为名称

    //浅层复制
    @Override
    public Object clone() {
        // Object fields such as saveName are shared with the copy, not duplicated. The class
        // implements Cloneable, so super.clone() does not throw here, and null is only the catch
        // path's result.
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        return obj;
    }

    public abstract boolean collectInPolygon(ArrayList<PointF> points,
                                             ArrayList<BoardElement> result, Boolean strict);

    public abstract void draw(Canvas canvas);

    public abstract void updatePreview(Canvas canvas, PointF offset);

    public abstract void drawPreview(Canvas canvas, PointF offset);

    public abstract void drawHandles(Canvas canvas, PointF offset);

    public abstract boolean hitTest(int x, int y, int tolerance);

    public abstract Transform getTransform();

    public abstract void moveBy(float dx, float dy);

    public abstract void scaleAbout(float sx, float sy, PointF center);

    public abstract void rotateAbout(float angle, PointF center);

    public abstract void setSelected(Boolean selected);

    public abstract void setColorIndex(int index);

    public abstract RectF getHandleBounds(int handle);

    public abstract boolean isHandleHit(int handle);

    public abstract boolean isValid();

    public abstract boolean collectInRegion(Region region, ArrayList<BoardElement> result);

}
