package app.board;

/**
 * Work handed to TaskExecutor: running it runs execute().
 */
public abstract class BaseTask implements Runnable {
	@Override
	public final void run() {
		execute();
	}

	public abstract void execute();
}
