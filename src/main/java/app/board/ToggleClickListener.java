/*
 * Flips the dialog between all checked and none: it updates allChecked, selects or clears every
 * adapter item and swaps the edit button icon. It does nothing until the adapter exists.
 */
package app.board;

import android.view.View;

//全选
final class ToggleClickListener implements android.view.View.OnClickListener {	
	final PhotoGalleryDialog dialog;
	ToggleClickListener(PhotoGalleryDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {					
		if (dialog.photoAdapter == null) {
			return;
		}
		if (dialog.allChecked) {
			dialog.allChecked = false;
			dialog.photoAdapter.selectAll(false);
			dialog.editImageView.setImageBitmap(dialog.editIcon);
		} else {			
			dialog.allChecked = true;
			dialog.photoAdapter.selectAll(true);
			dialog.editImageView.setImageBitmap(dialog.cancelIcon);
		}
	}			
}
