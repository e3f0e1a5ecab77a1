/*
 * Confirm and cancel button handler for the file selection popup. Either button dismisses the
 * popup only while it is showing, so both act the same. selectedIndex is a static value that
 * starts at -1.
 */
package app.board;

import android.view.View;

import com.bratalix.veldarel.R;

// Listens on the file select confirm/cancel buttons
public final class FileSelectDialog extends BasePopup implements
    View.OnClickListener {
    public static int selectedIndex = -1;

    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.IQBoardFileSelect_buttonConfirm) {
            if (this.isShowing()) {
                this.dismiss();
            }
        } else if (id == R.id.IQBoardFileSelect_buttonCancle && this.isShowing()) {
            this.dismiss();
        }
    }
}
