/*
 * Closes the error dialog from its OK button and clears the builder's showing flag, so the next
 * NetUtils.showErrorDialog call builds a fresh dialog.
 */
package app.board;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
    final ErrorDialog errorDialog;

    DialogOkListener(ErrorDialog paramErrorDialog) {
        this.errorDialog = paramErrorDialog;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.errorDialog.showing = false;
    }
}
