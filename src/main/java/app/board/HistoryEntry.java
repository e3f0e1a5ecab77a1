package app.board;

import java.io.Serializable;

/**
 * One change of a TrackedValue.
 */
final class HistoryEntry implements Serializable {
	String key;
	String value;
	String previousValue;
	long time;
	int flags;
}
