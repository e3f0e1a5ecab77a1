/*
 * Keeps two static single-thread executors: one for BaseTask background work, and one scheduled
 * executor that runs plain, delayed and stop tasks in submission order. Each submit method is
 * synchronized and recreates its executor if cancelAll shut it down, so tasks can still be queued
 * after a cancel. Futures of delayed tasks are held through weak references so that cancelAll can
 * cancel those still pending.
 */
package app.board;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
	private static ExecutorService singleExecutor = Executors
			.newSingleThreadExecutor();
	private static ScheduledExecutorService scheduledExecutor = Executors
			.newSingleThreadScheduledExecutor();
	private static List<WeakReference<ScheduledFuture<?>>> pendingFutures = new ArrayList<WeakReference<ScheduledFuture<?>>>();

	/**
	 * cancelAll waits this long for each executor in turn, so it can block for up to ten seconds.
	 */
	private static final long shutdownTimeoutSeconds = 5;

	public synchronized static void runInBackground(BaseTask task) {
		if (singleExecutor.isShutdown()) {
			singleExecutor = Executors.newSingleThreadExecutor();
		}
		singleExecutor.execute(task);
	}

	public static void cancelAll() {
		try {
			ExecutorService single;
			ScheduledExecutorService scheduled;
			// Shutdown and capture happen under the lock, but the waits happen outside it, so
			// other threads can submit to fresh executors meanwhile.
			synchronized (TaskExecutor.class) {
				for (WeakReference<ScheduledFuture<?>> futureRef : pendingFutures) {
					ScheduledFuture<?> future = futureRef.get();
					if (future != null) {
						// cancel(false) lets a delayed task that has already started run to its
						// end.
						future.cancel(false);
					}
				}
				pendingFutures.clear();

				if (!singleExecutor.isShutdown()) {
					singleExecutor.shutdown();
				}
				if (!scheduledExecutor.isShutdown()) {
					scheduledExecutor.shutdown();
				}
				single = singleExecutor;
				scheduled = scheduledExecutor;
			}

			single.awaitTermination(shutdownTimeoutSeconds,
					TimeUnit.SECONDS);
			scheduled.awaitTermination(shutdownTimeoutSeconds,
					TimeUnit.SECONDS);
		} catch (Exception e) {
		}
	}

	public synchronized static void executeScheduled(Runnable task) {
		if (scheduledExecutor.isShutdown()) {
			scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		}
		scheduledExecutor.execute(task);
	}

	public synchronized static void scheduleDelayed(DelayedTask task, long delay) {
		if (scheduledExecutor.isShutdown()) {
			scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		}
		ScheduledFuture<?> future = scheduledExecutor.schedule(task, delay,
				TimeUnit.MILLISECONDS);
		pendingFutures.add(new WeakReference<ScheduledFuture<?>>(future));
	}

	public synchronized static void submitAndWait(StopAction task) {
		if (scheduledExecutor.isShutdown()) {
			scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
		}
		Future<?> future = scheduledExecutor.submit(task);
		try {
			// Timeouts and task exceptions are swallowed; after five seconds the caller moves on
			// while the task may still be running.
			future.get(5, TimeUnit.SECONDS);
		} catch (Exception e) {
		}
	}
}
