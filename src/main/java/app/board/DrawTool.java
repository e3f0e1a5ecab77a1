/*
 * Base for board tools that get touch callbacks from a view and edit the current page's shape
 * list. Subclasses implement the five callbacks, and the shared fields hold the view, the page,
 * its shapes and the settings object whose values pick tool behaviour.
 */
package app.board;

import android.view.MotionEvent;

import java.util.ArrayList;

public abstract class DrawTool {
	public boolean              drawing;
	protected ShapeGroup       activeShape;
	public ShapeGroup          lastShape;
	protected BoardPage         page;
	public PaintView            listener;
	public ArrayList<ShapeGroup> selectedShapes;
	public EditorSettings       canvasView;
	public ShapeListener        settings;
	public ArrayList<ShapeGroup> shapes;

	public DrawTool() {
        super();
        this.drawing = false;
        this.lastShape = null;
        this.canvasView = null;
        this.settings = null;
	}

	public abstract void onDoubleTap(MotionEvent event) ;

	public abstract void onTouchDown(MotionEvent event) ;

	/**
	 * shapes becomes the page's own items list, so tool edits change the page directly; a null
	 * page leaves shapes as it was.
	 */
	public final void setPage(BoardPage boardPage) {
		this.page = boardPage;
		if(this.page != null) {
			this.shapes = this.page.items;
		}
	}

	public abstract void onTouchMove(MotionEvent event) ;

	/**
	 * Needs page and selectedShapes set, or a NullPointerException is thrown.
	 */
	public final void resetSelection() {
		this.page.clearSelection(-1);
		this.selectedShapes.clear();
	}
	
	public abstract void onTouchUp(MotionEvent event) ;

	public abstract void onLongPress(MotionEvent event) ;
}
