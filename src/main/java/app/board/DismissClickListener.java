/*
 * Closes the gallery dialog: it notifies the resume listener first, if one is set, then dismisses
 * the dialog only while it is showing.
 */
package app.board;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final PhotoGalleryDialog dialog;
	DismissClickListener(PhotoGalleryDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		if (dialog.resultListener != null) {
			dialog.resultListener.resume();
		}
		
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
