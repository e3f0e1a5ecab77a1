/*
 * A Runnable that checks whether the given activity's class is the top activity of the most recent
 * running task. If so and its countdown dialog is hidden, it shows the dialog and starts a new
 * CountdownTimer with the dialog as tick listener. Apart from that check, it writes a text message
 * over the TCP socket when the session is connected and the socket exists.
 */
package app.board;

import android.app.ActivityManager;
import android.content.Context;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.veldarel.iqlink.PPTShowActivity;

import java.util.List;

public final class TopActivityChecker implements Runnable {
	final PPTShowActivity activity;

	public TopActivityChecker(PPTShowActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public final void run() {
		Context context = this.activity;
		String fullname = context.getClass().getName();
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(1);
		// A null or empty task list leaves className empty, so the dialog is not shown.
		String className = "";
		if((taskList != null) && (taskList.size() > 0)) {
			className = taskList.get(0).topActivity.getClassName();
		}
		if(fullname.equals(className)) {
			CountdownDialog dialog = PPTShowActivity.getProgressDialog(this.activity);
			if(dialog.isShowing() != true) {
				dialog.show();
				dialog.countdown = new CountdownTimer(dialog, dialog.duration / 1000, 1000);
				dialog.countdown.tickListener = dialog;
				dialog.countdown.start();
			}
		}

		boolean isConnect = SessionState.isConnect;
		if((isConnect) && (TcpSocket.tcpSocket != null)) {
			TcpSocket.tcpSocket.writeData("#L#LINK_C_S_BeginSpeech");
		}
	}
}
