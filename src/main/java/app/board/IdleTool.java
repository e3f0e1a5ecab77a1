/*
 * A tool that only dismisses the active popup when a finger first touches down, and ignores every
 * other touch event.
 */
package app.board;

import android.view.MotionEvent;

public final class IdleTool extends Tool
{
	@Override
	public void onDown(MotionEvent arg0)
	{
		PopupManager.dismissActive();
	}

	@Override
	public void onMove(MotionEvent arg0)
	{
	}

	@Override
	public void onUp(MotionEvent arg0)
	{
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
