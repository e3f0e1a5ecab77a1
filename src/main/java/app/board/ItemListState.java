/*
 * SharedState subclass holding a private ShapeGroup list of its own, separate from the static
 * sharedItems.
 */
package app.board;

import java.util.ArrayList;

public final class ItemListState extends SharedState
{
	private ArrayList<ShapeGroup> items = new ArrayList<>();
}
