/*
 * Handles a tap on a gallery cell and stores the position in the dialog's mode field. While
 * all-checked mode is on, it shows the delete popup centered over the grid; otherwise it drops the
 * select popup below the tapped cell's name label. Neither popup is shown again while it is
 * already showing.
 */
package app.board;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

//列表Item单击监听
final class PhotoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PhotoGalleryDialog dialog;
	PhotoItemClickListener(PhotoGalleryDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View  view, int position, long id) {				
		dialog.mode = position;
		if (dialog.allChecked) {  // 删除窗口
			DeletePhotoPopup deletePhotoPopup = dialog.thumbLoader;
			GridView photoGalleryGridView = dialog.gridView;
			if (deletePhotoPopup.isShowing() != true) {	
				deletePhotoPopup.showAtLocation(photoGalleryGridView, Gravity.CENTER, 0, 0);	
			}
		} else {
			PhotoGalleryAdapter.GalleryViewHolder galleryViewHolder = 
					(PhotoGalleryAdapter.GalleryViewHolder) view.getTag();		
			PhotoSelectPopup photoSelectPopup = dialog.iqBoardPhotoListSelect;
			TextView imageTitleTextView = galleryViewHolder.text;
			if (photoSelectPopup.isShowing() != true) {
				photoSelectPopup.showAsDropDown(imageTitleTextView);                                                        
			}
		}
	}	
}
