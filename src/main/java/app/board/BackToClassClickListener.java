/*
 * Dialog click handler that leaves teacher mode: it stops the socket server, starts the class
 * activity named by a class string and then finishes the teacher activity.
 */
package app.board;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

/**
 * 点击返回课堂按钮
 */
public final class BackToClassClickListener implements DialogInterface.OnClickListener {

	final IqClassTeacherModelAcitvity activity;

	public BackToClassClickListener(IqClassTeacherModelAcitvity teacher) {
		activity = teacher;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		IqClassSocketServer
				.stopServer(activity);
		final Intent intent = new Intent();
		// The target is resolved by name at run time, so if no activity with that name is
		// declared, startActivity throws ActivityNotFoundException.
		ComponentName component = new ComponentName(activity,
				"com.veldarel.android.iqboard.iqclass.IqClassActivity");
		intent.setComponent(component);
		activity.startActivity(intent);
		activity.finish();
	}

}
