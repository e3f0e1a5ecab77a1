/*
 * Callback for the mode-select dialog: a state change to any model except 2 starts the socket
 * server for the activity and clears its busy flag, while onIdle marks the activity busy.
 */
package app.board;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

/**
 * 模式选择dialog的OnDismiss
 */
public final class TeacherModelListener implements LoadingDialog.DialogCallback {

	final IqClassTeacherModelAcitvity activity;

	public TeacherModelListener(IqClassTeacherModelAcitvity teacher) {
		this.activity = teacher;
	}

	@Override
	public final void onStateChanged(int model) {
		if (model == 2)
			return;
		IqClassSocketServer.startServer(activity);
		this.activity.setBusy(false);
	}

	@Override
	public final void onIdle() {
		this.activity.setBusy(true);
	}
}
