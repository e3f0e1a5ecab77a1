package app.board;

import android.graphics.Bitmap;

import java.io.File;

final class DeleteFileListener implements DeletePhotoPopup.DeleteCallback {
	
	final PhotoGalleryDialog owner;

	DeleteFileListener(PhotoGalleryDialog owner) {
		this.owner = owner;
	}

	@Override
    public final void onConfirm() {
		if (owner.mode == -1) {
			return;
		}
        
        // Get the path of the file to be deleted
        String deletePath = (String) owner.photoPaths.get(owner.mode);
        PhotoGalleryAdapter galleryAdapter = owner.photoAdapter;
       
        File fileItem = new File(deletePath);
        if (!fileItem.isDirectory()) {
        	// First recycle the thumbnail
        	Bitmap thumbnail = galleryAdapter.thumbCache.get(deletePath);
	        if (thumbnail != null) {
	        	CameraUtils.recycleBitmap(thumbnail);
				// Remove from cache
				galleryAdapter.thumbCache.remove(deletePath);
				// Remove from pending load set
				galleryAdapter.pendingPaths.remove(deletePath);
				// Remove from loaded set
				galleryAdapter.loadedPaths.remove(deletePath);
	        }
	        // Remove from data list
	        galleryAdapter.remove(deletePath);
	        // Remove checked file from check state list
	        galleryAdapter.checkedState.remove(deletePath);
	        // Refresh the adapter
	        galleryAdapter.notifyDataSetChanged();
        	fileItem.delete();
        }
        
        // Reset mode
        owner.mode = -1;
    }
}
