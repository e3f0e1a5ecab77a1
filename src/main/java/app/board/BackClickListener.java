package app.board;

import android.view.View;

/**
 * Back button of the app picker: closes the picker.
 */
final class BackClickListener implements View.OnClickListener {
	final AppPickerDialog dialog;

	BackClickListener(AppPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
