/*
 * Lazily creates one process-wide dispatcher that forwards the TaskController calls to a
 * NetworkChecker. addListener calls the delegate on the caller's thread. removeListener and start
 * are queued on TaskExecutor's scheduled thread, and stop is submitted there and waited on for up
 * to five seconds.
 */
package app.board;

import android.content.Context;

public final class RequestDispatcher implements TaskController {
	private static RequestDispatcher instance;
	public TaskController delegate;
	private Context appContext;

	public static synchronized RequestDispatcher getInstance(Context context) {
		// A null context before the first creation returns null; once created, later contexts are
		// ignored and the same instance is returned.
		if (instance == null && context != null) {
			instance = new RequestDispatcher(context);
		}
		return instance;
	}

	private RequestDispatcher(Context context) {
		// Keeping the application context rather than the given one stops the singleton from
		// holding on to an activity.
		appContext = context.getApplicationContext();
		delegate = new NetworkChecker(appContext);
	}

	@Override
	public void addListener(ResultListener listener) {
		delegate.addListener(listener);
	}

	@Override
	public void removeListener(ResultListener listener) {
		TaskExecutor.executeScheduled(new CallbackTask(this, listener));
	}

	@Override
	public void start() {
		TaskExecutor.executeScheduled(new StartAction(this));
	}

	@Override
	public void stop() {
		TaskExecutor.submitAndWait(new StopAction(this));
	}
}
