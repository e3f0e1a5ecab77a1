/*
 * Clears the owner's imageList items whenever a String is handled, and ignores any other object.
 */
package app.board;

import java.io.Serializable;

final class StringClearHandler extends ClearableHandler {
    final ImageListOwner owner;

    StringClearHandler(ImageListOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void handle(Serializable object) {
        if (object instanceof String) {
            owner.imageList.items.clear();
        }
    }
}
