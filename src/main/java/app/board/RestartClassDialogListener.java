/*
 * Restarts the class when any dialog button is pressed: it stops the socket server, launches the
 * class activity and finishes the host activity.
 */
package app.board;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

/**
 * 
 * 对话框中按钮点击事件监听
 *
 */
final class RestartClassDialogListener implements DialogInterface.OnClickListener {
    
	final ClassHostActivity host;
	
	RestartClassDialogListener(ClassHostActivity server) {
		host = server;
		
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs for every button, since which is not checked.
		IqClassSocketServer.stopServer(host.activity);

		Intent intent = new Intent();
		// With a context, ComponentName uses that context's package name, and the class is given
		// by its name.
		intent.setComponent(new ComponentName(host.activity,
				"com.veldarel.android.iqboard.iqclass.IqClassActivity"));
		host.activity.startActivity(intent);
		host.activity.finish();
		
	}
}
