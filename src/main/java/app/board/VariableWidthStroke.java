package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

/**
 * <code>VariableWidthStroke</code> polyline stroke whose segment widths
 * depend on the spacing of its points
 */
public final class VariableWidthStroke extends DefaultShape {
  // color of the stroke
  public int color;
  // nominal width of the stroke
  public int strokeWidth5;
  // internally computed widths of the stroke
  protected ArrayList<Float> widths = new ArrayList<Float>();
  // point histories
  private PointF oldestPoint, olderPoint, latestPoint, inputPoint;
  PointF lastPoint = new PointF(), currentPoint = new PointF();
  float previousWidth, averageWidth, nextWidth;
  private static int initialIndex = 1;
  private static int baseIndex = 0;

  public VariableWidthStroke() {

  }

  public VariableWidthStroke(int color_, int strokeWidth5_) {
    color = color_;
    strokeWidth5 = strokeWidth5_;
  }

  /*
   * clone this Shape
   */
  @Override
  public final Object clone() {
    // Builds a new widths list so that the clone and this stroke do not share it.
    VariableWidthStroke r = (VariableWidthStroke)super.clone();
    // clone the widths array
    r.widths = new ArrayList<Float>();
    for(int i=0; i<widths.size(); i++) {
      r.widths.add(widths.get(i));
    }
    return r;
  }

  /*
   * width of a segment of the given length
   */
  private static float computeWidth(float distance, float strokeWidth) {
    // Shorter segments get wider strokes. The modifier is 18 up to distance 2, falls linearly to 2
    // at distance 26, and stays 2 beyond that.
    float modifier = 1.0f;
    if(distance <= 2.0f) {
      modifier = 18.0f;
    } else if(distance >= 26.0f) {
      modifier = 2.0f;
    } else {
      modifier = 18.0f - (distance - 2.0f)/3.0f*2.0f;
    }
    // Scales the modifier by strokeWidth/18, with a floor of 2. For example, strokeWidth 9 at
    // distance 14 gives modifier 10 and width 5. At distance 26 it gives 1, which is raised to 2.
    float width = modifier*(strokeWidth/18.0f);
    if(width < 2.0f) {
      width = 2.0f;
    }
        
    return width;
  }
 
  /*
   * recompute the segment widths from the points
   */
  private void updateWidths() {
    // Needs at least one point, since points.get(0) is read. Produces count-1 widths, one for each
    // segment.
    widths.clear();
    previousWidth = 0.0f;
    averageWidth = 0.0f;
    nextWidth = 0.0f;

    lastPoint.x = points.get(0).x;
    lastPoint.y = points.get(0).y;
    for(int i=1; i<count; i++) {
      currentPoint.x = points.get(i).x;
      currentPoint.y = points.get(i).y;
      float distance = (float)GeometryUtils.distance(lastPoint, currentPoint);
      // A previousWidth of zero marks the first segment. computeWidth never returns less than 2,
      // so this branch runs only once. Later entries average the previous entry with the new raw
      // width, e.g. raw widths 6, 4, 4 are stored as 6, 5, 4.5.
      if(Math.abs(previousWidth) < 0.00000001f) {
        previousWidth = computeWidth(distance, strokeWidth5);
        averageWidth = previousWidth;
        widths.add(previousWidth);
      } else {
        nextWidth = computeWidth(distance, strokeWidth5);
        averageWidth = (previousWidth + nextWidth)/2.0f;
        widths.add(averageWidth);
        previousWidth = averageWidth;
        averageWidth = nextWidth;
      }
      lastPoint.x = currentPoint.x;
      lastPoint.y = currentPoint.y;
    }    
  }

  /*
   * render the Shape to a Canvas
   */
  @Override
  public final void draw(Canvas g) {
    Paint pen = null;
    PointF pt0 = null, pt1 = null;
    
    int ncount = count;
    // save device context
    pen = new Paint();
    pen.setAntiAlias(true);
    // set color of stroke
    pen.setColor(tinted ? MiscUtils.invertColorIfMatch(color, colorIndex) : color);
    pen.setStrokeWidth(strokeWidth5);
    pen.setStyle(Paint.Style.STROKE);
    pen.setStrokeJoin(Paint.Join.ROUND);
    pen.setStrokeCap(Paint.Cap.ROUND);
    g.save();
    // Doubling y undoes the half scale for positions. Stroke thickness along y is still halved,
    // which gives a flat nib.
    g.scale(1.0f, 0.5f);
    // derive coordinates based on vertex list
    PointF p1 = new PointF();
    PointF p2 = new PointF();
    for(int i=0; i<ncount-1; i++) {
      pt0 = points.get(i);
      pt1 = points.get(i+1);
      p1.x = pt0.x; p1.y = pt0.y*2.0f;
      p2.x = pt1.x; p2.y = pt1.y*2.0f;
      // widths must hold an entry for every segment, at least count-1 entries, or get(i) throws.
      pen.setStrokeWidth(widths.get(i));
      // draw line segment
      g.drawLine(p1.x, p1.y, p2.x, p2.y, pen);
    }
    g.restore();
  }

  /*
   * translate this shape by the specified offset
   */
  @Override
  public final void moveBy(float dx, float dy) {
    super.moveBy(dx, dy);
  }

  /*
   * scale shape about the given control handle with the
   * given scaling parameters
   */
  @Override
  public final void scaleAbout(float scx, float scy, PointF hpos) {
    super.scaleAbout(scx, scy, hpos);
  }

  /*
   * rotate shape about the given point by the given angle
   */
  @Override
  public final void rotateAbout(float a, PointF point) {
    super.rotateAbout(a, point);
  }

  /*
   * obtain the bounding box associated with the given
   * transform component
   */
  @Override
  public final RectF getHandleBounds(int element) {
    RectF bounds = new RectF();

    Path path = new Path();
    for(int i=0; i<count; i++) {
      PointF p = points.get(i);
      if(i == 0) {
        path.moveTo(p.x, p.y);
      } else {
        path.lineTo(p.x, p.y);
      }
    }
    // Element 0 gives the tight bounds of the points. Any other element grows them by strokeWidth5
    // on the left and top and by twice that on the right and bottom. For example, (10,10,20,20)
    // with strokeWidth5 4 becomes (6,6,28,28).
    path.computeBounds(bounds, true);
    if(element != 0) {
      bounds.left -= strokeWidth5;
      bounds.top -= strokeWidth5;
      bounds.right += (strokeWidth5*2);
      bounds.bottom += (strokeWidth5*2);
    }

    // return 
    return bounds;    
  }

  /*
   * obtain the Transform component associated with this
   * Shape
   */
  @Override
  public final Transform getTransform() { 
    Transform xf = new Transform();
    xf.bounds = getHandleBounds(0);
    xf.angle = 0.0f;
    xf.scaleX = 1.0f;
    xf.scaleY = 1.0f;
    return xf;
  }

  @Override
  public final boolean isValid() {
    // True when the stroke has at most one point, so no segment.
    return count <= 1;
  }

  /*
   * split this stroke against the region and add the pieces to cclist
   */
  @Override
  public final boolean collectInRegion(Region r, ArrayList<BoardElement> cclist) {
    ArrayList<ArrayList<PointF> > pt_sets = new ArrayList<ArrayList<PointF> >();
    ArrayList<Integer> closedness_flags = new ArrayList<Integer>();
    // split the curve against the region
    boolean split = GeometryUtils.splitOutsideRegion
      (pt_sets, points, r, closedness_flags);
    if(split) {
      // post process split
      for(int sn=0; sn<pt_sets.size(); sn++) {
        ArrayList<PointF> pts = pt_sets.get(sn);
        // result should have at least two points
        while(pts.size() < 2) {
          PointF pt_last = pts.get(pts.size()-1);
          float adj_x = pt_last.x + 0.1f;
          float adj_y = pt_last.y + 0.1f;
          pts.add(new PointF(adj_x, adj_y));
        }
        // next insert a new curve into the board for every vertex list
        VariableWidthStroke ppc = 
          new VariableWidthStroke(color, strokeWidth5);
        for(int i=0; i<pts.size(); i++) {
          ppc.addPoint(pts.get(i));
        }
        while(ppc.count < 2) {
          float adj_x = ppc.points.get(ppc.count-1).x + 0.1f;
          float adj_y = ppc.points.get(ppc.count-1).y + 0.1f;
          ppc.addPoint(new PointF(adj_x, adj_y));
        }
        // Pieces keep the tint settings, so they draw in the same color as the stroke.
        // updateWidths then derives widths from each piece's own point spacing.
        ppc.tinted = tinted;
        ppc.colorIndex = colorIndex;
        // compute the widths of this polyline
        ppc.updateWidths();
        // add it to the list
        cclist.add(ppc);
      }
    }
    // cclist is only added to when the split succeeded.
    return split;
  }

  /*
   * clip this stroke against the polygon and add the pieces to cclist
   */
  @Override
  public final boolean collectInPolygon
    (ArrayList<PointF> ptset, ArrayList<BoardElement> cclist, Boolean cantumble) {
    ArrayList<ArrayList<PointF> > pt_sets = new ArrayList<ArrayList<PointF> >();
    ArrayList<Integer> closedness_flags = new ArrayList<Integer>();
    // split the curve against the polygonal region
    boolean clipped = GeometryUtils.clipPolygon(pt_sets, points, ptset, closedness_flags);
    if(clipped) {
      // post process split
      for(int sn=0; sn<pt_sets.size(); sn++) {
        ArrayList<PointF> pts = pt_sets.get(sn);
        // result should have at least two points
        while(pts.size() < 2) {
          PointF pt_last = pts.get(pts.size()-1);
          float adj_x = pt_last.x + 0.1f;
          float adj_y = pt_last.y + 0.1f;
          pts.add(new PointF(adj_x, adj_y));
        }
        // next insert a new curve into the board for every vertex list
        VariableWidthStroke ppc = 
          new VariableWidthStroke(color, strokeWidth5);
        for(int i=0; i<pts.size(); i++) {
          ppc.addPoint(pts.get(i));
        }
        while(ppc.count < 2) {
          float adj_x = ppc.points.get(ppc.count-1).x + 0.1f;
          float adj_y = ppc.points.get(ppc.count-1).y + 0.1f;
          ppc.addPoint(new PointF(adj_x, adj_y));
        }
        ppc.tinted = tinted;
        ppc.colorIndex = colorIndex;
        // compute the widths of this polyline
        ppc.updateWidths();
        // add it to the list
        cclist.add(ppc);
      }
    }
    return clipped;
  }

  @Override
  public final void drawPreview(Canvas c, PointF newpoint) {
    // Resets the width averaging and seeds all four smoothing history points with the first point.
    // updatePreview relies on count being at least 1 here.
    lastPoint.set(newpoint);
    previousWidth = 0.0f;
    averageWidth = 0.0f;
    nextWidth = 0.0f;
    count = 0;
    addPoint(newpoint);
    oldestPoint = new PointF(points.get(0).x, points.get(0).y);
    olderPoint = new PointF(points.get(0).x, points.get(0).y);
    latestPoint = new PointF(points.get(0).x, points.get(0).y);
    inputPoint = new PointF(points.get(0).x, points.get(0).y);
  }  

  /**
   * Must follow drawPreview, because the first new segment reads points.get(ncount-1). count is
   * taken from points.size() because smoothAndAddPoint appends to points directly.
   */
  @Override
  public final void updatePreview(Canvas c, PointF newpoint) {
    // save vertex count
    int ncount = count;
    // smooth and add the new point
    smoothAndAddPoint(newpoint);
    // update the count
    count = points.size();
    // nothing new to draw
    if(ncount == count) {return;}
    Paint pen = null;
    // now draw line segments directly
    for(int i=ncount; i<points.size(); i++) {
      PointF p1 = new PointF();
      PointF p2 = new PointF();
      p1.x = points.get(i-1).x; p1.y = points.get(i-1).y*2.0f;
      p2.x = points.get(i).x; p2.y = points.get(i).y*2.0f;
      float distance = (float)GeometryUtils.distance
        (points.get(i-1), points.get(i));
      // placeholder for current width
      float current_width = 2.0f;
      // Same running average as updateWidths, so widths stays in step with the segments drawn
      // live.
      if(Math.abs(previousWidth) < 0.00000001f) {
        previousWidth = computeWidth(distance, strokeWidth5);
        averageWidth = previousWidth;
        current_width = previousWidth;
        widths.add(previousWidth);
      } else {
        nextWidth = computeWidth(distance, strokeWidth5);
        averageWidth = (previousWidth + nextWidth)/2.0f;
        current_width = averageWidth;
        widths.add(averageWidth);
        previousWidth = averageWidth;
        averageWidth = nextWidth;
      }
      // save device context
      pen = new Paint();
      pen.setAntiAlias(true);
      // set color of stroke
      pen.setColor(tinted ? 
        MiscUtils.invertColorIfMatch(color, colorIndex) : color);
      pen.setStrokeWidth(current_width);
      pen.setStyle(Paint.Style.STROKE);
      pen.setStrokeJoin(Paint.Join.ROUND);
      pen.setStrokeCap(Paint.Cap.ROUND);
      c.save();
      // Same y half scale and doubled y as in draw, so preview strokes match the final rendering.
      c.scale(1.0f, 0.5f);
      // draw line segment
      c.drawLine(p1.x, p1.y, p2.x, p2.y, pen);
      // restore device context
      c.restore();
    }
  }

  /*
   * damp the new point towards the latest one and append the
   * interpolated points
   */
  private final void smoothAndAddPoint(PointF np) {
    inputPoint.set(np.x, np.y);
    // Damps the input toward the latest point, moving it 4/5 of the way. For example, latest (0,0)
    // and input (10,0) give (8,0).
    float c = 5.0f;
    inputPoint.set
      (inputPoint.x - (inputPoint.x - latestPoint.x)/c,
      inputPoint.y - (inputPoint.y - latestPoint.y)/c);
    float lengthOlder = (float)GeometryUtils.distance(olderPoint, latestPoint);
    // Only when the older-to-latest segment is longer than 20 is it filled with Catmull-Rom points
    // at t = 0.25, 0.5 and 0.75, followed by the latest point itself. Shorter segments get the
    // latest point alone.
    if(lengthOlder > 20.0f) {
      // use catmull-rom interpolation 
      PointF p0 = oldestPoint;
      PointF p1 = olderPoint;
      PointF p2 = latestPoint;
      PointF p3 = inputPoint;
      float partitionValue = 0.25f;
      PointF previous = new PointF(p1.x, p1.y);
      PointF newCoord = new PointF(0, 0);
      while(partitionValue < 1.0f) {
        newCoord.set
          ((float)(p1.x + (-p0.x + p2.x)*(partitionValue)*0.5 +
          (2.0f*p0.x - 5.0f*p1.x + 4.0f*p2.x - p3.x)*(partitionValue)*(partitionValue)*0.5 +
          (-p0.x + 3.0f*p1.x - 3.0f*p2.x + p3.x)*(partitionValue)*(partitionValue)*(partitionValue)*0.5),
          (float)(p1.y + (-p0.y + p2.y)*(partitionValue)*0.5 +
          (2.0f*p0.y - 5.0f*p1.y + 4.0f*p2.y - p3.y)*(partitionValue)*(partitionValue)*0.5 +
          (-p0.y + 3.0f*p1.y - 3.0f*p2.y + p3.y)*(partitionValue)*(partitionValue)*(partitionValue)*0.5));
        // interpolate the value
        points.add(new PointF(newCoord.x, newCoord.y));
        partitionValue += 0.25f;
        previous.set(newCoord.x, newCoord.y);
      }
      // finish at the latest point
      newCoord.set(latestPoint.x, latestPoint.y);
      points.add(new PointF(newCoord.x, newCoord.y));
    }
    else {
      points.add(new PointF(latestPoint.x, latestPoint.y));
    }
    // History shifts only after the points are appended, so the curve above used the previous
    // positions.
    oldestPoint.set(olderPoint.x, olderPoint.y);
    olderPoint.set(latestPoint.x, latestPoint.y);
    latestPoint.set(inputPoint.x, inputPoint.y);
  }

  /**
   * Draws nothing. It extends the points and widths like updatePreview, then adds the raw point,
   * so the stroke ends exactly there.
   */
  @Override
  public final void drawHandles(Canvas c, PointF newpoint) {
    // save vertex count
    int ncount = count;
    // smooth and add the new point, then the point itself
    smoothAndAddPoint(newpoint);
    points.add(newpoint);
    // update the count
    count = points.size();
    for(int i=ncount; i<points.size(); i++) {
      PointF p1 = new PointF();
      PointF p2 = new PointF();
      p1.x = points.get(i-1).x; p1.y = points.get(i-1).y*2.0f;
      p2.x = points.get(i).x; p2.y = points.get(i).y*2.0f;
      float distance = (float)GeometryUtils.distance
        (points.get(i-1), points.get(i));
      if(Math.abs(previousWidth) < 0.00000001f) {
        previousWidth = computeWidth(distance, strokeWidth5);
        averageWidth = previousWidth;
        widths.add(previousWidth);
      } else {
        nextWidth = computeWidth(distance, strokeWidth5);
        averageWidth = (previousWidth + nextWidth)/2.0f;
        widths.add(averageWidth);
        previousWidth = averageWidth;
        averageWidth = nextWidth;
      }
    }    
  }

  /*
   * set the stroke's alpha channel from a transparency percentage
   */
  @Override
  public final boolean isHandleHit(int hit) {
    // hit is a transparency percentage: 0 gives alpha 255 and 100 gives alpha 0. Integer division
    // happens before the round, e.g. 50 gives 127.
    hit = (Math.round(255*(100-hit)/100));
    color = Color.argb
      (hit, Color.red(color), Color.green(color), Color.blue(color));
    return true;
  }

  /*
   * move the stroke's alpha a step i of j towards the given
   * transparency percentage
   */
  @Override
  public final boolean hitTest(int hit, int i, int j) {
    hit = (Math.round(255*(100-hit)/100));
    int alpha = Color.alpha(color);
    // Moves alpha i/j of the way from its current value, using integer division, and j must not be
    // 0. For example, alpha 255 toward target 127 with i 1 and j 4 gives 223.
    alpha = alpha + ((hit-alpha)*i)/j;
    color = Color.argb
      (alpha, Color.red(color), Color.green(color), Color.blue(color));
    return true;
  }
}
