/*
 * Draws one shape per single-finger drag, built from the pen settings' color, length, size level,
 * fill alpha, label, angle and fill flag. On down the shape is styled, gets its first preview
 * point in the buffer canvas, and goes into history at once. Each move updates the preview and
 * repaints the surface in three layers: black, the buffer, and the shape. On up it draws handles,
 * finalizes the geometry, draws the shape into the buffer and refreshes the page region. Extra
 * fingers are ignored.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

public final class StrokeTool extends Tool
{
	public StrokeTool()
	{
		this.currentShape = null;
	}

	@Override
	public void onDown(MotionEvent arg0)
	{
		PopupManager.dismissActive();

		GoldenShape shape = new GoldenShape(
				settings.currentColor,
				settings.maxLength,
				settings.sizeLevel,
				false,
				settings.fillAlpha,
				settings.label,
				settings.angle,
				settings.isFilled);

		this.currentShape = new ShapeGroup(shape);
		this.applyStyle(this.currentShape);

		if (this.currentShape.children.size()!=0)
		{
			this.currentShape.children.get(0).drawPreview(
					view.bufferCanvas,
					new PointF(arg0.getX(), arg0.getY()));
		}

		history.add(this.currentShape);
	}

	@Override
	public void onMove(MotionEvent arg0)
	{
		if (this.currentShape!=null)
		{
			//draw to bufferCanvas
			if (this.currentShape.children.size()!=0)
			{
				this.currentShape.children.get(0).updatePreview(
						view.bufferCanvas,
						new PointF(arg0.getX(), arg0.getY()));
			}

			//blit
			Canvas surfaceCanvas = view.getHolder().lockCanvas(null);
			// A null canvas means the surface could not be locked, so this move draws nothing.
			if (surfaceCanvas == null)
			{
				return;
			}

			//draw buffer
			surfaceCanvas.drawColor(0xFF000000);
			surfaceCanvas.drawBitmap(view.buffer, 0, 0, null);

			//draw current shape
			this.currentShape.draw(surfaceCanvas, false);

			view.getHolder().unlockCanvasAndPost(surfaceCanvas);
		}
	}

	@Override
	public void onUp(MotionEvent arg0)
	{
		if (this.currentShape!=null)
		{
			//finish
			if (this.currentShape.children.size()!=0)
			{
				this.currentShape.children.get(0).drawHandles(
						view.bufferCanvas,
						new PointF(
								arg0.getX(),
								arg0.getY()));
			}

			this.currentShape.updateGeometry();

			//blit
			this.currentShape.draw(view.bufferCanvas, false);


			view.updatePageRegion(view.getWidth(), view.getHeight());
		}

		// This is reset in every case, so moves that arrive without a new down are ignored.
		this.currentShape=null;
	}

	@Override
	public void onPointerDown(MotionEvent arg0)
	{
	}

	@Override
	public void onPointerUp(MotionEvent arg0)
	{
	}
}
