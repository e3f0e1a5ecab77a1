/*
 * Handles an item picked in the teacher-model screen's action dialog by opening the language
 * dialog, the teacher-model popup or the help screen, and then closing the action dialog. It keeps
 * the owning activity and reaches that activity's dialogs through its static accessors and public
 * fields. The popup is created on first use and reused afterwards.
 */
package app.board;

import android.content.Intent;
import android.view.View;

import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

public final class TeacherModelActionListener implements ActionDialog.SettingsListener {
	final IqClassTeacherModelAcitvity activity;

	public TeacherModelActionListener(IqClassTeacherModelAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSelect(int which) {
		// which is the item index from the action dialog: 0 opens the language dialog, 1 shows the
		// teacher-model (About) popup, 2 opens help.
		switch (which) {
		case 0:
			// With no language dialog, nothing happens and the action dialog stays open.
			if (IqClassTeacherModelAcitvity.getLanguageDialog(activity) != null) {
				IqClassTeacherModelAcitvity.getLanguageDialog(activity).showView(IqClassTeacherModelAcitvity.getMainView(activity));
				IqClassTeacherModelAcitvity.getActionDialog(activity).dismiss();
			}
			break;
		case 1:
			if (activity.modelPopup == null)
				activity.modelPopup = new TeacherModelPopup(this.activity);
			TeacherModelPopup dialog = activity.modelPopup;
			View view = activity.mainView;
			// A popup that is already showing is not relabeled or shown again, but the action
			// dialog is still dismissed.
			if (!dialog.isShowing()) {
				dialog.setLanguage();
				dialog.update();
				dialog.showAtLocation(view, android.view.Gravity.CENTER, 0, 0);
			}
			ActionDialog actionDialog = IqClassTeacherModelAcitvity.getActionDialog(this.activity);
			if (actionDialog.isShowing())
				actionDialog.dismiss();
			break;
		case 2:
			Intent helpIntent = new Intent();
			helpIntent.putExtra("STARTON", "CALL_NAVIGATE");
			helpIntent.setClass(this.activity, HelpActivity.class);
			this.activity.startActivity(helpIntent);
			// Help opens every time, while the action dialog is dismissed only if it is showing;
			// indexes other than 0 to 2 do nothing.
			ActionDialog dialog2 = IqClassTeacherModelAcitvity.getActionDialog(this.activity);
			if (dialog2.isShowing())
				dialog2.dismiss();
			break;
		}
	}
}
