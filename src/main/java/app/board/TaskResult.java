package app.board;

/**
 * What a TaskController reports to its ResultListeners: whether the network is up.
 */
public final class TaskResult {
	public final boolean networkAvailable;

	public TaskResult(boolean networkAvailable) {
		this.networkAvailable = networkAvailable;
	}
}
