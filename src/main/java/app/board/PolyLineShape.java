/*
 * Describes a polyline that is built tap by tap. drawPreview fixes a vertex on each tap, and
 * updatePreview keeps a trailing rubber-band vertex under the finger until the next tap. A tap
 * back near the first vertex, once there are more than two points, closes the shape. draw strokes
 * the vertices as straight or smoothed segments and can add an arrowhead, a dash effect and filled
 * squares that highlight each vertex. hitTest and moveSelected share selectedIndex for dragging
 * one vertex. isHandleHit and the three-argument hitTest rewrite only the alpha of color.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

public final class PolyLineShape extends PolylineShape {

	//构造函数
	public PolyLineShape(){
	    // A new shape has no vertices, so the preview methods start a fresh line.
	    count = 0;
	}
	// 第三个参数未使用, 绘制模式总是 0
	public PolyLineShape(int color,int line_width,int isLine){
		super();
		this.count = 0;
		this.color = color;
		this.strokeWidth3 = line_width;
		this.drawMode = 0;
	}

	@Override
	public Object clone() {
		return super.clone();
	}
	
	@Override
	public void draw(Canvas canvas) {
		Paint p = new Paint();
		p.setAntiAlias(true);
		
		// When tinted, color is passed through MiscUtils.invertColorIfMatch with colorIndex before
		// use.
		int color = tinted ? MiscUtils.invertColorIfMatch(this.color, colorIndex) : this.color;
		p.setColor(color);
		
		p.setStrokeWidth( strokeWidth3 );
		p.setStyle( Paint.Style.STROKE);
		p.setStrokeJoin( Paint.Join.ROUND );
		p.setStrokeCap( Paint.Cap.ROUND );
		
		// The arrowhead is added only once the line is finished, but the dash effect below applies
		// whenever showArrow is set.
		if (showArrow){
			if (finished){
				Paint paint = new Paint();
				paint.setColor(Color.BLUE);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(3);
				paint.setAntiAlias(true);
				
				
			    PointF Point1	= null;
			    PointF Point2	= null;
			    PointF Point3	= null;
			    PointF k = null;
			    double angle = 0;
			    // The triangle's tip sits 25 px from the first vertex along the first segment. Its
			    // other two corners lie 28 px back from the tip at ±π/8 (22.5°). At least two
			    // vertices are needed.
			    if (direction == 0)
			    {
			    	Point1	= points.get(0);
			    	Point2 	= points.get(1);
			    	
			    	angle = GeometryUtils.angleFrom(Point1, Point2);
			    	k = new PointF((float)(Point1.x + Math.cos(angle)*25), (float)(Point1.y + Math.sin(angle)*25));
			    	
			    	
			    	Point1 	= new PointF((float)(k.x - Math.cos(angle + Math.PI/8) * 28), (float)(k.y - Math.sin(angle + Math.PI/8) * 28));
			    	Point2 	= new PointF((float)(k.x - Math.cos(angle - Math.PI/8) * 28), (float)(k.y - Math.sin(angle - Math.PI/8) * 28));
			    	
			    	Path mPath = new Path();  
		        	mPath.moveTo(k.x, k.y);  
		        	mPath.lineTo(Point1.x, Point1.y);
		        	mPath.lineTo(Point2.x, Point2.y);
		        	mPath.lineTo(k.x, k.y);     	
		        	canvas.drawPath(mPath, paint);
			    }
			    else
			    {
			    	// The same triangle is built at the other end. Its tip is 25 px from the last
			    	// vertex toward the second-to-last, with corners 28 px back from the tip along
			    	// that line at ±22.5°.
			    	Point1	= points.get(points.size()-2);
			    	Point2	= points.get(points.size()-1);
			    	
			    	angle = GeometryUtils.angleFrom(Point2, Point1);
			    	Point3	= new PointF((float)(Point2.x + Math.cos(angle)*25), (float)(Point2.y + Math.sin(angle)*25));	
					
					Point1 	= new PointF((float)(Point3.x - Math.cos(angle + Math.PI/8) * 28), (float)(Point3.y - Math.sin(angle + Math.PI/8) * 28));
			    	Point2 	= new PointF((float)(Point3.x - Math.cos(angle - Math.PI/8) * 28), (float)(Point3.y - Math.sin(angle - Math.PI/8) * 28));	
					
			    	Path mPath = new Path();  
		        	mPath.moveTo(Point3.x, Point3.y);  
		        	mPath.lineTo(Point1.x, Point1.y);
		        	mPath.lineTo(Point2.x, Point2.y);
		        	mPath.lineTo(Point3.x, Point3.y);     	
		        	canvas.drawPath(mPath, paint);
		
			    }
			}
		  //设置虚线
		  DashPathEffect mEffects = new DashPathEffect(new float[]{5,10,5,10},1); 
		  p.setAntiAlias(true); 
		  p.setPathEffect(mEffects); 
		}
		
		
		Path path =  new Path();
		Path hPath=  new Path(); 
		
		if ( drawMode == 0 ) {
			
			// Each vertex also gets a square in hPath with half-side strokeWidth3·1.5 + 3. For
			// example, width 4 gives a half-side of 9, so an 18 px square.
			for ( int i = 0; i < count; i++ ) {
				if ( i == 0 ) {
					path.moveTo(points.get(i).x, points.get(i).y );
				} else {
					path.lineTo(points.get(i).x, points.get(i).y );
				}
				RectF rectF = new RectF( points.get(i).x- strokeWidth3*1.5F - 3.0F, points.get(i).y - strokeWidth3*1.5F - 3.0F,
																										points.get(i).x + strokeWidth3*1.5F + 3.0F,
												points.get(i).y + strokeWidth3*1.5F + 3.0F );
				hPath.addRect(rectF , Path.Direction.CCW);
			}
			
		} else {
			
			
			// The smoothed curve comes from GeometryUtils, while the highlight squares are still
			// built from the first count vertices.
			GeometryUtils.addSmoothPath(  path, points);
			for ( int i = 0; i < count; i++ ) {
				
				RectF rectF = new RectF( points.get(i).x- strokeWidth3*1.5F - 3.0F, points.get(i).y - strokeWidth3*1.5F - 3.0F,
																										points.get(i).x + strokeWidth3*1.5F + 3.0F,
												points.get(i).y + strokeWidth3*1.5F + 3.0F );
				hPath.addRect(rectF , Path.Direction.CCW);
			}
			
			
		}
		
		
		// Closing adds a segment from the last vertex back to the first.
		if(isClose){
			path.lineTo(points.get(0).x, points.get(0).y);
		}
				
		canvas.drawPath(path, p);
		
		
		
		if ( showHighlight){
			
			// The highlight uses the inverse of the shape's colour at the shape's alpha. If it
			// lands near the current pen colour it is halved, so black ink under a white pen gives
			// 127 grey instead of white.
			int r = 255 - Color.red(this.color);
			int g = 255 - Color.green(this.color);
			int b = 255 - Color.blue(this.color);
			int a = Color.alpha(this.color);
			
			int r2 = Color.red(PenSettings.current.currentColor);
			int g2 = Color.green(PenSettings.current.currentColor);
			int b2 = Color.blue(PenSettings.current.currentColor);
			int color2 = Color.argb(a,r,g,b);
			
			if( Math.abs(r-r2) <= 10 && Math.abs(g2-g)<10 && Math.abs(b2-b)<10 ){
				color2 = Color.argb(a,r>>1,g>>1,b>>1);
			}
			Paint p2;
			// The copy keeps p's stroke settings and any dash effect, but the squares are drawn
			// filled.
			p2 = new Paint(p);
		    p2.setColor(color2);
		    p2.setStyle(Paint.Style.FILL);
			canvas.drawPath(hPath, p2); 
            
		}	
		
	}
	
	@Override
	public void moveBy(float x, float y) {
		super.moveBy(x, y);
	}
	
	@Override
	public void scaleAbout(float sx, float sy, PointF pt) {
		super.scaleAbout(sx, sy, pt);
	}
	
	@Override
	public void rotateAbout(float theta, PointF pt) {
		super.rotateAbout(theta, pt);
	}
	/**
	 * In both modes the bounds come from straight segments through the vertices. A nonzero
	 * isHandle grows left and top by strokeWidth3, and right and bottom by twice that.
	 */
	@Override
	public RectF getHandleBounds(int isHandle) {
		RectF bounds = new RectF();
		Path path =  new Path();
		
		if ( drawMode == 0 ) {
			for ( int i = 0; i < count; i++ ) {
				PointF p1 = points.get(i);
				if ( i == 0 ) {
					path.moveTo(p1.x, p1.y );
				} else {
					path.lineTo(p1.x, p1.y);
				}
			}
		} else {
			
			for ( int i = 0; i < count; i++ ) {
				PointF p1 = points.get(i);
				if ( i == 0 ) {
					path.moveTo(p1.x, p1.y );
				} else {
					path.lineTo(p1.x, p1.y);
				}
			}
		}
		
		path.computeBounds( bounds, true );
		
		if ( isHandle != 0 ) {
			bounds.left -= (strokeWidth3);
			bounds.top -= (strokeWidth3);
			bounds.right += (strokeWidth3*2);
			bounds.bottom += (strokeWidth3*2);
		}
		
		return bounds;
	}
	
	@Override
	public Transform getTransform() {
		// Rotation and scale are not tracked, so only the bounds vary.
		Transform t = new Transform();
		t.bounds = getHandleBounds( 0 );
		t.angle = 0;
		t.scaleX =1f ;
		t.scaleY = 1f;
		return t;
	}
	
	@Override
	public boolean isValid() {
		
		// True only when the shape has zero or one vertex.
		return count <= 1;
	}
	
	@Override
	public boolean collectInPolygon(ArrayList<PointF> poly,
			ArrayList<BoardElement> excluded, Boolean isAll) {
		// When isAll is true the shape is never collected. Otherwise every vertex, rounded to
		// whole pixels, must lie inside the polygon. A shape with no vertices counts as inside.
		if ( isAll ) {
			return false;
		}
		Region region = GeometryUtils.polygonToRegion( poly );
		
		for ( int i = 0; i < count; i++ ) {
			int x = Math.round( points.get(i).x );
			int y = Math.round( points.get(i).y );
			if ( region.contains(x, y) == false ) {
				return false;
			}
		}
		return true;
	}
	
	private int selectedIndex;
	
	/**
	 * Returns 16 on a hit and 0 otherwise, and records the first vertex whose square contains the
	 * point. d is 10 dp in pixels: density 2 gives d=20, and with width 4 the half-size sz is 6 +
	 * 40 = 46.
	 */
	public int hitTest( float x, float y ) {
		selectedIndex = -1;
		int h = 0;
		int d = (int) ( ImageUtils.density * 10.0f + 0.5f );
		float sz = strokeWidth3*1.5F + d * 2.0F;
		for ( int i = 0; i < count; i++ ) {
			PointF p = points.get(i);
			RectF r = new RectF( p.x - sz, p.y - sz, p.x + sz, p.y + sz );
			if ( r.contains(x, y) ) {
				selectedIndex = i;
				h = 16;
				break;
			}
		}
		
		return h;
	}
	
	public void moveSelected( float dx, float dy ) {
		// Does nothing unless a preceding hitTest selected a vertex that still exists.
		if ( selectedIndex < 0 || selectedIndex > count - 1 ) {
			return;
		}
		
		PointF p = points.get(selectedIndex);
		PointF m = new PointF(p.x, p.y);
		m.x = p.x + dx;
		m.y = p.y + dy;
		this.setPoint(selectedIndex, m);
	}
	
	/**
	 * pointPending and isDragging together mark whether the last vertex is a rubber-band point
	 * awaiting a tap.
	 */
	boolean pointPending;
	public boolean finished;
	public int color;
	public int strokeWidth3;
	public int drawMode;
	public boolean showHighlight;
	public boolean isClose = false;
	
	@Override
	public void drawPreview(Canvas canvas, PointF pt) {
		lastPoint = new PointF(pt.x, pt.y);
		// The first tap starts a new, unfinished line.
		if ( count == 0 ) {
			finished = false;
			this.addPoint(lastPoint);
			isDragging = false;
		} else {
			// isDragging means updatePreview left a rubber-band point at the end, and this tap fixes
			// it in place instead of appending a new one.
			if ( isDragging == false ) {
				points.add(lastPoint);
				count = points.size();
			} else {
				setPoint(count - 1, lastPoint);
			}
		}
		isDragging = false;
		// The distance is checked against the tap just placed, and count includes it. The
		// near-duplicate closing vertex is then removed, and the closing segment is drawn from
		// isClose instead.
		if ( GeometryUtils.distance( points.get(0), lastPoint) < 5
				&& count > 2 ) {
			isClose = true;
			finished = true;
			points.remove(count - 1);
			count = points.size();
		}
		// Lets the next updatePreview append a new rubber-band point.
		pointPending = false;
	}
	
	PointF lastPoint = new PointF();
	boolean isDragging;
	@Override
	public void updatePreview(Canvas canvas, PointF pt) {
		// Once finished, finger movement no longer changes the vertices.
		if ( finished ) {
			return;
		}
		PointF p = new PointF(pt.x, pt.y);
		// The first move after a tap appends a rubber-band vertex. Later moves only reposition it.
		if ( pointPending == false ) {
			if ( isDragging == false ) {
				points.add(p);
				count = points.size();
				pointPending = true;
				isDragging = true;
			}
		}
		setPoint(count - 1, p);
	}
	
	@Override
	public void drawHandles(Canvas canvas, PointF point) {
		
	}
	
	/**
	 * 手动封闭图形
	 */
	public void close(){
		// A single vertex gets a second one 0.1 px away so there is a segment to draw. The two
		// ends are then about 0.14 px apart, under 5, so the shape is also marked closed.
		finished = true;
        if ( 1 == this.count )
        {
            PointF pt;
            pt = this.points.get(0);
            pt = new PointF(pt.x + 1f / 10f, pt.y + 1f / 10f);
            this.count += 1;
            points.add(pt);
        }


        if ( GeometryUtils.distance( points.get(0), points.get(this.count - 1)) < 5
                )
        {
        	isClose = true;
        }
	}
	
	/**
	 * Requires at least one vertex and does not reset selectedIndex.
	 */
	public void removeLastPoint(){
		points.remove(count - 1);
		count--;
	}
	@Override
	public boolean isHandleHit(int value) {
		// value is a transparency percentage with integer division: 40 gives 60·255/100 = 153
		// alpha.
		int maxValue = Math.round((100 - value) * 255 / 100);
		color = Color.argb(maxValue, Color.red(color),
				Color.green(color), Color.blue(color));
		return true;
	}
	@Override
	public boolean hitTest(int a, int b, int c) {
		int maxValue = Color.alpha(this.color);
		// Moves the alpha b/c of the way toward the target for percentage a. From 255 with a=50,
		// the target is 127, and b=1, c=2 gives 255 + (−128)/2 = 191.
		int maxValue2 = (Math.round((100 - a) * 255 / 100) - maxValue) * b;
		maxValue = Color.alpha(this.color) + maxValue2 / c;
		color = Color.argb(maxValue, Color.red(color),
				Color.green(color), Color.blue(color));
		return true;
	}
}
