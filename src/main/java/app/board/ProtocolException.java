package app.board;

/**
 * Bytes that do not form a valid value: a negative or too long length, an unknown type.
 */
public class ProtocolException extends LoadException {
	public ProtocolException(String msg) {
		super(msg);
	}
}
