package app.board;

public final class CallbackTask extends BaseTask {
	final Callback target;
	final OwnerView owner;  

	public CallbackTask(OwnerView owner, Callback target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public final void execute() {
		// Detaches target from the owner's delegate when run. owner.delegate must be set by then.
		owner.delegate.removeListener(target);
	}
}
