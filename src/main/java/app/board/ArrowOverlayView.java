/*
 * Draws a full-size backdrop with four arrow images near its top, left, right and bottom edges,
 * and exposes each arrow's rectangle as a public Region so other code can hit-test touches. The
 * constructor reads static state once: the fill color and optional background image path from
 * ViewerMenuView, and the size from Offsets, with the height taken as offsetY + 40. onDraw only
 * paints, so later changes to those statics show up only in a new instance.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.bratalix.veldarel.R;

public  class ArrowOverlayView extends View {
	/**
	 * Each region holds a single rectangle, the matching arrow bitmap's size placed at its point,
	 * so Region.contains(x, y) tells which arrow a touch landed on.
	 */
	public Region upRegion;
	public Region leftRegion;
	public Region rightRegion;
	public Region bottomRegion;
	
	public PointF topPoint;
	public PointF leftPoint;
	public PointF rightPoint;
	public PointF bottomPoint;
	
	private Paint paint;
	private Bitmap bottomBitmap;
	private Bitmap leftBitmap;
	private Bitmap rightBitmap;
	private Bitmap upBitmap;
	/**
	 * Null makes onDraw fill with the solid paint instead of the tiled image.
	 */
	private Bitmap backgroundBitmap = null;
	public OverlayCallback callback=null;
	public ArrowOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(ViewerMenuView.paintColor);
		paint.setStyle(Paint.Style.FILL);
		if(ViewerMenuView.backgroundPath==null){
			this.backgroundBitmap =null;
		}else{
			// BitmapFactory.decodeFile returns null when the file cannot be decoded, which falls
			// back to the solid fill.
			this.backgroundBitmap =BitmapFactory.decodeFile(ViewerMenuView.backgroundPath);
		}
		// Integer division happens before the float conversion; for offsetX 800 and offsetY 440
		// the points are top (380, 10), left (10, 220), right (732, 220) and bottom (380, 412).
		topPoint = new PointF(Offsets.offsetX / 2 - 20, 10);
		leftPoint = new PointF(10, (Offsets.offsetY + 40) / 2 - 20);
		rightPoint = new PointF(Offsets.offsetX - 68, (Offsets.offsetY + 40) / 2 - 20);
		bottomPoint = new PointF(Offsets.offsetX / 2 - 20, Offsets.offsetY + 40 - 68);
		bottomBitmap = BitmapFactory.decodeResource(AppGlobals.context.getResources(), R.drawable.arrowdown);
		leftBitmap = BitmapFactory.decodeResource(AppGlobals.context.getResources(), R.drawable.arrowleft);
		rightBitmap = BitmapFactory.decodeResource(AppGlobals.context.getResources(), R.drawable.arrowright);
		upBitmap = BitmapFactory.decodeResource(AppGlobals.context.getResources(), R.drawable.arrowup);
		upRegion = new Region();
		upRegion.union(new Rect((int) topPoint.x, (int) topPoint.y, (int) topPoint.x + upBitmap.getWidth(),
				(int) topPoint.y + upBitmap.getHeight()));
		leftRegion = new Region();
		leftRegion.union(new Rect((int) leftPoint.x, (int) leftPoint.y, (int) leftPoint.x + leftBitmap.getWidth(),
				(int) leftPoint.y + leftBitmap.getHeight()));
		rightRegion = new Region();
		rightRegion.union(new Rect((int) rightPoint.x, (int) rightPoint.y, (int) rightPoint.x + rightBitmap.getWidth(),
				(int) rightPoint.y + rightBitmap.getHeight()));
		bottomRegion = new Region();
		bottomRegion.union(new Rect((int) bottomPoint.x, (int) bottomPoint.y, (int) bottomPoint.x + bottomBitmap.getWidth(),
						(int) bottomPoint.y + bottomBitmap.getHeight()));
	}
	
	@Override
	public void onDraw(Canvas canvas) {		
		if(backgroundBitmap==null){
			canvas.drawRect(new Rect(0, 0, Offsets.offsetX, Offsets.offsetY + 40), paint);
		}else{			
			Paint localPaint =new Paint();
			// When the image is smaller than the area it repeats horizontally and mirrors
			// vertically.
			localPaint.setShader(new BitmapShader(backgroundBitmap,Shader.TileMode.REPEAT,Shader.TileMode.MIRROR));
			localPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(new Rect(0, 0, Offsets.offsetX, Offsets.offsetY + 40), localPaint);
		}
		Paint localPaint =new Paint();
		localPaint.setColor(0xff00ff00);
		localPaint.setStyle(Paint.Style.FILL);
		
		RectF rectf =new RectF();
		// For a region made of one rectangle, the boundary path's bounds are that rectangle, so
		// each arrow is drawn at its stored point.
		Path regionPath =upRegion.getBoundaryPath();
		regionPath.close();
		regionPath.computeBounds(rectf, true);
		canvas.drawBitmap(upBitmap,rectf.left,rectf.top,localPaint);
		
		regionPath =leftRegion.getBoundaryPath();
		regionPath.close();
		regionPath.computeBounds(rectf, true);
		canvas.drawBitmap(leftBitmap,rectf.left,rectf.top,localPaint);
		
		regionPath =rightRegion.getBoundaryPath();
		regionPath.close();
		regionPath.computeBounds(rectf, true);
		canvas.drawBitmap(rightBitmap,rectf.left,rectf.top,localPaint);
		
		regionPath =bottomRegion.getBoundaryPath();
		regionPath.close();
		regionPath.computeBounds(rectf, true);
		canvas.drawBitmap(bottomBitmap,rectf.left,rectf.top,localPaint);
		
	}
	
}
