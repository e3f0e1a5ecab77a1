/*
 * Runs one lazily started background thread that recycles bitmaps handed over by other code.
 * Callers append to the public pendingBitmaps queue, and run polls its head, recycles each bitmap
 * not yet recycled and requests a collection. It sleeps 500 ms whenever the queue is empty. The
 * queue's add, size, get, remove, poll and clear overrides lock on the list itself, so UI code can
 * add while the worker polls. quit empties the queue before stopping through BaseThread.
 */
package app.board;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.LinkedList;

public class BitmapRecycleThread extends BaseThread
{
	/**
	 * Volatile so that the unlocked null check in getInstance sees a fully built instance
	 * published by another thread.
	 */
	public static volatile BitmapRecycleThread instance = null;

	public LinkedList<Bitmap> pendingBitmaps = null;

	private BitmapRecycleThread(String name, boolean clearRecycled)
	{
		super(name, false);
		// The anonymous subclass locks on the list object for each overridden call only. Iteration
		// and any method not overridden here run without that lock.
		pendingBitmaps = new LinkedList<Bitmap>()
		{
			@Override
			public synchronized boolean add(Bitmap b)
			{
				return super.add(b);
			}

			@Override
			public synchronized void add(int index, Bitmap b)
			{
				super.add(index, b);
			}

			@Override
			public synchronized void addFirst(Bitmap b)
			{
				super.addFirst(b);
			}

			@Override
			public synchronized void addLast(Bitmap b)
			{
				super.addLast(b);
			}

			@Override
			public synchronized boolean addAll(Collection<? extends Bitmap> c)
			{
				return super.addAll(c);
			}

			@Override
			public synchronized int size()
			{
				return super.size();
			}

			@Override
			public synchronized Bitmap get(int index)
			{
				return super.get(index);
			}

			@Override
			public synchronized Bitmap remove(int index)
			{
				return super.remove(index);
			}

			@Override
			public synchronized Bitmap poll()
			{
				return super.poll();
			}

			@Override
			public synchronized void clear()
			{
				super.clear();
			}
		};
	}

	public static BitmapRecycleThread getInstance()
	{
		// Double-checked creation: only the first caller creates and starts the thread, and later
		// calls return it without taking the class lock.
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
					// Checks for new work every 500 ms. An interrupt during the sleep returns from
					// run and ends the thread.
					sleep(500);
				}
				catch (InterruptedException e)
				{
					return;
				}
				continue;
			}
			Bitmap bmp = pendingBitmaps.poll();
			if (bmp != null && bmp.isRecycled() != true)
			{
				if (bmp != null && bmp.isRecycled() != true)
				{
					bmp.recycle();
					System.gc();
				}
			}
		}
	}

	@Override
	public final void quit()
	{
		// Bitmaps still queued are dropped from the list without being recycled.
		pendingBitmaps.clear();
		super.quit();
	}
}
