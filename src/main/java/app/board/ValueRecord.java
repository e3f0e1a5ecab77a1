package app.board;

import java.io.Serializable;

/**
 * Current value of a TrackedValue, with when it was read and how often it changed.
 */
final class ValueRecord implements Serializable {
	String value;
	long time;
	int flags;
	int count;
}
