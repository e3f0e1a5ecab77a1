package app.board;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * Wires the shared settings into the selection controller, eraser and pen tool. The idle tool
 * gets no settings.
 */
public final class PaintViewTools {
	public EditorSettings view;
	SelectionController selectionController;
	public EraserTool   eraserTool;
	PenTool        penTool;
	NoOpDrawTool           idleTool;
	/** Colour and width of the pen strokes drawn and sent from this board. */
	public PenStrokeData penSettings = new PenStrokeData();
	
	public PaintViewTools(EditorSettings settings) {
        super();
        this.view = settings;
        this.selectionController = new SelectionController();
        this.selectionController.canvasView = this.view;
        this.eraserTool = new EraserTool();
        this.eraserTool.canvasView = this.view;
        this.penTool = new PenTool();
        this.penTool.canvasView = this.view;
        this.idleTool = new NoOpDrawTool();
    }

	public final void drawStroke(PenStrokeData p) {
		PenTool tool = this.penTool;
		// page indexes the view's pages. Values outside 0..pages.size()-1 draw nothing and
		// trigger no redraw.
		if((p.page >= 0) && (p.page - tool.listener.pages.size() < 0)) {
			SmoothLine line = new SmoothLine(p.color, p.eraserWidth, tool.canvasView.offsetX, tool.canvasView.offsetY);
			ShapeGroup stroke = new ShapeGroup(line);
			BoardPage page = tool.listener.pages.get(p.page);
			// The first point draws a preview, middle points draw the body, and the last point
			// draws body and handles and then adds the stroke to the page. A one-point stroke only
			// takes the first branch, so it is never added.
			for(int i = 0; i < p.points.size(); ++i) {
				PointF point = p.points.get(i);
				if(i == 0) {
					Canvas canvas = tool.listener.bitmapCanvas;
					// With no children nothing is painted, but the stroke is still added at the
					// last point.
					if(stroke.children.size() != 0) {
						(stroke.children.get(0)).drawPreview(canvas, point);
					}
				}
				else if(i == p.points.size() - 1) {
					Canvas canvas = tool.listener.bitmapCanvas;
					if(stroke.children.size() != 0) {
						(stroke.children.get(0)).updatePreview(canvas, point);
					}

					canvas = tool.listener.bitmapCanvas;
					if(stroke.children.size() != 0) {
						(stroke.children.get(0)).drawHandles(canvas, point);
					}

					stroke.updateGeometry();
					page.items.add(stroke);
				}
				else {
					Canvas canvas = tool.listener.bitmapCanvas;
					if(stroke.children.size() != 0) {
						(stroke.children.get(0)).updatePreview(canvas, point);
					}
				}
			}

			// Runs for any valid index, even with no points, and redraws the whole view.
			tool.listener.setPageAttri(page, p.page);
			tool.listener.redrawRegion(tool.listener.getWidth(), tool.listener.getHeight());
		}
	}
}
