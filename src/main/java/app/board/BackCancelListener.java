package app.board;

import android.content.DialogInterface;

import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

/**
 * Cancel button of the navigator's leave-class prompt: closes the prompt and the class goes on.
 */
public final class BackCancelListener implements DialogInterface.OnClickListener {

	public BackCancelListener(IqClassTeacherModelAcitvity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
