/*
 * Closes a managed dialog on click: the controller's context, which must be an Activity, dismisses
 * the dialog whose id is the controller's menuIndex.
 */
package app.board;

import android.app.Activity;
import android.view.View;

public final class ExitCancelListener implements View.OnClickListener
{
    final TeacherViewController dialogHolder;
    
    public ExitCancelListener(final TeacherViewController dt) {
        this.dialogHolder = dt;
    }
    
    @Override
    public final void onClick(final View v) {
        ((Activity)this.dialogHolder.context).dismissDialog(this.dialogHolder.menuIndex);
    }
}
