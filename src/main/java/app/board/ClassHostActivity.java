package app.board;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.veldarel.android.iqboard.language.International;
import com.veldarel.iqlink.PPTShowActivity;

/**
 * Receives the class server's message broadcasts for the PPT screen. The page count of the file
 * the PC is about to push starts the reception (UiHandler message 5); a lost server asks the user
 * to go back to the class.
 */
public final class ClassHostActivity extends BroadcastReceiver {
	final PPTShowActivity activity;

	public ClassHostActivity(PPTShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (!"iqclass.server.IqClassSocketServer.Message".equals(intent.getAction())) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		PPTShowActivity.setDataHolder(activity, (SocketMessage) bundle.get("iqclass.server.IqClassSocketServer.Message"));
		SocketMessage message = PPTShowActivity.getDataHolder(activity);
		if (message.messageState == 3) {
			AlertDialog confirm = new AlertDialog.Builder(activity)
					.setMessage(International.getLanStr("ServerOff"))
					.setPositiveButton(International.getLanStr("ConnectServer"), new RestartClassDialogListener(this))
					.setCancelable(false)
					.create();
			PPTShowActivity.setConfirmDialog(activity, confirm);
			confirm.show();
		} else if (message.messageState == 0 && message.serverCommand != null
				&& message.serverCommand.contains("#L#LINK_S_C_FilePageCount")) {
			// IqClassSocketServer has stored the count and the file name before this broadcast.
			PPTShowActivity.setPageCount(activity, SessionState.pageCount);
			Message msg = new Message();
			msg.what = 5;
			PPTShowActivity.getUiHandler(activity).sendMessage(msg);
		}
	}
}
