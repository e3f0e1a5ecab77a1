/*
 * Clears the owner's image list whenever a String value arrives; other values are ignored.
 */
package app.board;

import java.io.Serializable;

final class StringClearListener extends ClearableHandler {
	final ImageListOwner owner;

	StringClearListener(ImageListOwner owner) {
		this.owner = owner;
	}

	@Override
	public final void handle(Serializable value) {
		if (value instanceof String)
			owner.imageList.items.clear();
	}
}
