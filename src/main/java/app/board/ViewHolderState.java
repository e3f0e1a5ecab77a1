/*
 * SharedState subclass holding a SelectablePopup and an enabled flag, which starts false.
 */
package app.board;

public final class ViewHolderState extends SharedState
{
	SelectablePopup viewHolder = null;
	boolean enabled = false;
}
