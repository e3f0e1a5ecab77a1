/*
 * Moves a drawing host's centre onto a polyline shape from the current page, either to the start
 * of a trace (clear) or to the fraction color / strokeWidth along it (setColor). The inherited
 * pen's offsetY picks how the stored points become a trace: a straight open polyline, a
 * Catmull-Rom spline through the points, an ellipse fitted to two corner points, or a closed loop
 * of vertices built from the points. findMatchingCurve chooses the shape on each call. The private
 * helpers share one method: sum the segment lengths, subtract them from the target distance until
 * it falls inside a segment, then interpolate within that segment. pen.direction flips the end the
 * distance is counted from, and the class keeps no state of its own between calls, so clear and
 * setColor may come in any order.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.FloatMath;

import java.util.ArrayList;

/**
 * Reads the inherited pen fields offsetY (the mode), direction, shadowAlpha and lineStyle, uses
 * the inherited strokeWidth as the full-scale value of color, and moves the inherited host. It
 * declares no fields of its own, so every positioning call looks the curve up again.
 */
public final class PathPointTool extends BaseDrawer {

   public PathPointTool(Canvas cv, ShapeGroup tab, ReaderState coord) {
      super(cv, tab, coord);
   }

   public PathPointTool(ShapeGroup tab, ReaderState coord) {
      super(tab, coord);
   }

   /**
    * Puts the host at the start of the trace for the current mode. Traced case by case, this is
    * the point setColor gives with color equal to strokeWidth, up to float rounding, for modes 29
    * to 38, and for mode 28 only when the curve has exactly two points. An offsetY with no case
    * looks up the curve and moves nothing.
    */
   @Override
   public final void clear() {
      // recherche de la courbe sur laquelle on travaille
      PolylineShape curve = findMatchingCurve();

      // Clear -- on place la tortue au debut du trace
      switch (pen.offsetY) {
         // Modes 28, 29, 30 and 38 share this rule: direction 0 starts at the last stored point
         // and any other direction starts at the first. An empty point list makes get(n-1) throw.
         case 28: {
            // ends of segment
            PointF startingPoint;
            if (pen.direction == 0) {
               int n = curve.points.size();
               startingPoint = curve.points.get(n-1);
            } else {
               startingPoint = curve.points.get(0);
            }
            // set turtle position to the starting point
            host.moveCenterTo(startingPoint);
            break;
         }
         case 29: {
            // ends of segment
            PointF startingPoint;
            if (pen.direction == 0) {
               int n = curve.points.size();
               startingPoint = curve.points.get(n-1);
            } else {
               startingPoint = curve.points.get(0);
            }
            // set turtle position to the starting point
            host.moveCenterTo(startingPoint);
            break;
         }
         case 30: {
            // ends of segment
            PointF startingPoint;
            if (pen.direction == 0) {
               int n = curve.points.size();
               startingPoint = curve.points.get(n-1);
            } else {
               startingPoint = curve.points.get(0);
            }
            // set turtle position to the starting point
            host.moveCenterTo(startingPoint);
            break;
         }

         // Points 0 and 2 are opposite corners of the ellipse's axis-aligned box; for example,
         // (0,0) and (100,50) give centre (50,25), a half width of 50 and a half height of 25.
         case 31: {
            // points de la courbe originale
            PointF pp2 = curve.points.get(2);
            PointF pp0 = curve.points.get(0);

            //centre de l'ellipse
            PointF centre = new PointF((pp2.x + pp0.x) / 2, (pp2.y + pp0.y) / 2);
            // demi largeur de l'ellipse
            float demilarge = Math.abs(pp0.x - pp2.x) / 2;
            // demi hauteur de l'ellipse
            float demihaut = Math.abs(pp0.y - pp2.y) / 2;


            PointF startingPoint;
            // Angles 2π and 0 both give (centre.x + half width, centre.y), up to the rounding of
            // sin(2π); with the numbers above that is (100,25). They are kept apart so each
            // matches the angle setColor reaches at full scale in that direction.
            if (pen.direction == 0) {
               startingPoint = new PointF((float) (centre.x + demilarge * Math.cos(2 * Math.PI)), (float) (centre.y + demihaut * Math.sin(2 * Math.PI)));
            } else {
               startingPoint = new PointF((float) (centre.x + demilarge * Math.cos(0.0)), (float) (centre.y + demihaut * Math.sin(0.0)));
            }
            // set turtle position to the starting point
            host.moveCenterTo(startingPoint);
            break;
         }
         case 38: {
            // ends of segment
            PointF startingPoint;
            if (pen.direction == 0) {
               int n = curve.points.size();
               startingPoint = curve.points.get(n-1);
            } else {
               startingPoint = curve.points.get(0);
            }
            // set turtle position to the starting point
            host.moveCenterTo(startingPoint);
            break;

         }
         // Both vertex orders built by pointOnTriangleOutline start and end at stored point 0, so
         // direction does not matter here.
         case 32: {
            // ends of segment
            PointF startingPoint = curve.points.get(0);
            // set turtle position to the starting point
            host.moveCenterTo(startingPoint);
            break;
         }
         // The midpoint of stored points 0 and 3 is the first and last vertex of
         // pointOnMidpointTriangle's loop. At least four points are needed.
         case 33: {
            // points de la courbe originale
            ArrayList<PointF> c = curve.points;

            // milieu des points 0 et 3
            PointF startingPoint = new PointF();
            startingPoint.x = (c.get(0).x + c.get(3).x)/2;
            startingPoint.y = (c.get(0).y + c.get(3).y)/2;

            host.moveCenterTo(startingPoint);
            break;
         }
         // A quarter of the way from point 0 to point 3, which is vertex p1 of pointOnQuarterLoop;
         // for example, (0,0) and (100,0) give (25,0).
         case 35: {
            ArrayList<PointF> c = curve.points;

            PointF centre = new PointF();

            centre.x = c.get(0).x + (c.get(3).x-c.get(0).x)*0.25f;
            centre.y = c.get(0).y + (c.get(3).y-c.get(0).y)*0.25f;

            host.moveCenterTo(centre);



            break;
         }
         // Same point as mode 35, which is also vertex p1 of pointOnQuarterLoopAlt.
         case 36: {
            ArrayList<PointF> c = curve.points;

            PointF centre = new PointF();

            centre.x = c.get(0).x + (c.get(3).x-c.get(0).x)*0.25f;
            centre.y = c.get(0).y + (c.get(3).y-c.get(0).y)*0.25f;

            host.moveCenterTo(centre);
            break;
         }
         // Same midpoint as vertex p1 of pointOnHexLoop, where that loop starts and ends.
         case 37: {
            ArrayList<PointF> c = curve.points;

            PointF centre = new PointF();

            centre.x = (c.get(0).x + c.get(3).x)*0.5f;
            centre.y = (c.get(0).y + c.get(3).y)*0.5f;

            host.moveCenterTo(centre);
            break;
         }



         // Stored point 0 is vertex p1, where pointOnTriangleLoop's loop starts and ends.
         case 34: {
            // premier point de la courbe originale
            PointF startingPoint = curve.points.get(0);

            host.moveCenterTo(startingPoint);
            break;
         }
      }
   }

   @Override
   public final void setState(int count, boolean withViewReset) {

   }

   /**
    * Places the host's centre at the fraction color / strokeWidth along the trace chosen by
    * pen.offsetY. color 0 returns before any lookup and leaves the position unchanged. Each division
    * has a float or double on its left, so the fraction is not truncated. Modes 28, 29, 30 and 38
    * measure direction 0 from the first stored point. Modes 32 to 37 measure it from the end of
    * their loop list.
    */
   @Override
   public final void setColor(int color) {
      // recherche de la courbe sur laquelle on travaille...
      if (color == 0) return;

      // The lookup happens only after the color-0 return. A null result throws as soon as any case
      // reads curve.points, while an offsetY with no case leaves the host where it is.
      PolylineShape curve = findMatchingCurve();

      // on place la tortue a la fraction indiquee du trace
      switch (pen.offsetY) {
         // Uses only points 0 and 1 and moves in a straight line without measuring lengths. For
         // p0=(0,0), p1=(100,0), strokeWidth 100 and color 25, direction 0 gives (25,0) and any
         // other direction gives (75,0), counted back from p1.
         case 28: {
            PointF p0 = curve.points.get(0);
            PointF p1 = curve.points.get(1);

            // vecteur du segment
            float uX, uY;

            if (pen.direction == 0) {
               uX = p1.x - p0.x;
               uY = p1.y - p0.y;
               // on applique le delta
               PointF newPoint = new PointF(
                       (p0.x + color * uX / strokeWidth),
                       (p0.y + color * uY / strokeWidth));
               host.moveCenterTo(newPoint);
            } else {
               uX = p0.x - p1.x;
               uY = p0.y - p1.y;
               // on applique le delta
               PointF newPoint = new PointF(
                       (p1.x + color * uX / strokeWidth),
                       (p1.y + color * uY / strokeWidth));
               host.moveCenterTo(newPoint);
            }
            break;
         }

         // Finds the segment and local fraction exactly as pointOnPolyline does, then bends the
         // path through the stored points with a spline instead of moving straight.
         case 29: {
            // segments de longueurs précedentes
            ArrayList<PointF> c = curve.points;
            ArrayList<Float> longueurs = new ArrayList<Float>();

            float L = 0;
            // longueurs[i] is the length from point i to point i+1, and L is their sum.
            for (int i = 0; i < c.size() - 1; i++) {
               float deltaX = (c.get(i).x - c.get(i + 1).x);
               float deltaY = (c.get(i).y - c.get(i + 1).y);
               float l = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
               L += l;
               longueurs.add(l);
            }

            float color2;

            // si on part de 0
            if (pen.direction == 0)
               color2 = L * color / strokeWidth;
               // si on part de 100%
            else {
               color2 = L - L * color / strokeWidth;
            }

            int i = 0;
            float l = 0;
            // Walks the segments, taking each length away from the target distance until the
            // remainder fits inside one; l is then the fraction of that segment. Zero-length
            // segments are skipped because color2 < 0 is false for a non-negative remainder, so no
            // division by zero happens there.
            for (i = 0; i < longueurs.size(); i++) {
               if (color2 < longueurs.get(i)) {
                  l = color2 / longueurs.get(i);
                  break;
               }
               color2 -= longueurs.get(i);
            }
            // A distance of L or more (color equal to strokeWidth in direction 0, or rounding)
            // falls off the end, so it is clamped to the end of the last segment.
            if (i == longueurs.size()) {
               i--;
               l = 1;
            }

            // points voisins du segment, extremites dupliquees
            float x0, y0;
            // Catmull-Rom needs one neighbour on each side. At the first segment the start point
            // stands in for the missing previous point, and at the last segment the end point
            // stands in for the missing next one.
            if (i - 1 < 0) {
               x0 = c.get(i).x;
               y0 = c.get(i).y;
            } else {
               x0 = c.get(i - 1).x;
               y0 = c.get(i - 1).y;
            }
            float x1 = c.get(i).x;
            float y1 = c.get(i).y;
            float x2 = c.get(i + 1).x;
            float y2 = c.get(i + 1).y;
            float x3, y3;
            if (i + 2 > c.size() - 1) {
               x3 = c.get(i + 1).x;
               y3 = c.get(i + 1).y;
            } else {
               x3 = c.get(i + 2).x;
               y3 = c.get(i + 2).y;
            }

            // spline de Catmull-Rom
            float x = (-x0 + x2) * l / 2.0f + x1 + (2.0f * x0 - 5.0f * x1 + 4.0f * x2 - x3) * l * l / 2.0f
                    + (-x0 + 3.0f * x1 - 3.0f * x2 + x3) * l * l * l / 2.0f;
            // l is fed in as the spline parameter. At l=0 the formula reduces to (x1,y1) and at
            // l=1 to (x2,y2), so the curve passes through every stored point.
            float y = y1 + (-y0 + y2) * l / 2.0f + (2.0f * y0 - 5.0f * y1 + 4.0f * y2 - y3) * l * l / 2.0f
                    + (-y0 + 3.0f * y1 - 3.0f * y2 + y3) * l * l * l / 2.0f;

            host.moveCenterTo(new PointF(x, y));
            break;
         }
         // Straight interpolation along the whole polyline; see pointOnPolyline.
         case 30: {
            pointOnPolyline(curve, color);
            break;
         }
         // Direction 0 sweeps the angle from 0 up to 2π as color grows, and any other direction
         // sweeps it from 2π down to 0. With centre (50,25), a=50, b=25 and color a quarter of
         // strokeWidth, direction 0 gives angle π/2 and the point (50,50).
         case 31: {
            // points de la courbe originale
            ArrayList<PointF> c = curve.points;
            PointF pp = c.get(2);
            PointF pp0 = c.get(0);

            //centre de l'ellipse
            PointF centre = new PointF((pp.x + pp0.x) / 2, (pp.y + pp0.y) / 2);
            // demi largeur de l'ellipse
            float a = Math.abs(pp0.x - pp.x) / 2;
            // demi hauteur de l'ellipse
            float b = Math.abs(pp0.y - pp.y) / 2;


            PointF startingPoint;
            if (pen.direction == 0) {
               startingPoint = new PointF((float) (centre.x + a * Math.cos(color * 2 * Math.PI / strokeWidth)), (float) (centre.y + b * Math.sin(color * 2 * Math.PI / strokeWidth)));
            } else {
               startingPoint = new PointF((float) (centre.x + a * Math.cos((1.f - (float) color / strokeWidth) * 2 * Math.PI)), (float) (centre.y + b * Math.sin((1.f - (float) color / strokeWidth) * 2 * Math.PI)));
            }
            // set turtle position
            host.moveCenterTo(startingPoint);
            break;
         }
         // Modes 32 to 37 each build a closed vertex list that starts and ends at the same point,
         // then walk it with the same length search as the open modes.
         case 32: {
            pointOnTriangleOutline(curve, color);
            break;
         }
         case 33: {
            pointOnMidpointTriangle(curve, color);
            break;
         }
         case 34: {
            pointOnTriangleLoop(curve, color);
            break;
         }
         case 38: {
            pointOnSegments(curve, color);
            break;
         }
         case 35: {
            pointOnQuarterLoop(curve, color);
            break;
         }
         case 36: {
            pointOnQuarterLoopAlt(curve, color);
            break;
         }
         case 37: {
            pointOnHexLoop(curve, color);
            break;
         }
      }
   }

   /**
    * trouve la courbe avec des fleches correspondant au stylo,
    * sinon la derniere courbe rencontree
    */
   private PolylineShape findMatchingCurve() {
      // Stays null when no group's first child is a PolylineShape; every case in clear and
      // setColor then dereferences it and throws a NullPointerException.
      PolylineShape curve = null;
      // recherche de la courbe sur laquelle on travaille...
      ArrayList<ShapeGroup> allRects = PageManager.getInstance().getCurrentPage().items;
      // Only the first child of each group is checked. The first shape whose arrow flag,
      // shadowAlpha and lineStyle all match the pen ends the scan.
      for (int i = 0; i < allRects.size(); i++) {
         ShapeGroup t = (ShapeGroup) allRects.get(i);
         BoardElement e = t.children.get(0);
         if (e instanceof PolylineShape) {
            PolylineShape a = (PolylineShape) e;
            curve = a;
            // si la courbe comporte des fleches
            if (a.showArrow && a.shadowAlpha == pen.shadowAlpha && a.lineStyle == pen.lineStyle) {
               break;
            }
         }
      }
      return curve;
   }

   /**
    * Place la tortue a la fraction de segment indiquée
    */
   private void pointOnPolyline(PolylineShape curve, int color) {
      // segments de longueurs précedentes
      ArrayList<PointF> c = curve.points;
      // longueurs[i] is the length from point i to point i+1, and L is the total length.
      ArrayList<Float> longueurs = new ArrayList<Float>();

      float L = 0;
      for (int i = 0; i < c.size() - 1; i++) {
         float deltaX = (c.get(i).x - c.get(i + 1).x);
         float deltaY = (c.get(i).y - c.get(i + 1).y);
         float l = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
         L += l;
         longueurs.add(l);
      }

      float color2;

      // si on part de 0
      if (pen.direction == 0)
         color2 = L * color / strokeWidth;
         // si on part de 100%
      else {
         // Any other direction counts from the far end: color2 = L·(1 − color/strokeWidth). A
         // color above strokeWidth makes color2 negative, which gives a negative l and a point
         // before the first one.
         color2 = L - L * color / strokeWidth;
      }

      int i = 0;
      float l = 0;
      // Example: points (0,0), (30,0), (30,40) give lengths 30 and 40, so L=70. With strokeWidth
      // 100, color 50 and direction 0, color2=35. That does not fit in 30, which leaves 5, and
      // 5/40 gives l=0.125, so the point is (30,5).
      for (i = 0; i < longueurs.size(); i++) {
         if (color2 < longueurs.get(i)) {

            l = color2 / longueurs.get(i);

            break;
         }
         color2 -= longueurs.get(i);
      }


      // Clamps a distance at or past L to the end of the last segment. With fewer than two points
      // the list is empty and i becomes −1, so the get below throws.
      if (i == longueurs.size()) {
         i--;
         l = 1;
      }

      float x1, x2, y1, y2;
      x1 = c.get(i).x;
      y1 = c.get(i).y;
      x2 = c.get(i + 1).x;
      y2 = c.get(i + 1).y;

      // interpolation lineaire sur le segment trouve
      PointF posTo = new PointF((x2 - x1) * l + x1, (y2 - y1) * l + y1);
      host.moveCenterTo(posTo);
   }

   /**
    * Walks the closed outline through every stored point, starting and ending at point 0. The
    * order of travel is set by the turn at point 1, not by how the points were stored.
    */
   private void pointOnTriangleOutline(PolylineShape curve, int color) {
      // segments de longueurs précedentes
      ArrayList<PointF> c = curve.points;
      PointF a = c.get(0);
      PointF b = c.get(1);
      PointF cc = c.get(2);
      // The z part of the cross product of (b−a) and (cc−b) gives the turn at b. For example,
      // a=(0,0), b=(10,0), cc=(10,10) give s=100, which is not negative, so the reversed order c0,
      // c2, c1, c0 is used.
      float s = (b.x - a.x) * (cc.y - b.y) - (b.y - a.y) * (cc.x - b.x);
      boolean aigu = (s < 0);


      ArrayList<PointF> pts = new ArrayList<PointF>();

      // orientation negative : parcours dans l'ordre des points
      if (aigu) {
         for (int i = 0; i < c.size(); i++) {
            pts.add(c.get(i));
         }
         pts.add(c.get(0));
      }
      // sinon : parcours en sens inverse
      else {
         // Point 0 is added first and then again at the end of the reverse pass, so both orders
         // start and end at point 0.
         pts.add(c.get(0));
         for (int i = c.size() - 1; i >= 0; i--) {
            pts.add(c.get(i));
         }
      }

      float L = 0;

      ArrayList<Float> longueurs = new ArrayList<Float>();

      for (int i = 0; i < pts.size() - 1; i++) {
         float deltaX = (pts.get(i).x - pts.get(i + 1).x);
         float deltaY = (pts.get(i).y - pts.get(i + 1).y);
         float l = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
         L += l;
         longueurs.add(l);
      }

      float color2;

      // si on part de 0
      if (pen.direction == 0)
         color2 = L - L * color / strokeWidth;
         // si on part de 100%
      else {
         // Unlike the open modes, direction 0 counts back from the end of pts. For example, L=40,
         // strokeWidth 100 and color 25 give color2=30 in direction 0, and 10 otherwise.
         color2 = L * color / strokeWidth;
      }

      int i = 0;
      float l = 0;
      for (i = 0; i < longueurs.size(); i++) {
         if (color2 < longueurs.get(i)) {

            l = color2 / longueurs.get(i);

            break;
         }
         color2 -= longueurs.get(i);
      }
      // At color equal to strokeWidth in this direction the distance is L and is clamped to the
      // last vertex, which is point 0 again.
      if (i == longueurs.size()) {
         i--;
         l = 1;
      }


      float x1, x2, y1, y2;
      x1 = pts.get(i).x;
      y1 = pts.get(i).y;
      x2 = pts.get(i + 1).x;
      y2 = pts.get(i + 1).y;

      PointF posTo = new PointF((x2 - x1) * l + x1, (y2 - y1) * l + y1);
      host.moveCenterTo(posTo);
   }

   /**
    * Triangle whose vertices are the midpoint of points 0 and 3 together with points 1 and 2, so
    * at least four stored points are needed. The turn at point 1 picks the order of travel.
    */
   private void pointOnMidpointTriangle(PolylineShape curve, int color) {
      ArrayList<PointF> c = curve.points;

      PointF mid = new PointF();
      mid.x = ((c.get(0).x + c.get(3).x) / 2);
      mid.y = ((c.get(0).y + c.get(3).y) / 2);

      PointF p2 = new PointF();
      p2.x = (c.get(1).x);
      p2.y = (c.get(1).y);
      PointF p3 = new PointF();
      p3.x = (c.get(2).x);
      p3.y = (c.get(2).y);

      float s = (p2.x - mid.x) * (p3.y - p2.y) - (p2.y - mid.y) * (p3.x - p2.x);
      boolean aigu = (s < 0);


      ArrayList<PointF> pts = new ArrayList<PointF>();
      // orientation negative : parcours direct
      if (aigu) {
         pts.add(mid);
         pts.add(p2);
         pts.add(p3);
         pts.add(mid);

      }
      // sinon : parcours inverse
      else {
         pts.add(mid);
         pts.add(p3);
         pts.add(p2);
         pts.add(mid);

      }

      float L = 0;

      ArrayList<Float> longueurs = new ArrayList<Float>();

      for (int i = 0; i < pts.size() - 1; i++) {
         float deltaX = (pts.get(i).x - pts.get(i + 1).x);
         float deltaY = (pts.get(i).y - pts.get(i + 1).y);
         float l = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
         L += l;
         longueurs.add(l);
      }

      float color2;

      // si on part de 0
      if (pen.direction == 0)
         color2 = L - L * color / strokeWidth;
         // si on part de 100%
      else {
         color2 = L * color / strokeWidth;
      }

      int i = 0;
      float l = 0;
      for (i = 0; i < longueurs.size(); i++) {
         if (color2 < longueurs.get(i)) {
            l = color2 / longueurs.get(i);
            break;
         }
         color2 -= longueurs.get(i);
      }
      if (i == longueurs.size()) {
         i--;
         l = 1;
      }


      float x1, x2, y1, y2;
      x1 = pts.get(i).x;
      y1 = pts.get(i).y;
      x2 = pts.get(i + 1).x;
      y2 = pts.get(i + 1).y;

      PointF posTo = new PointF((x2 - x1) * l + x1, (y2 - y1) * l + y1);
      host.moveCenterTo(posTo);
   }

   /**
    * Closed triangle through stored points 0, 1 and 2 only; any further points are ignored, unlike
    * pointOnTriangleOutline.
    */
   private void pointOnTriangleLoop(PolylineShape curve, int color) {
      ArrayList<PointF> c = curve.points;

      PointF p1 = new PointF();
      p1.x = (c.get(0).x);
      p1.y = (c.get(0).y);

      PointF p2 = new PointF();
      p2.x = (c.get(1).x);
      p2.y = (c.get(1).y);
      PointF p3 = new PointF();
      p3.x = (c.get(2).x);
      p3.y = (c.get(2).y);

      float s = (p2.x - p1.x) * (p3.y - p2.y) - (p2.y - p1.y) * (p3.x - p2.x);
      boolean aigu = (s < 0);


      ArrayList<PointF> pts = new ArrayList<PointF>();
      // orientation negative : parcours direct
      if (aigu) {
         pts.add(p1);
         pts.add(p2);
         pts.add(p3);
         pts.add(p1);

      }
      // sinon : parcours inverse
      else {
         pts.add(p1);
         pts.add(p3);
         pts.add(p2);
         pts.add(p1);

      }

      float L = 0;

      ArrayList<Float> longueurs = new ArrayList<Float>();

      for (int i = 0; i < pts.size() - 1; i++) {
         float deltaX = (pts.get(i).x - pts.get(i + 1).x);
         float deltaY = (pts.get(i).y - pts.get(i + 1).y);
         float l = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
         L += l;
         longueurs.add(l);
      }

      float color2;

      // si on part de 0
      if (pen.direction == 0)
         color2 = L - L * color / strokeWidth;
         // si on part de 100%
      else {
         color2 = L * color / strokeWidth;
      }

      int i = 0;
      float l = 0;
      for (i = 0; i < longueurs.size(); i++) {
         if (color2 < longueurs.get(i)) {
            l = color2 / longueurs.get(i);
            break;
         }
         color2 -= longueurs.get(i);
      }
      if (i == longueurs.size()) {
         i--;
         l = 1;
      }


      float x1, x2, y1, y2;
      x1 = pts.get(i).x;
      y1 = pts.get(i).y;
      x2 = pts.get(i + 1).x;
      y2 = pts.get(i + 1).y;

      PointF posTo = new PointF((x2 - x1) * l + x1, (y2 - y1) * l + y1);
      host.moveCenterTo(posTo);
   }

   /**
    * Quadrilateral p1, c1, p3, c3, where p1 is a quarter of the way from c0 to c3 and p3 is three
    * quarters of the way from c1 to c2. For c0=(0,0), c1=(0,100), c2=(100,100), c3=(100,0),
    * p1=(25,0) and p3=(75,100). Then s=−7500, so the direct order is used.
    */
   private void pointOnQuarterLoop(PolylineShape curve, int color) {
      ArrayList<PointF> c = curve.points;

      PointF p1 = new PointF();
      p1.x = (0.25f * (c.get(3).x - c.get(0).x) + c.get(0).x);
      p1.y = (0.25f * (c.get(3).y - c.get(0).y) + c.get(0).y);

      PointF p2 = new PointF();
      p2.x = (c.get(1).x);
      p2.y = (c.get(1).y);
      PointF p3 = new PointF();
      p3.x = (c.get(2).x - 0.25f * (c.get(2).x - c.get(1).x));
      p3.y = (c.get(2).y - 0.25f * (c.get(2).y - c.get(1).y));
      PointF p4 = new PointF();
      p4.x = (c.get(3).x);
      p4.y = (c.get(3).y);

      float s = (p2.x - p1.x) * (p3.y - p2.y) - (p2.y - p1.y) * (p3.x - p2.x);
      boolean aigu = (s < 0);

      ArrayList<PointF> pts = new ArrayList<PointF>();
      // orientation negative : parcours direct
      if (aigu) {
         pts.add(p1);
         pts.add(p2);
         pts.add(p3);
         pts.add(p4);

         pts.add(p1);

      }
      // sinon : parcours inverse
      else {
         pts.add(p1);
         pts.add(p4);
         pts.add(p3);
         pts.add(p2);
         pts.add(p1);
      }

      float L = 0;

      ArrayList<Float> longueurs = new ArrayList<Float>();

      for (int i = 0; i < pts.size() - 1; i++) {
         float deltaX = (pts.get(i).x - pts.get(i + 1).x);
         float deltaY = (pts.get(i).y - pts.get(i + 1).y);
         float l = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
         L += l;
         longueurs.add(l);
      }

      float color2;

      // si on part de 0
      if (pen.direction == 0)
         color2 = L - L * color / strokeWidth;
         // si on part de 100%
      else {
         color2 = L * color / strokeWidth;
      }

      int i = 0;
      float l = 0;
      for (i = 0; i < longueurs.size(); i++) {
         if (color2 < longueurs.get(i)) {
            l = color2 / longueurs.get(i);
            break;
         }
         color2 -= longueurs.get(i);
      }
      if (i == longueurs.size()) {
         i--;
         l = 1;
      }


      float x1, x2, y1, y2;
      x1 = pts.get(i).x;
      y1 = pts.get(i).y;
      x2 = pts.get(i + 1).x;
      y2 = pts.get(i + 1).y;

      PointF posTo = new PointF((x2 - x1) * l + x1, (y2 - y1) * l + y1);
      host.moveCenterTo(posTo);
   }

   /**
    * Differs from pointOnQuarterLoop only in its last two vertices: c2 is used unchanged, and p4
    * is three quarters of the way from c0 to c3 instead of c3 itself.
    */
   private void pointOnQuarterLoopAlt(PolylineShape curve, int color) {
      ArrayList<PointF> c = curve.points;

      PointF p1 = new PointF();
      p1.x = (0.25f * (c.get(3).x - c.get(0).x) + c.get(0).x);
      p1.y = (0.25f * (c.get(3).y - c.get(0).y) + c.get(0).y);

      PointF p2 = new PointF();
      p2.x = (c.get(1).x);
      p2.y = (c.get(1).y);
      PointF p3 = new PointF();
      p3.x = (c.get(2).x);
      p3.y = (c.get(2).y);
      PointF p4 = new PointF();
      p4.x = (c.get(3).x - 0.25f * (c.get(3).x - c.get(0).x));
      p4.y = (c.get(3).y - 0.25f * (c.get(3).y - c.get(0).y));

      float s = (p2.x - p1.x) * (p3.y - p2.y) - (p2.y - p1.y) * (p3.x - p2.x);
      boolean aigu = (s < 0);

      ArrayList<PointF> pts = new ArrayList<PointF>();
      // orientation negative : parcours direct
      if (aigu) {
         pts.add(p1);
         pts.add(p2);
         pts.add(p3);
         pts.add(p4);

         pts.add(p1);

      }
      // sinon : parcours inverse
      else {
         pts.add(p1);
         pts.add(p4);
         pts.add(p3);
         pts.add(p2);
         pts.add(p1);
      }

      float L = 0;

      ArrayList<Float> longueurs = new ArrayList<Float>();

      for (int i = 0; i < pts.size() - 1; i++) {
         float deltaX = (pts.get(i).x - pts.get(i + 1).x);
         float deltaY = (pts.get(i).y - pts.get(i + 1).y);
         float l = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
         L += l;
         longueurs.add(l);
      }

      float color2;

      // si on part de 0
      if (pen.direction == 0)
         color2 = L - L * color / strokeWidth;
         // si on part de 100%
      else {
         color2 = L * color / strokeWidth;
      }

      int i = 0;
      float l = 0;
      for (i = 0; i < longueurs.size(); i++) {
         if (color2 < longueurs.get(i)) {
            l = color2 / longueurs.get(i);
            break;
         }
         color2 -= longueurs.get(i);
      }
      if (i == longueurs.size()) {
         i--;
         l = 1;
      }


      float x1, x2, y1, y2;
      x1 = pts.get(i).x;
      y1 = pts.get(i).y;
      x2 = pts.get(i + 1).x;
      y2 = pts.get(i + 1).y;

      PointF posTo = new PointF((x2 - x1) * l + x1, (y2 - y1) * l + y1);
      host.moveCenterTo(posTo);
   }

   /**
    * Closed loop of five vertices: the midpoint of c0 and c3, one point on edge c0–c1, two points
    * on edge c1–c2 placed symmetrically, and one point on edge c3–c2. The loop starts and ends at
    * the midpoint.
    */
   private void pointOnHexLoop(PolylineShape curve, int color) {
      ArrayList<PointF> c = curve.points;

      PointF p1 = new PointF();
      p1.x = (c.get(0).x + c.get(3).x) * 0.5f;
      p1.y = (c.get(0).y + c.get(3).y) * 0.5f;

      PointF p2 = new PointF();
      // 0.381966 = 1/ phi puissance 2
      p2.x = (c.get(0).x + (c.get(1).x - c.get(0).x) * 0.381966f);
      p2.y = (c.get(0).y + (c.get(1).y - c.get(0).y) * 0.381966f);

      PointF p3 = new PointF();
      //  rapport longueur  (app=0.190983)   moitie de 1/phi carré
      p3.x = (c.get(1).x + (c.get(2).x - c.get(1).x) * 0.190983f);
      p3.y = (c.get(1).y + (c.get(2).y - c.get(1).y) * 0.190983f);
      PointF p4 = new PointF();
      //  rapport longueur  (app= 0.190983)   moitie de 1/phi carré

      p4.x = (c.get(2).x - (c.get(2).x - c.get(1).x) * 0.190983f);
      p4.y = (c.get(2).y - (c.get(2).y - c.get(1).y) * 0.190983f);

      PointF p5 = new PointF();
      //  rapport longueur  (app= 0.3819)   1/phi carré

      p5.x = (c.get(3).x + (c.get(2).x - c.get(3).x) * 0.381966f);
      p5.y = (c.get(3).y + (c.get(2).y - c.get(3).y) * 0.381966f);

      // The orientation is taken from the turn at p2, the point on edge c0–c1.
      float s = (p2.x - p1.x) * (p3.y - p2.y) - (p2.y - p1.y) * (p3.x - p2.x);
      boolean aigu = (s < 0);

      ArrayList<PointF> pts = new ArrayList<PointF>();
      // orientation negative : parcours direct
      if (aigu) {
         pts.add(p1);
         pts.add(p2);
         pts.add(p3);
         pts.add(p4);
         pts.add(p5);

         pts.add(p1);

      }
      // sinon : parcours inverse
      else {
         pts.add(p1);
         pts.add(p5);
         pts.add(p4);
         pts.add(p3);
         pts.add(p2);
         pts.add(p1);
      }

      float L = 0;

      ArrayList<Float> longueurs = new ArrayList<Float>();

      for (int i = 0; i < pts.size() - 1; i++) {
         float deltaX = (pts.get(i).x - pts.get(i + 1).x);
         float deltaY = (pts.get(i).y - pts.get(i + 1).y);
         float l = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
         L += l;
         longueurs.add(l);
      }

      float color2;

      // si on part de 0
      if (pen.direction == 0)
         color2 = L - L * color / strokeWidth;
         // si on part de 100%
      else {
         color2 = L * color / strokeWidth;
      }

      int i = 0;
      float l = 0;
      for (i = 0; i < longueurs.size(); i++) {
         if (color2 < longueurs.get(i)) {
            l = color2 / longueurs.get(i);
            break;
         }
         color2 -= longueurs.get(i);
      }
      if (i == longueurs.size()) {
         i--;
         l = 1;
      }


      float x1, x2, y1, y2;
      x1 = pts.get(i).x;
      y1 = pts.get(i).y;
      x2 = pts.get(i + 1).x;
      y2 = pts.get(i + 1).y;

      PointF posTo = new PointF((x2 - x1) * l + x1, (y2 - y1) * l + y1);
      host.moveCenterTo(posTo);

   }

   /**
    * Place la tortue a la fraction de segment indiquée
    */
   private void pointOnSegments(PolylineShape curve, int color) {

      // segments de longueurs précedentes
      ArrayList<PointF> c = curve.points;
      // Same length walk, clamp and straight interpolation as pointOnPolyline, so for the same
      // curve, pen and color it gives the same point.
      ArrayList<Float> longueurs = new ArrayList<Float>();

      float L = 0;
      for (int i = 0; i < c.size() - 1; i++) {
         float deltaX = (c.get(i).x - c.get(i + 1).x);
         float deltaY = (c.get(i).y - c.get(i + 1).y);
         float l = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
         L += l;
         longueurs.add(l);
      }

      float color2;

      // si on part de 0
      if (pen.direction == 0)
         color2 = L * color / strokeWidth;
         // si on part de 100%
      else {
         color2 = L - L * color / strokeWidth;
      }

      int i = 0;
      float l = 0;
      for (i = 0; i < longueurs.size(); i++) {
         if (color2 < longueurs.get(i)) {

            l = color2 / longueurs.get(i);

            break;
         }
         color2 -= longueurs.get(i);
      }
      if (i == longueurs.size()) {
         i--;
         l = 1;
      }


      float x1, x2, y1, y2;
      x1 = c.get(i).x;
      y1 = c.get(i).y;
      x2 = c.get(i + 1).x;
      y2 = c.get(i + 1).y;

      // l stays within [0,1] for colors from 1 to strokeWidth, so the point lies on segment i
      // between its two stored ends.
      PointF posTo = new PointF(x1 + (x2 - x1) * l, y1 + (y2 - y1) * l);
      host.moveCenterTo(posTo);
   }
}
