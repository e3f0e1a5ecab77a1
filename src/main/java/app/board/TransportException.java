package app.board;

/**
 * The transport could not give or take the bytes asked for.
 */
public class TransportException extends LoadException {
	public TransportException(String msg) {
		super(msg);
	}
}
