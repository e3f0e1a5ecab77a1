package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

/**
 * IqClassSocketServer's receiver of "...ActivityIninOk": the screen has taken the message the
 * server waits on (sendMessageDataWithWait), so the message thread goes on at once.
 */
public final class ActivityReceiver extends BroadcastReceiver {
	final IqClassSocketServer server;

	public ActivityReceiver(IqClassSocketServer server) {
		this.server = server;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (IqClassSocketServer.messageThread != null) {
			IqClassSocketServer.messageThread.MessageThreadNotify();
		}
	}
}
