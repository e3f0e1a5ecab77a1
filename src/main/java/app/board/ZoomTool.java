package app.board;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Draw mode 9: two fingers zoom the page's shapes about the point between them, by the change of
 * the fingers' distance.
 */
public final class ZoomTool extends Tool
{
	private float lastDistance;

	@Override
	public void onDown(MotionEvent arg0)
	{
		PopupManager.dismissActive();
	}

	@Override
	public void onPointerDown(MotionEvent arg0)
	{
		this.active = arg0.getPointerCount() == 2;
		this.lastDistance = distance(arg0);
	}

	@Override
	public void onMove(MotionEvent arg0)
	{
		if (!this.active || arg0.getPointerCount() < 2 || this.lastDistance <= 0)
		{
			return;
		}
		float newDistance = distance(arg0);
		float factor = newDistance / this.lastDistance;
		PointF center = new PointF((arg0.getX(0) + arg0.getX(1)) / 2, (arg0.getY(0) + arg0.getY(1)) / 2);
		for (ShapeGroup item : document.items)
		{
			for (BoardElement child : item.children)
			{
				child.scaleAbout(factor, factor, center);
			}
			item.updateGeometry();
		}
		this.lastDistance = newDistance;
		view.updatePageRegion(view.getWidth(), view.getHeight());
	}

	@Override
	public void onUp(MotionEvent arg0)
	{
		this.active = false;
	}

	@Override
	public void onPointerUp(MotionEvent arg0)
	{
		this.active = false;
	}

	private static float distance(MotionEvent event)
	{
		if (event.getPointerCount() < 2)
		{
			return 0;
		}
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
