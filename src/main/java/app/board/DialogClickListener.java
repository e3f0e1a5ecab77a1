/*
 * Dismisses the dialog, then passes the tapped item index to the owning ItemPickerDialog's
 * listener through onItemPicked.
 */
package app.board;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final ItemPickerDialog owner;

    DialogClickListener(ItemPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.listener.onItemPicked(which);
    }
}
