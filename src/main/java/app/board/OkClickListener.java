/*
 * Handles the ExitConfirmPopup OK button by notifying the popup's ConfirmListener first and then
 * dismissing the popup if it is still showing.
 */
package app.board;

import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final ExitConfirmPopup popup;

    OkClickListener(ExitConfirmPopup p) {
        popup = p;
    }

    @Override
    public final void onClick(View v) {
        popup.listener.onConfirm();
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
