/*
 * A tool whose touch handlers all do nothing. It only carries a public mode, starting at 0, and an
 * origin point starting at (0, 0).
 */
package app.board;

import android.graphics.PointF;
import android.view.MotionEvent;

public final class NullTool extends Tool
{
	public int mode;

	public PointF origin;

	public NullTool()
	{
		this.mode=0;
		this.origin=new PointF();
	}

	@Override
	public void onDown(MotionEvent arg0)
	{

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
