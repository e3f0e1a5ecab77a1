package app.board;

import java.io.Serializable;

/**
 * Receives one stored value.
 */
abstract class ClearableHandler {
	public abstract void handle(Serializable value);
}
