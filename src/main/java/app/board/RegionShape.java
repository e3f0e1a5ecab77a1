package app.board;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;

import java.util.ArrayList;

/**
 * Shape backed by a Region stored with its bounds' top-left at the origin and placed on the board
 * through the offset, rotation and scale fields.
 */
public final class RegionShape extends PolylineShape {
  public LineStyle style;
  // transform with which to map normalized points to logical coordinates :
  private float offsetX = 0.0f, offsetY = 0.0f;
  private float width = 1.0f, height = 1.0f;
  private float rotation = 0.0f;
  private float scaleX = 1.0f, scaleY = 1.0f;
  private Region region = null;
  private static int initialIndex = 1;
  private static int baseIndex = 0;
  
  public RegionShape() {
    region = new Region();
    style = new LineStyle();
  }

  /**
   * The style is cloned, but the given Region is kept and translated in place, so the caller's
   * Region ends up moved to the origin as well.
   */
  public RegionShape(Region region_, LineStyle style_) {
    // initialize style 
    style = (LineStyle)style_.clone();
    // get region
    region = region_;
    // initialize transform
    Rect bounds = region.getBounds();
    // The offset is the region's top-left corner, e.g. bounds (10,20)-(50,60) give offset (10,20),
    // width 40 and height 40.
    offsetX = (float)bounds.left;
    offsetY = (float)bounds.top;
    width = (float)bounds.width();
    height = (float)bounds.height();
    // normalize region
    region.translate(-Math.round(offsetX), -Math.round(offsetY));
  }

  // clone method
  @Override
  public final Object clone() {
    RegionShape rr = ((RegionShape)super.clone());
    // Gives the copy its own Region so that changes to one shape's region do not show in the
    // other.
    rr.region = new Region(region);
    return rr;
  }

  /*
   * render the Shape to a Canvas
   */
  @Override
  public final void draw(Canvas g) {
    g.save();
    g.translate(offsetX, offsetY);
    // rotation is kept in radians, while Canvas.rotate takes degrees.
    g.rotate((float)(rotation*180.0f/Math.PI));
    g.scale(scaleX, scaleY);
    // draw this shape using the style
    style.fillPath(g, region.getBoundaryPath());
    // restore state
    g.restore();
  }

  /*
   * translate this shape by the specified offset
   */
  @Override
  public final void moveBy(float dx, float dy) {
    // super call
    super.moveBy(dx, dy);
    // increment transform components
    offsetX += dx;
    offsetY += dy;
  }

  /*
   * scale shape about the given control handle with the
   * given scaling parameters
   */
  @Override
  public final void scaleAbout(float scx, float scy, PointF hpos) {
    // position of bottom right corner
    PointF u = new PointF();
    // A reference corner 50 units along each scaled axis is carried through the scaling, then
    // turned back into the unrotated frame. Its distance from the new offset divided by 50 gives
    // the new scale. For example, with offset (0,0), no rotation, scale 1, hpos (0,0) and scx 2,
    // the corner goes to x 100 and scaleX becomes 2.
    u.x = 50.0f*scaleX; u.y = 50.0f*scaleY;
    u.x += offsetX; u.y += offsetY;
    // rotation origin
    PointF org = new PointF((float)offsetX, (float)offsetY);
    // rotate
    u = GeometryUtils.rotatePoint(u, org, rotation);
    // scale and translate
    u.x = (u.x - hpos.x)*scx + hpos.x;
    u.y = (u.y - hpos.y)*scy + hpos.y;
    // scale and translate the origin
    offsetX = (offsetX - hpos.x)*(float)scx + hpos.x;
    offsetY = (offsetY - hpos.y)*(float)scy + hpos.y;
    // update the rotation origin
    org.x = offsetX; org.y = offsetY;
    // inverse rotate the bottom right corner
    u = GeometryUtils.rotatePoint(u, org, -rotation);
    // determine new scaling parameters
    float sx = (u.x - offsetX)/50.0f;
    float sy = (u.y - offsetY)/50.0f;
    scaleX = sx; scaleY = sy;
  }

  /*
   * rotate shape about the given point by the given angle
   */
  @Override
  public final void rotateAbout(float a, PointF point) {
    // rotation origin
    PointF org = new PointF((float)offsetX, (float)offsetY);
    // make sure angle is within bounds
    while(a > Math.PI) {
      a -= 2.0f*Math.PI;
    }
    // make sure angle is within bounds
    while(a < -Math.PI) {
      a += 2.0f*Math.PI;
    }
    // determine new angle
    rotation += a;
    while(rotation > Math.PI) {
      rotation -= 2.0f*Math.PI;
    }
    while(rotation < -Math.PI) {
      rotation += 2.0f*Math.PI;
    }
    // rotate about origin by angle
    org = GeometryUtils.rotatePoint(org, point, a);
    // reset transform quantities
    offsetX = org.x; offsetY = org.y;
  }

  /*
   * obtain the bounding box of the rotated shape rectangle
   */
  @Override
  public final RectF getHandleBounds(int element) {
    RectF bounds = new RectF();

    // unscaled rect corners and transformed counterparts
    PointF ul = new PointF((float)offsetX, (float)offsetY);
    // Corners are built from width and height without scaleX/scaleY and turned about the
    // upper-left corner, which stays fixed.
    PointF ur = new PointF((float)offsetX, (float)offsetY+height);
    PointF br = new PointF((float)offsetX+width, (float)offsetY+height);
    PointF bl = new PointF((float)offsetX+width, (float)offsetY);
    PointF tul = ul; // transformed upper left corner never changes
    ur = GeometryUtils.rotatePoint(ur, ul, rotation);
    br = GeometryUtils.rotatePoint(br, ul, rotation);
    bl = GeometryUtils.rotatePoint(bl, ul, rotation);
    // bounding box
    float minX = tul.x, minY = tul.y;
    float maxX = tul.x, maxY = tul.y;
    // process each corner
    minX = Math.min(minX, ur.x); maxX = Math.max(maxX, ur.x);
    minY = Math.min(minY, ur.y); maxY = Math.max(maxY, ur.y);
    minX = Math.min(minX, br.x); maxX = Math.max(maxX, br.x);
    minY = Math.min(minY, br.y); maxY = Math.max(maxY, br.y);
    minX = Math.min(minX, bl.x); maxX = Math.max(maxX, bl.x);
    minY = Math.min(minY, bl.y); maxY = Math.max(maxY, bl.y);
    // set bounds
    bounds.left = minX;
    bounds.top = minY;
    bounds.right = maxX;
    bounds.bottom = maxY;
    return bounds;
  }

  /*
   * obtain the Transform component associated with this
   * Shape
   */
  @Override
  public final Transform getTransform() {
    Transform xf = new Transform();
    // Reports the rotated shape's axis-aligned box with angle 0 and unit scale.
    xf.bounds = getHandleBounds(0);
    xf.angle = 0.0f;
    xf.scaleX = 1.0f;
    xf.scaleY = 1.0f;
    return xf;
  }

  /*
   * true when the region holds no rectangles
   */
  @Override
  public final boolean isValid() {
    // A single rectangle from the iterator is enough to report false.
    RegionIterator it = new RegionIterator(region);
    if(it.next(new Rect())) {
      return false;
    }
    return true;
  }

  /*
   * true when every vertex lies inside the given polygon
   */
  @Override
  public final boolean collectInPolygon
    (ArrayList<PointF> ptset, ArrayList<BoardElement> cclist, Boolean cantumble) {
    // When cantumble is set, the shape is never collected.
    if(cantumble) {
      return false;
    }

    final Region ptgn = GeometryUtils.polygonToRegion(ptset);
    boolean collect = true;
    // Region.contains takes ints, so vertices are rounded. With count 0, the result is true.
    for(int i=0; i<count; i++) {
      if(ptgn.contains(
          Math.round(points.get(i).x),
          Math.round(points.get(i).y)) == false) {
        collect = false;
        break;
      }
    }

    return collect;
  }

  @Override
  public final void drawPreview(Canvas c, PointF newpoint) {
    // Restarts the polyline with two points 0.1 apart, so it has one segment of nonzero length.
    count = 0;
    addPoint(newpoint);
    // add a second point just offset from the first
    PointF adj = new PointF();
    adj.x = newpoint.x + 0.1f;
    adj.y = newpoint.y + 0.1f;
    addPoint(adj);
  }

  @Override
  public final void drawHandles(Canvas c, PointF newpoint) {

  }

  @Override
  public final boolean isHandleHit(int hit) {
    return false;
  }

  @Override
  public final boolean hitTest(int hit, int i, int j) {
    return false;
  }
}
