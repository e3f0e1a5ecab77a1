package app.board;

/**
 * Growable stack of shorts; CompactProtocol pops by reading values[top--].
 */
public final class ShortStack {
	public short[] values;
	public int top = -1;

	public ShortStack(int initialCapacity) {
		values = new short[initialCapacity];
	}

	public void push(short value) {
		if (top + 1 == values.length) {
			values = java.util.Arrays.copyOf(values, values.length * 2);
		}
		values[++top] = value;
	}
}
