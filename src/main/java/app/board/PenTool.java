package app.board;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Pen tool of the paint view. A touch builds one SmoothLine stroke on the view's bitmap canvas,
 * the same steps PaintViewTools.drawStroke replays for incoming strokes: the first point starts
 * the preview, moves draw the body, and the up draws the end, adds the stroke to the page and
 * reports it to the ShapeListener.
 */
public final class PenTool extends DrawTool {
	private SmoothLine line;

	public PenTool() {
		super();
	}

	@Override
	public final void onTouchDown(MotionEvent event) {
		// Without a page there is nothing to draw on.
		if(this.page == null) {
			return;
		}
		PenStrokeData pen = this.listener.toolSelector.penSettings;
		this.line = new SmoothLine(pen.color, pen.eraserWidth, this.canvasView.offsetX, this.canvasView.offsetY);
		this.activeShape = new ShapeGroup(this.line);
		this.line.drawPreview(this.listener.bitmapCanvas, new PointF(event.getX(), event.getY()));
		this.drawing = true;
	}

	@Override
	public final void onTouchMove(MotionEvent event) {
		if(this.activeShape == null) {
			return;
		}
		for(int i = 0; i < event.getHistorySize(); i++) {
			this.line.updatePreview(this.listener.bitmapCanvas, new PointF(event.getHistoricalX(i), event.getHistoricalY(i)));
		}
		this.line.updatePreview(this.listener.bitmapCanvas, new PointF(event.getX(), event.getY()));
		this.listener.redrawRegion(this.listener.getWidth(), this.listener.getHeight());
	}

	@Override
	public final void onTouchUp(MotionEvent event) {
		if(this.activeShape == null) {
			return;
		}
		this.line.drawHandles(this.listener.bitmapCanvas, new PointF(event.getX(), event.getY()));
		this.activeShape.updateGeometry();
		this.page.items.add(this.activeShape);
		this.lastShape = this.activeShape;
		this.activeShape = null;
		this.drawing = false;
		this.listener.drawPageRegion(this.listener.getWidth(), this.listener.getHeight());
		if(this.settings != null) {
			this.settings.onShapeChanged(this.lastShape);
		}
	}

	@Override
	public final void onLongPress(MotionEvent event) {
	}

	@Override
	public final void onDoubleTap(MotionEvent event) {
	}
}
