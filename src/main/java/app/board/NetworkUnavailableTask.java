package app.board;

import android.util.Log;

final class NetworkUnavailableTask extends BaseTask {

	final NetworkChecker owner;
	
	NetworkUnavailableTask(NetworkChecker checker) {
		this.owner = checker;
	}

	@Override
	public final void execute() {
		// Check if network is still available
        boolean hasConnection = GlobalState.hasConnection(NetworkChecker.connectivityService);
        NetworkChecker networkChecker = owner;
		if (hasConnection) {
            // Network is available, notify handler to update status
        	networkChecker.onNetworkUnavailable();
        } else {
            // Network is still unavailable
        	if (Logger.debugEnabled) {
				try {
					Log.d(Logger.logTag, "network is unavailable");
				} catch (Throwable ignored) {
				}
        	}
        }
	}
}
