/*
 * Builds a non-cancelable alert with an HTML message and one localized OK button; its showing flag
 * is set by NetUtils after show and cleared by DialogOkListener.
 */
package app.board;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;

public final class ErrorDialog extends AlertDialog.Builder {
    public boolean showing = false;

    public ErrorDialog(Context paramContext, String title, String msg, int paramInt) {
        super(paramContext);
        this.showing = false;
        setTitle(title);
        setMessage(Html.fromHtml(msg));
        setCancelable(false);
        setIcon(android.R.drawable.ic_dialog_alert);
        setPositiveButton(LanguageResources.getLanStr("OkButton"), new DialogOkListener(this));
    }

}
