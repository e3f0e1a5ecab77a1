package app.board;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Drags the page contents, only in draw mode 6 on page 0. Other modes and pages ignore movement.
 */
public final class PanTool extends Tool
{

	private PointF lastPoint;

	public PanTool()
	{
		this.lastPoint = new PointF(0, 0);
	}

	@Override
	public void onDown(MotionEvent arg0)
	{
		PopupManager.dismissActive();
		this.active = true;

		if (view.pageIndex == 0)
		{
			switch (settings.drawMode)
			{
			case 6:
			{
				this.lastPoint.x = arg0.getX();
				this.lastPoint.y = arg0.getY();

				this.endEdit();
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onMove(MotionEvent arg0)
	{
		if (!this.active)
		{
			return;
		}

		if (view.pageIndex == 0 && settings.drawMode == 6)
		{
			// The last point is kept at full precision, so the delta is the exact finger movement.
			// For example, 10.7 stored and 12.2 now gives 1.5.
			float xVal = arg0.getX() - this.lastPoint.x;
			float yVal = arg0.getY() - this.lastPoint.y;

			BoardPage page = document;
			// always false, so the pan offsets below are always moved
			Boolean frozen = false;

			// move all items
			for (ShapeGroup item : page.items)
			{
				// Items and the page translation move by the same delta, so they stay aligned.
				item.translate(xVal, yVal);
			}

			// move page points
			page.translateX += xVal;
			page.translateY += yVal;

			if (!frozen)
			{
				page.panX += xVal;
				page.panY += yVal;
			}

			this.lastPoint.x = arg0.getX();
			this.lastPoint.y = arg0.getY();

			view.updatePageRegion(view.getWidth(), view.getHeight());
		}
	}

	@Override
	public void onUp(MotionEvent arg0)
	{
		this.active = false;

		if (view.pageIndex == 0)
		{
			switch (settings.drawMode)
			{
			case 6:
			{
				// Ending a pan in mode 6 sets the lock flag in settings.
				settings.isLocked = true;
			}
				break;
			default:
				break;
			}
		}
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
