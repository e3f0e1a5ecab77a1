/*
 * Shows an image through a shaped window that the user can move and resize. The whole area is
 * first tinted, or covered with a tiled pattern and then tinted. A yellow ring outlines the shape,
 * and the shape itself is filled with the image at its own pixel positions. The shape type, tint,
 * opacity and pattern file come from static ViewerMenuView fields, and the drawing area comes from
 * Offsets. rebuildRegions turns center, shapeWidth and shapeHeight into three hit and draw
 * regions. onTouch hit-tests those regions on touch down to pick a drag mode, changes the centre
 * or size on each move, and then rebuilds the regions and redraws. Nothing is drawn until
 * setBitmap supplies an image.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

public class ShapeMaskView extends View implements View.OnTouchListener {

	/**
	 * Shape selector taken from ViewerMenuView.intB: 0 ellipse, 1 triangle, 2 rectangle, 3
	 * diamond, 4 pentagon, 5 five-point star; rebuildRegions has no case for any other value.
	 */
	private int type;
	/**
	 * Set on touch down. 0 means the touch was outside the ring, and moves change the centre. 1 to
	 * 4 mean the ring quadrants top-right, bottom-right, top-left and bottom-left, and moves
	 * resize the shape. 5 means inside the shape, and the move handler ignores it.
	 */
	private int dragMode=5;
	
	/**
	 * Shape centre in view pixels. It starts in the middle of the Offsets area, and the move
	 * handler keeps it within 0..offsetX by 0..offsetY.
	 */
	private PointF center;
	/**
	 * Full width and height of the shape's box, not half of it. Every builder puts half on each
	 * side of center, so a resize grows both sides equally.
	 */
	private float shapeWidth;
	private float shapeHeight;
	
	/**
	 * Pixels covered by the shape: filled with the image in onDraw, and hit-tested on touch down
	 * for mode 5.
	 */
	private Region shapeRegion;
	
	/**
	 * Outer region minus the shape, a ring; touching it starts a corner resize.
	 */
	private Region borderRegion;
	
	/**
	 * Shape enlarged by a margin; it is filled yellow beneath the shape, so only the ring stays
	 * visible.
	 */
	private Region outerRegion;
	
	private Region screenRegion;
	private Paint overlayPaint;
	
	
	private Bitmap image;
	
	/**
	 * Position of the previous down or move event, used as the base for each move delta.
	 */
	private PointF lastTouch;
	
	/**
	 * Optional tile image read from ViewerMenuView.pathString. It is null when there is no path or
	 * when BitmapFactory cannot decode the file, and onDraw then draws the image itself under the
	 * tint.
	 */
	private Bitmap patternBitmap;
	

	// ----------------------------------------------------------------------
	public ShapeMaskView(Context context) {
		this(context, null);
		
	}
	
	public ShapeMaskView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		
		center = new PointF(Offsets.offsetX/2,Offsets.offsetY/2);
		type = ViewerMenuView.intB;
		shapeWidth=200;
		shapeHeight=200;
		
		
		overlayPaint=new Paint();
		// Opacity is worked out in integer arithmetic from intA as a percentage. For example, intA
		// 60 gives (40*255)/100 = 102, intA 0 gives 255 (opaque) and intA 100 gives 0. The RGB
		// parts come from colorValue.
		overlayPaint.setColor(Color.argb(Math.round(((100-ViewerMenuView.intA)*255/100)),
	            Color.red(ViewerMenuView.colorValue), Color.green(ViewerMenuView.colorValue),
	            Color.blue(ViewerMenuView.colorValue)));
		overlayPaint.setStyle( Paint.Style.FILL);
		
		screenRegion=new Region(new Rect(0,0,Offsets.offsetX,Offsets.offsetY));
		// The regions must exist before the first onDraw or touch down, because both read them
		// without a null check.
		rebuildRegions();
		lastTouch=new PointF();
		this.setOnTouchListener(this);
		
		
		if (ViewerMenuView.pathString==null){
			patternBitmap=null;
			
			
		}
		else {
			
			patternBitmap = BitmapFactory.decodeFile(ViewerMenuView.pathString); 
			
		}
		
	}
	
	
	// ----------------------------------------------------------------------
	public void setBitmap(Bitmap bitmap)
	{
		image = bitmap;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onDraw(Canvas canvas)
	{
		if(image==null) return;
		
		
		if (patternBitmap==null){
			
			
			canvas.drawBitmap(image,0,0,new Paint());
			// The tint covers the whole view and a further 40 px below offsetY, on top of the
			// image drawn at the origin.
			canvas.drawRect(new Rect(0,0,Offsets.offsetX,Offsets.offsetY+40),overlayPaint);
			
		}
		
		else{
			
			Paint pnt=new Paint();
			
			// From the origin, the pattern repeats horizontally and mirrors vertically, filling
			// the same area in place of the image.
			BitmapShader patternShader=new BitmapShader(patternBitmap,Shader.TileMode.REPEAT,Shader.TileMode.MIRROR);
			pnt.setShader(patternShader);
			pnt.setStyle(Paint.Style.FILL);
			
			
			canvas.drawRect(new Rect(0,0,Offsets.offsetX,Offsets.offsetY+40),pnt);
			
			
			// The colour is recomputed on every draw so that current ViewerMenuView values apply.
			// It is swapped into overlayPaint and the old colour is restored afterwards, so the
			// paint keeps its constructor colour.
			int color=Color.argb(Math.round(((100-ViewerMenuView.intA)*255/100)),
			        Color.red(ViewerMenuView.colorValue), Color.green(ViewerMenuView.colorValue),
			        Color.blue(ViewerMenuView.colorValue));
			
			int temp=overlayPaint.getColor();
			overlayPaint.setColor(color);
			
			
			canvas.drawRect(new Rect(0,0,Offsets.offsetX,Offsets.offsetY+40),overlayPaint);
			
			
			overlayPaint.setColor(temp);
			
		}

			Paint paint = new Paint();
			paint.setColor(Color.YELLOW);
			paint.setStyle( Paint.Style.FILL);
	
			// The outer shape is painted yellow before the shape is drawn, so the shape covers its
			// middle and leaves only the ring yellow.
			Path border=outerRegion.getBoundaryPath();
		
			border.close();
			canvas.drawPath(border, paint);
			
			

    		
		// The shader is anchored at the canvas origin, as drawBitmap at (0,0) was. Each pixel
		// inside the shape therefore shows the image pixel at the same position, so the shape acts
		// as an untinted window onto the image.
		BitmapShader shader=new BitmapShader(image,Shader.TileMode.REPEAT,Shader.TileMode.MIRROR);
			
		Paint paint2=new Paint();
		
		paint2.setShader(shader);
		paint2.setStyle(Paint.Style.FILL);
		
		
		Path shape=shapeRegion.getBoundaryPath();
		
		shape.close();
		canvas.drawPath(shape,paint2);
		
	}
	
	/**
	 * For the current type, builds the shape path from center and size and turns it into a region
	 * clipped to the path's bounds (the casts truncate the bounds to whole pixels). It then builds
	 * a larger outline as outerRegion and subtracts the shape from it to get borderRegion. All
	 * three regions are replaced rather than updated, and the method runs after every accepted
	 * move.
	 */
	private void rebuildRegions(){
		
		
		
		switch (type){
		case 0: //circle
		{
			 Path path=new Path();
			 // Ellipse inscribed in the box. For example, a 200 by 200 box at (400,300) gives the
			 // oval 300..500 by 200..400, and the outer oval is 20 px larger on each side.
			 path.addArc(new RectF(center.x-shapeWidth/2.0f,center.y-shapeHeight/2.0f,center.x-shapeWidth/2.0f+
					 shapeWidth,center.y-shapeHeight/2.0f+shapeHeight),0,360);
			 RectF bounds=new RectF();
			 path.computeBounds(bounds,true);
			 
			 shapeRegion=new Region();
			 shapeRegion.setPath(path,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			 Path path2=new Path();
			 path2.addArc(new RectF(center.x-shapeWidth/2.0f-20,center.y-shapeHeight/2.0f-20,center.x+
					 shapeWidth/2.0f+20,center.y+shapeHeight/2.0f+20),0,360);
			 path2.computeBounds(bounds,true);
			 
			 Region temp=new Region();
			 temp.setPath(path2,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			 outerRegion=new Region(temp);
			 
			 borderRegion=new Region(temp);
			 borderRegion.op(shapeRegion,Region.Op.DIFFERENCE);

			 break;
		}
		
		case 1:// triangle
		{
			 Path path=new Path();
			 // Apex at the top centre of the box, base along its bottom edge.
			 path.moveTo(center.x,center.y-shapeHeight/2.0f);
			 path.lineTo(center.x-shapeWidth/2.0f,center.y+shapeHeight/2.0f);
			 path.lineTo(center.x+shapeWidth/2.0f,center.y+shapeHeight/2.0f);
			 path.lineTo(center.x,center.y-shapeHeight/2.0f);
			 path.close();
			 RectF bounds=new RectF();
			 path.computeBounds(bounds,true);
			 
			 shapeRegion=new Region();
			 shapeRegion.setPath(path,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			  Path path2=new Path();
			  // The outer triangle uses uneven margins: the apex is 60 px higher, the base 40 px
			  // lower, and each base corner 20 px further out.
			  path2.moveTo(center.x,center.y-shapeHeight/2.0f-60);
			  path2.lineTo(center.x-shapeWidth/2.0f-20,center.y+shapeHeight/2.0f+40);
			  path2.lineTo(center.x+shapeWidth/2.0f+20,center.y+shapeHeight/2.0f+40);
			  path2.lineTo(center.x,center.y-shapeHeight/2.0f-60);
			  path2.close();
			  path2.computeBounds(bounds,true);
			 
			  Region temp=new Region();
			  temp.setPath(path2,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			  outerRegion=new Region(temp);
			  borderRegion=new Region(temp);
			  borderRegion.op(shapeRegion,Region.Op.DIFFERENCE);

			  break;
		}
		
		
		case 2: //rect
		{
			 // Rectangles become regions directly from a Rect with no path. The outer one is 20 px
			 // larger on each side, and the int casts truncate fractions.
			 shapeRegion=new Region(new Rect((int)(center.x-shapeWidth/2.0f),(int)(center.y-shapeHeight/2.0f),
					 (int)(center.x-shapeWidth/2.0f+shapeWidth),(int)(center.y-shapeHeight/2.0f+shapeHeight)));
			 
			 Region temp=new Region(new Rect((int)(center.x-shapeWidth/2.0f-20),(int)(center.y-shapeHeight/2.0f-20),
					 (int)(center.x+shapeWidth/2.0f+20),(int)(center.y+shapeHeight/2.0f+20)));
			
			 outerRegion=new Region(temp);
			 borderRegion=new Region(temp);
			 borderRegion.op(shapeRegion,Region.Op.DIFFERENCE);
			 
			 break;
		}
		
		
		case 3: //diamond
		{
			 Path path=new Path();
			  // Vertices sit at the midpoints of the box edges; the outer diamond's vertices are
			  // 20 px further out.
			  path.moveTo(center.x,center.y-shapeHeight/2.0f);
			  path.lineTo(center.x+shapeWidth/2.0f,center.y);
			  path.lineTo(center.x,center.y+shapeHeight/2.0f);
			  path.lineTo(center.x-shapeWidth/2.0f,center.y);
			 path.close();
			 RectF bounds=new RectF();

			 path.computeBounds(bounds,true);
			 
			 shapeRegion=new Region();
			 shapeRegion.setPath(path,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			  Path path2=new Path();
			  
			  path2.moveTo(center.x,center.y-shapeHeight/2.0f-20);
			  path2.lineTo(center.x+shapeWidth/2.0f+20,center.y);
			  path2.lineTo(center.x,center.y+shapeHeight/2.0f+20);
			  path2.lineTo(center.x-shapeWidth/2.0f-20,center.y);
			  path2.close();
			  path2.computeBounds(bounds,true);
			 
			  Region temp=new Region();
			  temp.setPath(path2,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			  outerRegion=new Region(temp);
			  borderRegion=new Region(temp);
			  borderRegion.op(shapeRegion,Region.Op.DIFFERENCE);

			  break;
		}
		
		case 4: //pentagon
		{
			 Path path=new Path();
			  // Vertices are at angles π/5, 3π/5, π, 7π/5 and 9π/5, which are 72° apart. x uses
			  // sin and y uses cos, so angle π gives the top vertex (cx, cy - h/2). For a 200 by
			  // 200 box at (400,300), π/5 gives roughly (458.8, 380.9).
			  path.moveTo(center.x+(float)(shapeWidth/2.0f*Math.sin(0.6283185307179586)),center.y+
					  (float)(shapeHeight/2.0f*Math.cos(0.6283185307179586)));
			 path.lineTo(center.x+(float)(shapeWidth/2.0f*Math.sin(1.8849555921538759)),center.y+
					 (float)(shapeHeight/2.0f*Math.cos(1.8849555921538759)));
			 path.lineTo(center.x+(float)(shapeWidth/2.0f*Math.sin(Math.PI)),center.y+
					 (float)(shapeHeight/2.0f*Math.cos(Math.PI)));
			 path.lineTo(center.x+(float)(shapeWidth/2.0f*Math.sin(4.39822971502571)),center.y+
					 (float)(shapeHeight/2.0f*Math.cos(4.39822971502571)));
			 path.lineTo(center.x+(float)(shapeWidth/2.0f*Math.sin(5.654866776461628)),center.y+
					 (float)(shapeHeight/2.0f*Math.cos(5.654866776461628)));
			 path.close();
			 
			 RectF bounds=new RectF();
			 path.computeBounds(bounds,true);
			 
			 shapeRegion=new Region();
			 shapeRegion.setPath(path,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			  Path path2=new Path();
			 
			  // The outer pentagon uses the same angles with both radii 20 px larger.
			  path2.moveTo(center.x+(float)((shapeWidth/2.0f+20)*Math.sin(0.6283185307179586)),center.y+
					  (float)((shapeHeight/2.0f+20)*Math.cos(0.6283185307179586)));
			  path2.lineTo(center.x+(float)((shapeWidth/2.0f+20)*Math.sin(1.8849555921538759)),center.y+
					  (float)((shapeHeight/2.0f+20)*Math.cos(1.8849555921538759)));
			  path2.lineTo(center.x+(float)((shapeWidth/2.0f+20)*Math.sin(Math.PI)),center.y+
					  (float)((shapeHeight/2.0f+20)*Math.cos(Math.PI)));
			  path2.lineTo(center.x+(float)((shapeWidth/2.0f+20)*Math.sin(4.39822971502571)),center.y+
					  (float)((shapeHeight/2.0f+20)*Math.cos(4.39822971502571)));
			  path2.lineTo(center.x+(float)((shapeWidth/2.0f+20)*Math.sin(5.654866776461628)),center.y+
					  (float)((shapeHeight/2.0f+20)*Math.cos(5.654866776461628)));
			  path2.close();
			  path2.computeBounds(bounds,true);
			 
			  Region temp=new Region();
			  temp.setPath(path2,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			  outerRegion=new Region(temp);
			  borderRegion=new Region(temp);
			  borderRegion.op(shapeRegion,Region.Op.DIFFERENCE);

			  break;
		}
		
		
		case 5: //5 points star
		{
			 Path path=buildStarPath(0);
			 
			 path.close();
			 
			 RectF bounds=new RectF();
			 path.computeBounds(bounds,true);
			 
			 shapeRegion=new Region();
			 shapeRegion.setPath(path,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			  // The star's outer outline is offset by 40, twice the 20 px margin the other shapes
			  // use.
			  Path path2=buildStarPath(40);
			  path2.close();
			  path2.computeBounds(bounds,true);
			 
			  Region temp=new Region();
			  temp.setPath(path2,new Region((int)bounds.left,(int)bounds.top,(int)bounds.right,(int)bounds.bottom));
			 
			  outerRegion=new Region(temp);
			  borderRegion=new Region(temp);
			  borderRegion.op(shapeRegion,Region.Op.DIFFERENCE);


			  break;
		}
		
		
		
		}
		
		
	}
	
	
	@Override
	public boolean onTouch(View v,MotionEvent event){
		
		switch(event.getAction()){
		
		case MotionEvent.ACTION_DOWN:
			
			
			
			lastTouch.x=event.getX();
			lastTouch.y=event.getY();
			
			// The quadrant is chosen by where the touch lies relative to the centre. For example,
			// with the centre at (400,300), a touch at (450,250) gives mode 1 (top right). A touch
			// exactly on a centre line falls through to mode 4.
			if (borderRegion.contains((int)event.getX(),(int)event.getY())){
				
				// on the border around the shape
			
				 if (event.getX()>center.x &&  event.getY()>center.y)  
					 	dragMode=2;//BOTTOM RIGHT
			 
				 else if (event.getX()>center.x && event.getY()<center.y) 
					 	dragMode=1;//TOP RIGHT
				
				 else if(event.getX()<center.x && event.getY()<center.y)
					 	dragMode=3;//TOP LEFT
				
				 else
					 	dragMode=4;//BOTTOM LEFT
				
				
			}
			
			
			else if (shapeRegion.contains(
					(int)event.getX(),(int)event.getY())){
				
			
				// inside shape
				
				dragMode=5;
				
			}
			else{
				
				// outside border
				dragMode=0;
			} 
			

			
			
			break;
		
		case MotionEvent.ACTION_UP:
			
			// Rebuilds and redraws on lift, even when no move changed anything.
			rebuildRegions();
			invalidate();
			
			break;
		
		case MotionEvent.ACTION_MOVE:
			
			
			float dx,dy;

		    // The delta is measured from the previous event. lastTouch is updated before the limit
		    // checks, so a rejected step is dropped rather than added to the next one.
		    dx=event.getX()-lastTouch.x;
		    dy=event.getY()-lastTouch.y;

		  
			    lastTouch.x=event.getX();
			    lastTouch.y=event.getY();


			
		    
		    if (dragMode==0){// outside border: move the shape
		    	
		    	// The whole move is rejected if either coordinate would leave the area. For
		    	// example, with center.x at 5 and dx of -10 the result is -5, so neither axis
		    	// moves.
		    	if ((center.x+dx)<0)
				    return true;
				if ((center.x+dx)>Offsets.offsetX)
				    return true;
				if ((center.y+dy)<0)
				    return true;
				if ((center.y+dy)>Offsets.offsetY)
				    return true;
				
				center.x+=dx;
				center.y+=dy;
		    	
		    }
		    
		    
		    else if (dragMode==2){// right bottom
		    	
				// Dragging right widens the shape and dragging down makes it taller. Width stays
				// within 0..offsetX and height within 0..offsetY. Because the shape is centred, a
				// 10 px drag to the right takes the width from 200 to 210 and moves each edge by 5
				// px.
				if ((shapeWidth+dx)<0)
				    return true;
				if ((shapeWidth+dx)>Offsets.offsetX)
				    	return true;
				
				if ((shapeHeight+dy)<0)
				    	return true;
				if ((shapeHeight+dy)>Offsets.offsetY)
				    	return true;
				
				shapeWidth+=dx;
				shapeHeight+=dy;
			
		    }
		    
		    else if (dragMode==1){ // right top
		    	
		    	// dy is subtracted here, so dragging up (negative dy) increases the height.
		    	if ((shapeWidth+dx)<0)
					return true;
				if ((shapeWidth+dx)>Offsets.offsetX)
				    	return true;
				
				if ((shapeHeight-dy)<0)
				    	return true;
				if ((shapeHeight-dy)>Offsets.offsetY)
				    	return true;
				
				shapeWidth+=dx;
				shapeHeight-=dy;
		    	
		    }
		    
		    else if (dragMode==3){// top left
		    	
				// Both deltas are subtracted, so dragging left or up grows the shape.
				if ((shapeWidth-dx)<0)
				    return true;
				if ((shapeWidth-dx)>Offsets.offsetX)
				    	return true;
				
				if ((shapeHeight-dy)<0)
				    	return true;
				if ((shapeHeight-dy)>Offsets.offsetY)
				    	return true;
				
				shapeWidth-=dx;
			    shapeHeight-=dy;
			
		    }
		    
		    else if (dragMode==4){ // left bottom
		    	
		    	// Dragging left widens the shape; dragging down makes it taller.
		    	if ((shapeWidth-dx)<0)
					return true;
				if ((shapeWidth-dx)>Offsets.offsetX)
				    	return true;
				
				if ((shapeHeight+dy)<0)
				    	return true;
				if ((shapeHeight+dy)>Offsets.offsetY)
				    	return true;
				
				shapeWidth-=dx;
			    shapeHeight+=dy;
		    	
		    }
		    
		    else {
		    	// Mode 5 (the touch started inside the shape) ends here without any change,
		    	// rebuild or redraw.
		    	return true;
		    }
		    
		    
		    
		    rebuildRegions();
		    invalidate();
		  
		   
			break;
		}
		
		
		// Every event is consumed, so a touch down is always followed by its move and up events.
		return true;
		
		
	}
	
	
	/**
	 * Outer points lie at the pentagon's angles on an ellipse whose radii are enlarged by delta.
	 * Each inner point q0..q4 is where two pentagon diagonals cross, for example q0 where p0p2
	 * meets p1p4, between p0 and p1. The path alternates outer and inner points to form the star.
	 */
	private Path buildStarPath(final int delta){
		
		PointF p0=new PointF(
				center.x+(shapeWidth/2.0f+delta)*FloatMath.sin(0.62831855f),
				center.y+(shapeHeight/2.0f+delta)*FloatMath.cos(0.62831855f));
		
		PointF p1=new PointF(
				center.x+(shapeWidth/2.0f+delta)*FloatMath.sin(1.8849556f),
				center.y+(shapeHeight/2.0f+delta)*FloatMath.cos(1.8849556f));
		
		PointF p2=new PointF(
				center.x+(shapeWidth/2.0f+delta)*FloatMath.sin((float)Math.PI),
				center.y+(shapeHeight/2.0f+delta)*FloatMath.cos((float)Math.PI));
		
		PointF p3=new PointF(
				center.x+(shapeWidth/2.0f+delta)*FloatMath.sin(4.3982296f),
				center.y+(shapeHeight/2.0f+delta)*FloatMath.cos(4.3982296f));
		
		PointF p4=new PointF(
				center.x+(shapeWidth/2.0f+delta)*FloatMath.sin(5.6548667f),
				center.y+(shapeHeight/2.0f+delta)*FloatMath.cos(5.6548667f));
		
		
		
		PointF q0=new PointF();
		PointF q1=new PointF();
		PointF q2=new PointF();
		PointF q3=new PointF();
		PointF q4=new PointF();
		
		
		intersectLines(p0.x,p0.y,p2.x,p2.y,p1.x,p1.y,p4.x,p4.y,q0);
		intersectLines(p0.x,p0.y,p2.x,p2.y,p1.x,p1.y,p3.x,p3.y,q1);
		intersectLines(p4.x,p4.y,p2.x,p2.y,p1.x,p1.y,p3.x,p3.y,q2);
		intersectLines(p4.x,p4.y,p2.x,p2.y,p0.x,p0.y,p3.x,p3.y,q3);
		intersectLines(p4.x,p4.y,p1.x,p1.y,p0.x,p0.y,p3.x,p3.y,q4);
		
		
		Path path=new Path();
		
		
		 path.moveTo(p0.x,p0.y);
		 path.lineTo(q0.x,q0.y);
	     path.lineTo(p1.x,p1.y);
	     path.lineTo(q1.x,q1.y);
	     path.lineTo(p2.x,p2.y);
	     path.lineTo(q2.x,q2.y);
	     path.lineTo(p3.x,p3.y);
	     path.lineTo(q3.x,q3.y);
	     path.lineTo(p4.x,p4.y);
	     path.lineTo(q4.x,q4.y);
	     
		
	     path.close();
	     
	     return path;
		
	}
	
	// intersection of line (x1,y1)-(x2,y2) with line (x3,y3)-(x4,y4); false if they are parallel
	private static  boolean  intersectLines(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4,PointF point) {

		// The lines are treated as infinite, not as segments. For example, for (0,0)-(2,2) and
		// (0,2)-(2,0): d = 2*2 - (-2)*2 = 8, x = 8/8 = 1 and y = -8/-8 = 1, giving (1,1). When d
		// is zero the point is left unchanged.
		float d = (y2 - y1) * (x4 - x3) - (y4 - y3) * (x2 - x1);

		if (d == 0) {

			return false;

			}

		float x3r = (((x2 - x1) * (x4 - x3) * (y3 - y1)) + ((y2 - y1) * (x4 - x3) * x1) - ((y4 - y3) * (x2 - x1) * x3)) / d;

		float y3r = (((y2 - y1) * (y4 - y3) * (x3 - x1)) + ((x2 - x1) * (y4 - y3) * y1) - ((x4 - x3) * (y2 - y1) * y3)) / -d;

		 

		point.x=x3r;
		
		point.y=y3r;

		return true;

		}
	
}
