/*
 * Dialog click handler that leaves teacher mode. It resets the model, releases the activity's
 * model host if there is one, stops the socket server, opens IqClassActivity and finishes the
 * current activity.
 */
package app.board;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

public final class TeacherModelExitListener implements
	DialogInterface.OnClickListener
{
	final IqClassTeacherModelAcitvity activity;

	
	public TeacherModelExitListener(IqClassTeacherModelAcitvity paramIqClassTeacherModelAcitvity) {
		this.activity = paramIqClassTeacherModelAcitvity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		IqClassTeacherModelAcitvity.resetModel();
		if (IqClassTeacherModelAcitvity.getModelHost(this.activity) != null)
			IqClassTeacherModelAcitvity.getModelHost(this.activity).release();
		IqClassSocketServer.stopServer(this.activity);
		Intent localIntent = new Intent();
		// This ComponentName constructor takes its package from the activity's context, so the
		// named class must be in the app's own package.
		ComponentName localComponentName = new ComponentName(activity,
				"com.veldarel.android.iqboard.iqclass.IqClassActivity");
		localIntent.setComponent(localComponentName);
		activity.startActivity(localIntent);
		activity.finish();
	}
}
