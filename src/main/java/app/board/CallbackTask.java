/*
 * A task that, when executed, removes its target listener from the owner dispatcher's delegate.
 */
package app.board;

public final class CallbackTask extends BaseTask {
	final ResultListener target;
	final RequestDispatcher owner;  

	public CallbackTask(RequestDispatcher owner, ResultListener target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void execute() {
		owner.delegate.removeListener(target);
	}
}
