package app.board;

import android.graphics.Bitmap;

import java.util.LinkedList;

public class BitmapRecycleThread extends BaseThread
{
	public static BitmapRecycleThread instance = null;

	public LinkedList<Bitmap> pendingBitmaps = null;

	private BitmapRecycleThread(String name, boolean clearRecycled)
	{
		super(name, false);
		pendingBitmaps = new LinkedList<Bitmap>();
	}

	/**
	 * Created on the first call; every later call returns the same object, so all callers share
	 * one queue.
	 */
	public static BitmapRecycleThread getInstance()
	{
		if (instance == null)
		{
			synchronized (BitmapRecycleThread.class)
			{
				if (instance == null)
				{
					instance = new BitmapRecycleThread("BmpRecycleThread", false);
					instance.start();
				}
			}
		}

		return instance;
	}

	@Override
	public final void run()
	{
		// Drains the queue from the head, then waits for more until quit. Null and already
		// recycled entries are removed without action.
		while (!isInterrupted())
		{
			if (pendingBitmaps.size() == 0)
			{
				try
				{
					sleep(500);
				}
				catch (InterruptedException e)
				{
					return;
				}
				continue;
			}
			Bitmap bmp = pendingBitmaps.get(0);
			if (bmp != null && bmp.isRecycled() != true)
			{
				if (bmp != null && bmp.isRecycled() != true)
				{
					bmp.recycle();
					System.gc();
				}
			}

			pendingBitmaps.remove(0);
		}
	}

	@Override
	public final void quit()
	{
		// Queued bitmaps are dropped here without being recycled.
		pendingBitmaps.clear();
		super.quit();
	}
}
