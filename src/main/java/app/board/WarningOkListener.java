/*
 * Dismisses the owning WarningDialog's popup window when clicked, whatever view was clicked.
 */
package app.board;

import android.view.View;

// Clicking dismisses the warning dialog's popup
final class WarningOkListener implements View.OnClickListener {
    final WarningDialog owner;

    WarningOkListener(final WarningDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.popupWindow.dismiss();
    }
}
