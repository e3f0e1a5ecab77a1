/*
 * Reacts to three event codes for a PhotoRestoreLayout. Codes 1 and 3 recycle and clear the
 * pending lastBitmap. Code 2 closes the photo dialog and hands the bitmap and its path to the
 * layout. Other codes are ignored.
 */
package app.board;

import android.graphics.Bitmap;

final class TrimLevelHandler implements ValueListener {
    final PhotoRestoreLayout owner;

    TrimLevelHandler(PhotoRestoreLayout restoreLayout) {
        owner = restoreLayout;
    }

    @Override
    public final void onValueChanged(final int which) {
        switch (which) {
        case 1:
            final Bitmap bitmap = owner.lastBitmap;
            // The recycled check avoids a second recycle. System.gc only requests a collection.
            if ((bitmap != null) && (!bitmap.isRecycled())) {
                bitmap.recycle();
                System.gc();
            }
            owner.lastBitmap = null;
            break;
        case 2:
            final ConfirmPopup popupPhoto = owner.photoDialog;
            if (popupPhoto.isShowing()) {
                popupPhoto.dismiss();
            }
            // The bitmap is added before its path, and lastBitmap is left set afterwards.
            owner.addPhoto(owner.lastBitmap);
            owner.addPhotoPath(owner.photoPath);
            break;
        case 3:
            Bitmap bitmap2 = owner.lastBitmap;
            if ((bitmap2 != null) && (!bitmap2.isRecycled())) {
                bitmap2.recycle();
                System.gc();
            }
            owner.lastBitmap = null;
        }
    }
}
