/*
 * Handles the delete popup's confirm button: it runs the popup's callback first, then closes the
 * popup if it is still open.
 */
package app.board;

import android.view.View;

final class DeleteOkListener implements View.OnClickListener {
    final DeletePhotoPopup popup;

    DeleteOkListener(DeletePhotoPopup paramDeletePhotoPopup) {
        this.popup = paramDeletePhotoPopup;
    }

    public final void onClick(View paramView) {
        this.popup.callback.onConfirm();
        if (popup.isShowing())
            popup.dismiss();
    }
}
