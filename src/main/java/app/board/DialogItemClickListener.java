/*
 * Forwards a click on one popup row: it tells the popup an item was clicked, dismisses the popup
 * if it is showing, and then passes the stored row index to the popup's listener.
 */
package app.board;

import android.view.View;

final class DialogItemClickListener implements View.OnClickListener
{
	final PhotoSelectPopup.ItemAdapter owner;

	private final int i;

	DialogItemClickListener (PhotoSelectPopup.ItemAdapter owner, int i)
	{
		this.owner = owner;
		this.i     = i;
	}

	@Override
	public final void onClick (View unused)
	{
		// The popup is dismissed before onItemSelected runs, so the listener sees the popup
		// already closed.
		owner.popup.onItemClicked();
		PhotoSelectPopup popup = owner.popup;
		if (popup.isShowing ()) popup.dismiss ();
		owner.popup.listener.onItemSelected(i);
	}
}
