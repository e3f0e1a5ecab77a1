/*
 * Handles the ExitConfirmPopup cancel button by closing the popup if it is showing, without
 * notifying its ConfirmListener.
 */
package app.board;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ExitConfirmPopup popup;

    CancelClickListener(ExitConfirmPopup p) {
        popup = p;
    }

    @Override
    public final void onClick(View v) {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
