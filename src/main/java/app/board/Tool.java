/*
 * Base class for touch tools. Subclasses handle down, move, up and extra-pointer events, and share
 * the target view, pen settings, page, selection and history list, none of which the constructor
 * sets.
 */
package app.board;

import android.view.MotionEvent;

import java.util.ArrayList;

public abstract class Tool
{
	/**
	 * Static, so one value is shared by every tool.
	 */
	public static boolean busy = false;

	public DrawingView view;
	public PenSettings settings;
	public boolean active;
	public boolean dirty;
	protected BoardPage document;
	public ArrayList<ShapeGroup> selection;
	protected ShapeGroup currentShape;
	public ArrayList<ShapeGroup> history;
	public ShapeGroup lastShape=null;

	public Tool()
	{
		this.active = false;
		this.dirty = false;
	}

	public abstract void onDown(MotionEvent arg0);

	public abstract void onMove(MotionEvent arg0);

	public abstract void onUp(MotionEvent arg0);

	public abstract void onPointerDown(MotionEvent arg0);

	public abstract void onPointerUp(MotionEvent arg0);

	public final void endEdit()
	{
		// Clears the page's selection for the view's current page, then empties this tool's own
		// selection list. Both document and selection must already be set.
		this.document.clearSelection(view.pageIndex);
		this.selection.clear();
	}

	/**
	 * Marks the stroke selected in page modes 1 and 3 and passes the page background color to its children
	 **/
	protected final void applyStyle(ShapeGroup stroke)
	{
		if (this.document.mode!=1&&this.document.mode!=3)
		{
			stroke.setSelected(false);
		}
		else
		{
			stroke.setSelected(true);
		}

		int backgroundColor = this.document.bgColor;

		for (int i = 0; i < stroke.children.size(); i++)
		{
			stroke.children.get(i).setColorIndex(backgroundColor);
		}
	}
}
