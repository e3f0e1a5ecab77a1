package app.board;

/**
 * Header of a set: element type and count, encoded like a list header.
 */
public final class SetHeader {
	public final byte elemType;
	public final int size;

	public SetHeader(byte elemType, int size) {
		this.elemType = elemType;
		this.size = size;
	}

	public SetHeader(ByteIntPair list) {
		this(list.status, list.code);
	}
}
