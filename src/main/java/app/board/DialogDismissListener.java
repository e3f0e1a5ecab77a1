/*
 * Click listener that just dismisses the clicked dialog; the stored UpdateReceiver is kept but not
 * used in onClick.
 */
package app.board;

import android.content.DialogInterface;

/**
 * 關閉對話方块
 */
final class DialogDismissListener implements DialogInterface.OnClickListener
{
    final UpdateReceiver owner;

    DialogDismissListener(UpdateReceiver owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
};
