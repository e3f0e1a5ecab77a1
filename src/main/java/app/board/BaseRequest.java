package app.board;

/**
 * Describes a value by its type byte.
 */
public class BaseRequest {
	public final byte type;

	public BaseRequest(byte type) {
		this.type = type;
	}
}
