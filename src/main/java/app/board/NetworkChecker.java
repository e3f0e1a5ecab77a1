package app.board;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RequestDispatcher's delegate: start queues a NetworkUnavailableTask that checks the network,
 * and while started each check that finds it up is reported to the listeners.
 */
public final class NetworkChecker implements TaskController {
	static ConnectivityManager connectivityService;
	private final List<ResultListener> listeners = new CopyOnWriteArrayList<ResultListener>();
	private volatile boolean started;

	NetworkChecker(Context context) {
		connectivityService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	public void start() {
		started = true;
		TaskExecutor.runInBackground(new NetworkUnavailableTask(this));
	}

	@Override
	public void stop() {
		started = false;
	}

	@Override
	public void addListener(ResultListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ResultListener listener) {
		listeners.remove(listener);
	}

	// Called by NetworkUnavailableTask when it finds a connection.
	void onNetworkUnavailable() {
		if (!started) {
			return;
		}
		TaskResult result = new TaskResult(true);
		for (ResultListener listener : listeners) {
			listener.onResult(result);
		}
	}
}
