package app.board;

import android.os.Handler;

/**
 * One-shot guard of the navigator's Back key. The owner posts task on handler once (started keeps
 * it from being posted twice); when it runs, finished turns true and Back is honoured from then on.
 */
public final class DelayTimer {
	public boolean started = false;
	public boolean finished = false;
	/** Bound to the creating thread's Looper, so the timer is built on the UI thread. */
	public Handler handler = new Handler();
	public Runnable task = new Runnable() {
		@Override
		public void run() {
			finished = true;
		}
	};

	/** The number the navigator passes (2) does not change how the guard works. */
	public DelayTimer(int number) {
	}
}
