package app.board;

import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener
{
	final DeletePhotoPopup dialog;

	DialogDismissListener2 (DeletePhotoPopup dialog)
	{ this.dialog = dialog; }

	@Override
	public final void onClick (View unused)
	{
		DeletePhotoPopup dlg = dialog;
		if (dlg.isShowing ()) dlg.dismiss ();
	}
}
