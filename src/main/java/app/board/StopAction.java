/*
 * Task whose execute calls stop on the delegate held by the given RequestDispatcher.
 */
package app.board;

/**
 * 结束 Component
 */
public final class StopAction extends BaseTask {
	final RequestDispatcher host;

	public StopAction(RequestDispatcher dispatcher) {
		this.host = dispatcher;
	}

	@Override
	public final void execute() {
		this.host.delegate.stop();
	}
}
