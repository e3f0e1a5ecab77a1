/*
 * An ImageView that draws one horizontal line through its vertical middle, inset on both sides by
 * a density-scaled margin, with a stroke width that setLineWidth can change.
 */
package app.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 线属性设置的View类
 */
public class LineView extends ImageView {
	private int lineWidth = 1; 
	private int startX; 
	private int startY; 
	private int endX; 
	private int endY; 
	int lineColor = 0xff666666; 
	private boolean needsInit = true; 

	Paint strokePaint; 
	private int width; 
	private int height; 
	private int horizontalMargin = 5; 
	private int verticalMargin = 5; 

	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.needsInit = true;
		
		// The view has no layout yet inside its constructor, so these values are 0 here, and
		// onDraw reads them again.
		this.width = getWidth();
		this.height = getHeight();

		// This converts 5 dp to px with rounding, so at density 2.0 the margin is (int)(10 + 0.5)
		// = 10.
		this.horizontalMargin = (int) (5 * ImageUtils.density + 0.5f);
		this.verticalMargin = (int) (5 * ImageUtils.density + 0.5f);

		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(lineWidth);
		strokePaint.setColor(lineColor);
	}

	/**
	 * @param canvas
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The line ends are computed only at the first draw, so a later size change keeps the ends
		// from that first draw.
		if (needsInit) {
			needsInit = false;
			width = getWidth();
			height = getHeight();
			startX = horizontalMargin;
			// Integer division sets the y position, so a height of 41 gives 20.
			startY = height / 2;
			endX = width - horizontalMargin;
			endY = startY;
		}
		canvas.drawLine(this.startX, this.startY, this.endX, this.endY,
				strokePaint);
	}

	/**
	 * 设置线宽
	 * 
	 * @param lineWidth
	 */
	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
		strokePaint.setStrokeWidth(lineWidth);
		this.invalidate();
	}
}
