package app.board;

import android.view.View;

/**
 * Back button of the app picker: closes the picker.
 */
final class BackClickListener implements View.OnClickListener {
	final ApkInfoDialog2 dialog;

	BackClickListener(ApkInfoDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
