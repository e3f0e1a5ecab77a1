/*
 * Holds a freehand or straight stroke whose points and count come from DefaultShape, with a cached
 * Path rebuilt from them. Moves, scales and rotations change the points in the superclass and then
 * rebuild the path. Live drawing runs in order: drawPreview seeds the path and four trailing
 * points, updatePreview smooths each new touch through smoothTo and draws only the new segments,
 * and drawHandles appends the final raw point. Region and polygon collection split the stroke and
 * add each piece as a new SmoothLine with the same style. isHandleHit and hitTest set or step the
 * stroke's alpha.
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

/*
 * Shape - for lines
 */
public final class SmoothLine extends DefaultShape {
	public SmoothLine() {
	}
	
	public SmoothLine(int color,int strokeWidth6,int tint, int tintAlpha) {
		this.color=color;
		this.strokeWidth6=strokeWidth6;
		this.tint=tint;
		this.tintAlpha=tintAlpha;
		this.visible=true;
	}
	
	@Override
    public Object clone() {
		// The Path is copied so the clone's cached outline stays independent of this one when
		// either is rebuilt.
		SmoothLine copy=(SmoothLine)super.clone();
		copy.path=new Path(path);
		return copy;
	}
	
	public int color;

	private void buildPath(Path path, int count) {
		// Uses only the first count points, so points beyond count are left out of the path. A
		// count of 0 gives an empty path. The first point is both moved to and lined to, which
		// gives a one-point stroke a zero-length segment that round caps still draw.
		path.reset();
		for(int i=0;i<count;i++) {
	        if (i==0) {
	        	path.moveTo(points.get(i).x,points.get(i).y);
	        }
	        path.lineTo(points.get(i).x,points.get(i).y);
		}
	}
	
    @Override
    public void draw(Canvas canvas) {
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    int lineColor = color;
	    // If this line has been tinted, adjust the drawing color.
        if (tinted) {
            // For a tinted line, the colour passes through MiscUtils.invertColorIfMatch with
            // colorIndex before use.
            lineColor = MiscUtils.invertColorIfMatch(color, colorIndex);
        }
	    paint.setColor(lineColor);
	    paint.setStrokeWidth(strokeWidth6);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    // Needs at least two points. Direction 0 puts the arrow at the first point, pointing from
	    // the first toward the second. Any other value puts it past the last point, along the
	    // angle from the last point to the one before.
	    if(showArrow) {
	    	float[] intervals = {5.0f, 10.0f, 5.0f, 10.0f};
			Paint catPaint = new Paint();
			catPaint.setColor(Color.BLUE);
			catPaint.setStyle(Paint.Style.STROKE);
			catPaint.setStrokeWidth(3);
			catPaint.setAntiAlias(true);
			PointF p1,p2,p3,p4;
			double theta;
			if(direction == 0) {
				p1 = points.get(0);
				p2 = points.get(1);
				double angle = GeometryUtils.angleFrom(p1, p2);
				theta = angle;
				// The tip lies 25 units from p1 along theta.
				p2 = new PointF((float)(p1.x+25*Math.cos(theta)),(float)(p1.y+25*Math.sin(theta)));
			} else {
				p1 = points.get(points.size()-2);
				p2 = points.get(points.size()-1);
				double angle = GeometryUtils.angleFrom(p2, p1);
				theta = angle;
				p1 = p2;
				p2 = new PointF((float)(p1.x+25*Math.cos(theta)),(float)(p1.y+25*Math.sin(theta)));
			}

			// The two barbs lie 28 units back from the tip at theta plus and minus pi/8. Together
			// with the tip they outline a closed triangle drawn in blue, 3 wide.
			p3 = new PointF((float)(p2.x-28*Math.cos(theta+Math.PI/8)), (float)(p2.y-28*Math.sin(theta+Math.PI/8)));
			p4 = new PointF((float)(p2.x-28*Math.cos(theta-Math.PI/8)), (float)(p2.y-28*Math.sin(theta-Math.PI/8)));

			Path rPath = new Path();
			rPath.moveTo(p2.x, p2.y);
			rPath.lineTo(p3.x, p3.y);
			rPath.lineTo(p4.x, p4.y);
			rPath.lineTo(p2.x, p2.y);
			canvas.drawPath(rPath, catPaint);
			// With an arrow shown, the stroke itself is dashed 5 on, 10 off with phase 1. It is
			// drawn after the arrow, so it overlays it.
			DashPathEffect dashPathEffect = new DashPathEffect(intervals, 1);
			paint.setAntiAlias(true);
			paint.setPathEffect(dashPathEffect);
	    }
	    canvas.drawPath(path,paint);
    }

    @Override
    public void moveBy(float dx,float dy) {
    	super.moveBy(dx, dy);
    	// The path is a cache of points, so each geometry change must rebuild it or draw() shows
    	// the old shape.
    	buildPath(path,count);
    }

    @Override
    public void scaleAbout(float sx,float sy,PointF lockAnchor) {
    	super.scaleAbout(sx, sy, lockAnchor);
    	buildPath(path,count);
    }
    
    @Override
    public void rotateAbout(float theta,PointF rotationAnchor) {
    	super.rotateAbout(theta,rotationAnchor);
    	buildPath(path,count);
    }
    
    public int strokeWidth6;
    private Path path = new Path();

    private int tint;
    
    private int tintAlpha;
    
    @Override
	public RectF getHandleBounds(int ordinal) {
        RectF bounds=new RectF();
        // Ordinal 0 gives the exact control-point bounds. Any other ordinal pads by the stroke
        // width: left and top by one width, right and bottom by two. For example, stroke 4 and
        // bounds (10,10,50,30) give (6,6,58,38).
        path.computeBounds(bounds,true);
        if(ordinal!=0) {
    	    bounds.left-=strokeWidth6;
    	    bounds.top-=strokeWidth6;
    	    bounds.right+=strokeWidth6*2;
    	    bounds.bottom+=strokeWidth6*2;
        }
        return bounds;
    }

    @Override
    public Transform getTransform() {
        // Uses the unpadded bounds with no angle or scale, because the points already carry all
        // geometry.
        Transform xform=new Transform();
        xform.bounds=getHandleBounds(0);
        xform.angle=(float)0;
        xform.scaleX=1;
        xform.scaleY=1;
        return xform;
    }
    
    @Override
    public boolean isValid() {
    	// true when the line has fewer than two points
    	return count <= 1;
    }

    /*
     * Split the line at the region and add each resulting piece as a new line.
     */
    @Override
    public boolean collectInRegion(Region region,ArrayList<BoardElement> vector) {
    	// each piece of the split becomes a separate object
    	ArrayList<ArrayList<PointF>> vec=new ArrayList<ArrayList<PointF>>();
        ArrayList<Integer>flags = new ArrayList<Integer>();
    	boolean completedLine=GeometryUtils.splitOutsideRegion(vec,points,region,flags);
    	
    	if(completedLine) {
	    	// process the array of array of points:
	    	for (int v=0;v<vec.size();v++) {
	    		ArrayList<PointF> points2 = vec.get(v);
                // Pads a one-point piece with a point offset by (0.1, 0.1) so it still has a
                // drawable segment. An empty piece would make get(-1) throw
                // IndexOutOfBoundsException.
                while (points2.size() < 2) {
                    float x = points2.get(points2.size() - 1).x + 0.1f;
                    float y = points2.get(points2.size() - 1).y + 0.1f;
                    points2.add(new PointF(x, y));
                }
	            SmoothLine smoothLine=new SmoothLine(color,strokeWidth6,tint,tintAlpha);
	            for(int i=0;i<points2.size();i++) {
	            	smoothLine.addPoint(points2.get(i));
	            }
                // avoid lines with only 1 or 0 points in them
                while (smoothLine.count < 2) {
                    float x = smoothLine.points.get(smoothLine.count - 1).x + 0.1f;
                    float y = smoothLine.points.get(smoothLine.count - 1).y + 0.1f;
                    smoothLine.addPoint(new PointF(x, y));
                }
                // The constructor does not take the tint state, so tinted and colorIndex are
                // copied here to keep each piece drawing in the same colour.
                smoothLine.tinted = this.tinted;
                smoothLine.colorIndex = this.colorIndex;
	            // Builds the piece's path now, because a new SmoothLine starts with an empty path
	            // and draw() only strokes the cached path.
	            smoothLine.buildPath(smoothLine.path,smoothLine.count);
	            vector.add(smoothLine);
	    	}
    	}
    	return completedLine;
    }
    	
	@Override
	public boolean collectInPolygon(ArrayList<PointF> polygon,
			ArrayList<BoardElement> vector,Boolean shrink) {
    	ArrayList<ArrayList<PointF>> vec=new ArrayList<ArrayList<PointF>>();
    	ArrayList<Integer>flags=new ArrayList<Integer>();
    	
    	// Uses the same piece handling as collectInRegion, with the pieces produced by clipPolygon
    	// against the polygon. shrink is not used.
    	boolean completedLine=GeometryUtils.clipPolygon(vec,points,polygon,flags);
    	if(completedLine) {
	    	for (int v=0;v<vec.size();v++) {
	    		ArrayList<PointF> points2=vec.get(v);
                while(points2.size()<2) {
                    float x=points2.get(points2.size()-1).x + 0.1f;
                    float y=points2.get(points2.size()-1).y + 0.1f;
                    points2.add(new PointF(x,y));
                }
	            SmoothLine smoothLine=new SmoothLine(color,strokeWidth6,tint,tintAlpha);
	            for(int i=0;i<points2.size();i++) {
	            	smoothLine.addPoint(points2.get(i));
	            }

                // avoid lines with only 1 or 0 points in them
                while(smoothLine.count<2) {
                    float x=smoothLine.points.get(smoothLine.count-1).x+0.1f;
                    float y= smoothLine.points.get(smoothLine.count-1).y+0.1f;
                    smoothLine.addPoint(new PointF(x, y));
                }
                smoothLine.tinted = this.tinted;
                smoothLine.colorIndex = this.colorIndex;
	            smoothLine.buildPath(smoothLine.path,smoothLine.count);
	            vector.add(smoothLine);
	    	}
    	}
    	return completedLine;
	}

	
	private PointF lastPosition=new PointF();
	private PointF tempPoint=new PointF();

	@Override
	public void drawPreview(Canvas canvas,PointF pt) {
		// initialize the preview line data
		lastPosition.x=pt.x;
		// Resets the path and count and adds the touch point as the stroke's start. Each trailing
		// point is a separate copy, so the set() calls in smoothTo never alias one another or a
		// stored point. This must run before updatePreview or drawHandles, which read these
		// fields.
		lastPosition.y=pt.y;
	    path.reset();
	    path.moveTo(lastPosition.x,lastPosition.y);
	    
	    this.count=0;
	    this.addPoint(pt);
	    // start the trailing points at the first point
	    prevPrevPoint = new PointF(points.get(0).x,points.get(0).y);
	    prevPoint = new PointF(points.get(0).x,points.get(0).y);
	    lastPoint = new PointF(points.get(0).x,points.get(0).y);
	    curPoint = new PointF(points.get(0).x,points.get(0).y);
	}
	private PointF prevPrevPoint, prevPoint, lastPoint, curPoint;
	@Override	
	public void updatePreview(Canvas canvas,PointF pt) {
	    // finger moved: add the smoothed points and draw the new segments
        int oldCount=count;
        // smoothTo appends one or four points. count is then synced to the list size, and only the
        // new points are added to the path.
        smoothTo(pt);
        count=points.size();
        for( int i=oldCount;i<points.size();i++) {
        	path.lineTo(points.get(i).x,points.get(i).y);
        }
        
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    int lineColor = color;
	    // If this line has been tinted, adjust the drawing color.
        if (tinted) {
            lineColor = MiscUtils.invertColorIfMatch(color, colorIndex);
        }
        // The preview dashes the stroke when an arrow is shown, but it draws no arrowhead.
        if(showArrow) {
	    	float[] intervals = {5.0f, 10.0f, 5.0f, 10.0f};
			DashPathEffect dashPathEffect = new DashPathEffect(intervals, 1);
			paint.setAntiAlias(true);
			paint.setPathEffect(dashPathEffect);

		}
	    paint.setColor(lineColor);
	    paint.setStrokeWidth(strokeWidth6);
	    paint.setStyle(Paint.Style.STROKE);
	    paint.setStrokeJoin(Paint.Join.ROUND);
	    paint.setStrokeCap(Paint.Cap.ROUND);
	    
	    // Starts one point before the new ones, so the first new segment joins the last point
	    // already drawn. Only the new part of the stroke is painted on the canvas.
	    for(int i=oldCount-1;i<points.size()-1;i++) {
	    	canvas.drawLine(points.get(i).x,points.get(i).y,points.get(i+1).x,points.get(i+1).y,paint);
	    }
	}

	private void smoothTo(PointF newLast) {
	    // calculate current point
	    curPoint.set(newLast.x, newLast.y);
	    // pull the current point a fifth of the way back towards the last point
	    curPoint.set(curPoint.x - (curPoint.x - lastPoint.x)/5, curPoint.y - (curPoint.y - lastPoint.y)/5);
        // When the previous and last points are more than 20 apart, the code samples a Catmull-Rom
        // segment between them. prevPrevPoint and curPoint act as control points, at t = 0.25, 0.5
        // and 0.75. These steps of 0.25 are exact in float, so the loop adds exactly three
        // samples.
        if ((float)GeometryUtils.distance(prevPoint,lastPoint) > 20) {
          //let's interpolate the intermediate points as a catmull rom spline
          float t=0.25f;
          PointF lastpoint = new PointF(prevPoint.x,prevPoint.y);
          PointF vertex = new PointF (0,0);
          float tt=t*t;
          float t3=t*t*t;
          while(t<1) {
              vertex.x = (float)(prevPoint.x + (-prevPrevPoint.x + lastPoint.x)*t*0.5 
                        + (2*prevPrevPoint.x - 5*prevPoint.x + 4*lastPoint.x-curPoint.x)*tt*0.5 
                        + (-prevPrevPoint.x + 3*prevPoint.x - 3*lastPoint.x+curPoint.x)*t3*0.5) ;
              vertex.y = (float)(prevPoint.y + (-prevPrevPoint.y + lastPoint.y)*t*0.5 
                        + (2*prevPrevPoint.y - 5*prevPoint.y + 4*lastPoint.y-curPoint.y)*tt*0.5 
                        + (-prevPrevPoint.y + 3*prevPoint.y - 3*lastPoint.y+curPoint.y)*t3*0.5);
              points.add(new PointF(vertex.x,vertex.y));
              t+=0.25f;
              tt=t*t;
              t3=t*t*t;
              lastpoint.set(vertex.x,vertex.y);
          }
          // At t = 1 the curve reaches lastPoint, so lastPoint is appended itself. Each call thus
          // adds points that end one touch behind the finger.
          vertex.set(lastPoint.x,lastPoint.y);
          points.add(new PointF(vertex.x,vertex.y));
        } else {
          points.add(new PointF(lastPoint.x,lastPoint.y));
        }
        // update the 4 trailing points
        prevPrevPoint.set(prevPoint.x,prevPoint.y);
        prevPoint.set(lastPoint.x,lastPoint.y);
        lastPoint.set(curPoint.x,curPoint.y);
	}
	
	@Override
	public void drawHandles(Canvas canvas,PointF pt) {
		int oldCount=count;
        smoothTo(pt);
	    // After the smoothed points, the raw touch point is appended, so the finished stroke ends
	    // exactly where the finger lifted.
	    points.add(pt);
        count=points.size();
        for( int i=oldCount;i<points.size();i++) {
        	path.lineTo(points.get(i).x,points.get(i).y);
        }
	}
	
	@Override
	public boolean isHandleHit(int eraserAlpha) {
		// Sets alpha straight to the target; for example, eraserAlpha 40 gives 60*255/100 = 153.
		// RGB is kept.
		int selAlpha=100-eraserAlpha;
		this.color=Color.argb(Math.round(selAlpha*255/100),Color.red(this.color),Color.green(this.color),Color.blue(this.color));
		return true;
	}
	
    @Override	
	public boolean hitTest(int eraserAlpha,int nTick,int nticks) {
		// Steps alpha nTick/nticks of the way to the target using integer arithmetic. For example,
		// from 255 toward 153 at tick 1 of 4, 255 + (-102)*1/4 = 230. nticks of zero throws
		// ArithmeticException.
		int oldAlpha=Color.alpha(this.color);
		int selAlpha=100-eraserAlpha;
		int newAlpha=selAlpha*255/100;
		int alpha2=oldAlpha+(newAlpha-oldAlpha)*nTick/nticks;
		this.color=Color.argb(Math.round(alpha2),Color.red(this.color),Color.green(this.color),Color.blue(this.color));
		return true;
    }
    
    private static int defaultFlags=0;
    private static int defaultArrowWidth=1;
    private static int defaultArrowLength=1;
};
