package app.board;

/**
 * Struct marker; nothing of it goes on the wire.
 */
public final class TStruct {
	public final String name;

	public TStruct(String name) {
		this.name = name;
	}
}
