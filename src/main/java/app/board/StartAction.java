/*
 * Task whose execute calls start on the delegate held by the given RequestDispatcher.
 */
package app.board;

/**
 * 开始 Component
 */
public final class StartAction extends BaseTask {
	final RequestDispatcher host;

	public StartAction(RequestDispatcher dispatcher) {
		this.host = dispatcher;
	}

	@Override
	public final void execute() {
		this.host.delegate.start();
	}
}
