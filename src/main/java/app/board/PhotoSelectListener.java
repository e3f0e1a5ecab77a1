/*
 * Acts on the popup choice for the photo at owner.mode. Choice 0 opens it through a CameraUtils
 * intent. Choice 1 opens it, closes the popup and dialog, and finishes the activity. Choice 2
 * sends it as a PersistedState through CameraUtils.sendChunk. Any other index does nothing.
 */
package app.board;

import android.app.Activity;
import android.content.Intent;

final class PhotoSelectListener implements PhotoSelectPopup.SelectListener {
    final PhotoGalleryDialog owner;

    PhotoSelectListener(PhotoGalleryDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onItemSelected(int selectedIndex) {
        // The lookup runs before the switch, even for ignored choices, so owner.mode must be a
        // valid index into photoPaths.
        String selectedPath = owner.photoPaths.get(owner.mode);
        switch (selectedIndex) {
            case 0:
                Intent galleryIntent = CameraUtils.createOpenImageIntent(selectedPath);
                owner.context.startActivity(galleryIntent);
                return;
            case 1:
                PhotoGalleryDialog.openPhoto(owner.context, selectedPath);
                PhotoSelectPopup popup = owner.iqBoardPhotoListSelect;
                // Each window is dismissed only while it is still showing, before the activity
                // finishes.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                PhotoGalleryDialog dialog = owner;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                ((Activity) owner.context).finish();
                return;
            case 2:
                PersistedState state = new PersistedState();
                state.filePath = selectedPath;
                state.formatVersion = 3;
                CameraUtils.sendChunk(owner.context, state);
                return;
            default:
                return;
        }
    }
}
