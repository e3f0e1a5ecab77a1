package app.board;

/**
 * Holds the record store that SerializedMapCallback fills and marks as synced.
 */
final class ListSyncController {
	final Holder holder = new Holder();

	static final class Holder {
		DataManager data = new DataManager();
		boolean synced;
	}
}
