package app.board;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Most calls pass through to PolylineShape. Bounds and transform are null, and validity and
 * polygon collection are always false unless a subclass overrides them.
 */
public class DefaultShape extends PolylineShape {
  
  public DefaultShape() {
  }

  /*
   * render the Shape to a Canvas
   */
  @Override
  public void draw(Canvas g) {
    super.draw(g);
  }

  /*
   * translate this shape by the specified offset
   */
  @Override
  public void moveBy(float dx, float dy) {
    super.moveBy(dx, dy);
  }

  /*
   * scale shape about the given control handle with the
   * given scaling parameters
   */
  @Override
  public void scaleAbout(float x, float y, PointF pt) {
    super.scaleAbout(x, y, pt);
  }

  /*
   * rotate shape about the given point by the given angle
   */
  @Override
  public void rotateAbout(float a, PointF point) {
    super.rotateAbout(a, point);
  }

  /*
   * obtain the bounding box associated with the given
   * transform component
   */
  @Override
  public RectF getHandleBounds(int element) {
    // Callers must handle null from getHandleBounds and getTransform on a plain DefaultShape.
    return null;
  }

  /*
   * obtain the Transform component associated with this
   * Shape
   */
  @Override
  public Transform getTransform() {
    return null;
  }

  @Override
  public boolean isValid() {
    // Never valid at this level. Subclasses decide validity for themselves.
    return false;
  }

  @Override
  public boolean collectInPolygon
    (ArrayList<PointF> ptset, ArrayList<BoardElement> cclist, Boolean cantumble) {
    // Never collected by a polygon unless a subclass overrides this.
    return false;
  }
  
  @Override
  public final void setColorIndex(int selectedhandle_) {
    super.setColorIndex(selectedhandle_);
  }

  @Override
  public final void setSelected(Boolean selected_) {
    super.setSelected(selected_);
  }

  @Override
  public void drawPreview(Canvas c, PointF newpoint) {
    super.drawPreview(c, newpoint);
  }  

  @Override
  public void updatePreview(Canvas c, PointF newpoint) {
    super.updatePreview(c, newpoint);
  }

  @Override
  public void drawHandles(Canvas c, PointF newpoint) {
    super.drawHandles(c, newpoint);
  }
}
