/*
 * Holds three private display fields with defaults: not hidden, mode 1, count 0.
 */
package app.board;

public final class DisplayState {
	public DisplayState() {

	}

	private boolean isHidden = false;

	private byte mode = 0x1;

	private int count = 0;
}
