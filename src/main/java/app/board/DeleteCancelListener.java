/*
 * Click listener for the delete-photo popup's cancel button, which closes the popup if it is open.
 */
package app.board;

import android.view.View;

final class DeleteCancelListener implements View.OnClickListener
{
	final DeletePhotoPopup dialog;

	DeleteCancelListener (DeletePhotoPopup dialog)
	{ this.dialog = dialog; }

	@Override
	public final void onClick (View unused)
	{
		DeletePhotoPopup dlg = dialog;
		if (dlg.isShowing ()) dlg.dismiss ();
	}
}
