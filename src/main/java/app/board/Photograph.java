/*
 * Draws a picture element whose bitmap comes from the shared BitmapCacheHolder. The element is
 * placed by an offset, a rotation in radians and per-axis scale. The geometry methods update only
 * those fields. Bounds, transform and polygon tests rebuild the four corners from width, height
 * and scale, rotated about the top-left offset. draw() fetches the bitmap again from the cache on
 * every call, keyed by imagePath. isHandleHit and hitTest do no hit testing: they set or step the
 * alpha of the paint colour, and that alpha fades the drawn bitmap.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;

/*
 * Board element that shows a cached bitmap
 */
public final class Photograph extends BoardElement {
	private static int defaultMode = 1;
	private static int defaultFlags = 0;
	
	public Photograph() {
	}

	/**
	 * Sets the position and an opaque black colour, then resolves the path through the cache. It
	 * loads the bitmap so width and height match its pixel size.
	 */
	public Photograph(String path,float xInit,float yInit) {
        offsetX = xInit;
        offsetY = yInit;
        int color=Color.argb(255,0,0,0);
        this.color=color;
        if (BitmapCacheHolder.instance == null) {
            BitmapCacheHolder.instance = new BitmapCacheHolder();
        }
        // The resolved imagePath is the key for every later getBitmap call, including the one in
        // draw().
        this.imagePath = BitmapCacheHolder.instance.cache.getFilePath(path);
        try {
            if (BitmapCacheHolder.instance == null) {
                BitmapCacheHolder.instance = new BitmapCacheHolder();
            }
            bitmap = BitmapCacheHolder.instance.getBitmap(imagePath);
        } catch(OutOfMemoryError e) {
    		// On OutOfMemoryError, asks the cache to free enough memory for the bitmap at the raw
    		// path, then retries once. A second OutOfMemoryError propagates out of the
    		// constructor.
    		long newsize=MiscUtils.getBitmapSizeBytes(path);
            if (BitmapCacheHolder.instance == null) {
                BitmapCacheHolder.instance = new BitmapCacheHolder();
            }
            BitmapCacheHolder.instance.cache.ensureFreeMemory(newsize);
            if (BitmapCacheHolder.instance == null) {
                BitmapCacheHolder.instance = new BitmapCacheHolder();
            }
            bitmap = BitmapCacheHolder.instance.getBitmap(imagePath);
        }
        // If no bitmap loads, width and height keep their default of 1, so bounds and corner tests
        // cover a 1x1 box.
        if (bitmap == null) {
            return;
        }
        width  = bitmap.getWidth();
        height = bitmap.getHeight();
	}

	// perform a shallow object clone
	public Object clone() {
        // The copy comes from super.clone(), so the offset, scale and rotation fields carry over.
        // imagePath is reassigned to the same string reference.
        BoardElement obj = (BoardElement)super.clone();
        Photograph copy = (Photograph)obj;
        copy.imagePath = this.imagePath;
        return copy;
	}
	
    /**
     * Field initializers run before the constructor body wherever they appear in the class. These
     * defaults therefore never overwrite the values the constructor sets.
     */
    private Bitmap bitmap = null;
    private Bitmap secondary = null;
    private float offsetX = 0;
    private float offsetY = 0;

    private int color;
    
    private String imagePath = "";
    
    public void drawPreview(Canvas canvas,PointF touch) {
    }
    public void updatePreview(Canvas canvas,PointF touch) {
    }

    public void drawHandles(Canvas canvas,PointF touch) {
    }
    public boolean isHandleHit(int taperAlpha) {
    	// Sets alpha straight to the target; for example, taperAlpha 40 gives 60*255/100 = 153 by
    	// integer division. RGB is kept.
    	int newAlpha=100-taperAlpha;
    	this.color=Color.argb(Math.round(newAlpha*255/100),Color.red(this.color),Color.green(this.color),Color.blue(this.color));
		return true;
    }
		
	/*
	 * Move the alpha component of the color from its current value
	 * towards the target alpha, by nTick out of nTicks steps.
	 */
	@Override
    public boolean hitTest(int taperAlpha,int nTick,int nTicks) {
    	// Moves alpha nTick/nTicks of the way to the target using integer arithmetic. For example,
    	// alpha 255, target 153 and tick 1 of 4 give (153-255)*1/4 = -25, so the new alpha is 230.
    	// nTicks of zero throws ArithmeticException.
    	int oldAlpha=Color.alpha(this.color);
    	int newAlpha=100-taperAlpha;
    	newAlpha=(Math.round(newAlpha*255/100)-oldAlpha)*nTick/nTicks + oldAlpha;
    	this.color=Color.argb(newAlpha,Color.red(this.color),Color.green(this.color),Color.blue(this.color));
		return true;
	}

    private float width = 1;
    private float height = 1;
    private float rotation=0; // radians
    private float scaleX=1;
    private float scaleY=1;
    @Override
	public void draw(Canvas canvas) {
		// A selected photograph is not drawn at all.
		if(selected) {
			return;
		}
        if (BitmapCacheHolder.instance == null) {
            BitmapCacheHolder.instance = new BitmapCacheHolder();
        }
        bitmap = BitmapCacheHolder.instance.getBitmap(imagePath);
		if(bitmap!=null) {
			canvas.save();
			float tx = offsetX;
			float ty = offsetY;
			canvas.translate(tx, ty);
		    // Translate, then rotate (radians converted to degrees), then scale. The bitmap's
		    // top-left therefore stays at the offset, and scaling happens in the rotated frame.
		    canvas.rotate((float)(rotation*180/Math.PI));
			canvas.scale(scaleX, scaleY);
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			// Only the paint's alpha affects an ordinary bitmap, so this colour controls the
			// opacity of the drawn image.
			paint.setColor(color);
			canvas.drawBitmap( bitmap, 0, 0, paint );
			canvas.restore();
		}
	}
	
	/* All geometry behaviors */
	
	@Override
    public boolean isValid() {
        // Returns true only when imagePath is empty or whitespace.
        return imagePath.trim().isEmpty();
	}
	
	private String tag="Photograph";
	
	/* 
	 * Shape geometry methods
	 */
	
	@Override
    public void moveBy(float deltaX,float deltaY) {
        offsetX += deltaX;
        offsetY += deltaY;
	}

	@Override
    public void scaleAbout(float sx,float sy,PointF lockAnchor) {
		// Uses a corner fixed at (50*scaleX, 50*scaleY) from the offset, rotated into board space,
		// as a reference. Scaling it and the offset about lockAnchor, then unrotating, gives the
		// new scale. For example, with offset (0,0), rotation 0, anchor (0,0) and sx 2: the corner
		// (50,50) becomes (100,100) and scaleX becomes 100/50 = 2.
		PointF topRight=new PointF();
		topRight.x=50*scaleX;
		topRight.y=50*scaleY;
    	topRight.x+=offsetX;
    	topRight.y+=offsetY;
    	PointF anchorPoint=new PointF(offsetX,offsetY);
    	topRight=GeometryUtils.rotatePoint(topRight,anchorPoint,rotation);
    	// scale the rotated reference corner about the anchor
    	topRight.x= (topRight.x - lockAnchor.x)*sx + lockAnchor.x;
    	topRight.y= (topRight.y - lockAnchor.y)*sy + lockAnchor.y;
    	
        // The offset is scaled about the same anchor, so the top-left keeps its proportional
        // distance from lockAnchor.
        float tx=(offsetX-lockAnchor.x)*sx + lockAnchor.x;
        float ty=(offsetY-lockAnchor.y)*sy + lockAnchor.y;
        offsetX=tx;
        offsetY=ty;
    	
    	// re-calculate the scale:
		anchorPoint.x=offsetX;
		anchorPoint.y=offsetY;
		// Undoes the rotation about the new offset, so the deltas measure scale along the
		// element's own axes.
		topRight=GeometryUtils.rotatePoint(topRight,anchorPoint,-rotation);
    	float deltaX = (topRight.x - offsetX);
    	float deltaY = (topRight.y - offsetY);
    	scaleX=deltaX/50;
    	scaleY=deltaY/50;
	}
	
	@Override
    public void rotateAbout(float theta,PointF rotationAnchor) {
    	PointF oldPosition = new PointF(offsetX,offsetY);
        // Wraps theta into [-pi, pi]; for example, 3*pi/2 becomes -pi/2. The accumulated rotation
        // is wrapped the same way below.
        while(theta>Math.PI) {
            theta=(float) (theta-Math.PI*2);
        }
        while(theta<-Math.PI) {
            theta=(float) (theta+Math.PI*2);
        }
        rotation+=theta;
        while(rotation> Math.PI) {
            rotation = (float) (rotation-  Math.PI*2);
        }
        while(rotation<- Math.PI) {
            rotation=(float) (rotation+  Math.PI*2);
        }
    	// The offset orbits the anchor by the same normalized theta, so the element turns as a
    	// rigid body about rotationAnchor.
    	PointF rPoint = GeometryUtils.rotatePoint(oldPosition, rotationAnchor, theta);
		offsetX=rPoint.x;
		offsetY=rPoint.y;
	}

    @Override
	public RectF getHandleBounds(int ordinal) {
        RectF bounds = new RectF();
    	// ordinal is ignored. The three other scaled corners are rotated about the top-left, and
    	// the box is the axis-aligned min/max of all four. With rotation 0, width 10, height 20
    	// and scale 1, the box is (x, y, x+10, y+20).
    	PointF topLeft = new PointF(offsetX,offsetY);
    	PointF lowLeft = new PointF(offsetX,offsetY + height*scaleY);
    	PointF topRight = new PointF(offsetX + width*scaleX,offsetY + height*scaleY);
    	PointF lowRight = new PointF(offsetX + width*scaleX,offsetY);
    	lowLeft = GeometryUtils.rotatePoint(lowLeft,topLeft,rotation);
    	topRight = GeometryUtils.rotatePoint(topRight,topLeft,rotation);
    	lowRight = GeometryUtils.rotatePoint(lowRight,topLeft,rotation);
    	
    	float leftMost,rightMost,topMost,botMost;
    	float l1,l2,l3,l4;
    	l1=topLeft.x;
    	l2=lowLeft.x;
    	l3=topRight.x;
    	l4=lowRight.x;
    	leftMost=Math.min(l1,l2);
    	leftMost=Math.min(leftMost,l3);
    	leftMost=Math.min(leftMost,l4);
    	rightMost=Math.max(l1,l2);
    	rightMost=Math.max(rightMost,l3);
    	rightMost=Math.max(rightMost,l4);
        float t1,t2,t3,t4;
    	t1=topLeft.y;
    	t2=lowLeft.y;
    	t3=topRight.y;
    	t4=lowRight.y;
    	topMost=Math.min(t1,t2);
    	topMost=Math.min(topMost,t3);
    	topMost=Math.min(topMost,t4);
    	botMost=Math.max(t1,t2);
    	botMost=Math.max(botMost,t3);
    	botMost=Math.max(botMost,t4);
    	
    	// bounds of the rotated corners
    	bounds.left=leftMost;
    	bounds.top=topMost;
    	bounds.right=rightMost;
    	bounds.bottom=botMost;
		return bounds;
	}
    
    /*
     * Get the overall transform of the element [offset, scale, & rotation, bounding box]
     */
    @Override
    public Transform getTransform() {
        Transform xform = new Transform();
    	// The angle is read from the top edge vector rotated about the origin. A negative scaleX
    	// turns that vector by pi, and the flip is reported through xform.scaleX = -1.
    	PointF rTopRight=new PointF(width*scaleX,0);
    	PointF anchorPoint=new PointF(0,0);
    	// get the top right corner of the scaled bounding box
    	rTopRight=GeometryUtils.rotatePoint(rTopRight,anchorPoint,rotation);
        xform.scaleX=1;
        xform.scaleY=1;
    	if(scaleX<0) {
        	// scaling flip X
    		rTopRight=GeometryUtils.rotatePoint(rTopRight,anchorPoint,(float)Math.PI);
    		xform.scaleX=-1;
    	} 
    	if(scaleY<0) {
    		xform.scaleY= -1;
    	}

    	xform.angle = GeometryUtils.slopeAngle(rTopRight, anchorPoint);
        // The bounds are unrotated and use absolute scale, so a flipped element still gets a
        // positive-size box at its offset.
        xform.bounds.set(offsetX,offsetY,offsetX+width*Math.abs(scaleX),offsetY+height*Math.abs(scaleY));
        return(xform);
    }

	@Override
    public boolean collectInRegion(Region rgn,ArrayList<BoardElement> vector) {
		// Region collection never selects a photograph.
		return false;
	}

	// true when all four corners of the element lie inside the polygon
	@Override
	public boolean collectInPolygon(ArrayList<PointF> points,ArrayList<BoardElement> vector,Boolean shrink) {
		// Shrink mode never collects a photograph. Otherwise the element counts only when every
		// rotated corner falls in the polygon, and vector is left unchanged.
		if(shrink) {
			return false;
		}
    	PointF topLeft = new PointF();
    	PointF topRight = new PointF();
    	PointF lowRight = new PointF();
    	PointF lowLeft = new PointF();
    	
    	topLeft.x=offsetX;
    	topLeft.y=offsetY;
    	topRight.x=offsetX+width*scaleX;
    	topRight.y=offsetY;
    	lowRight.x=offsetX+width*scaleX;
    	lowRight.y=offsetY+height*scaleY;
    	lowLeft.x=offsetX;
    	lowLeft.y=offsetY+height*scaleY;
    	
    	topRight = GeometryUtils.rotatePoint(topRight,topLeft,rotation);
    	lowRight = GeometryUtils.rotatePoint(lowRight,topLeft,rotation);
    	lowLeft = GeometryUtils.rotatePoint(lowLeft,topLeft,rotation);
		
        // Region.contains takes integer pixels, so each corner is rounded first. A corner on the
        // polygon's edge may land either side.
        Region region=GeometryUtils.polygonToRegion(points);
        if(!region.contains(Math.round(topLeft.x),Math.round(topLeft.y))) {
        	return false;
        }
        if(!region.contains(Math.round(topRight.x),Math.round(topRight.y))) {
        	return false;
        }
        if(!region.contains(Math.round(lowRight.x),Math.round(lowRight.y))) {
        	return false;
        }
        if(!region.contains(Math.round(lowLeft.x),Math.round(lowLeft.y))) {
        	return false;
        }
        return true;
	}

    @Override
    public void setSelected(Boolean select) {
    }
    
    @Override
    public void setColorIndex(int i) {
    }
}
