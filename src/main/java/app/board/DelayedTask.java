package app.board;

/**
 * The runnable DelayedAction posts: it clears pending, then ticks the action's listener.
 */
final class DelayedTask implements Runnable {
	final DelayedAction action;

	DelayedTask(DelayedAction action) {
		this.action = action;
	}

	@Override
	public void run() {
		action.pending = false;
		action.owner.onTick();
	}
}
