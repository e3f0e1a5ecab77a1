/*
 * Reacts to loading-dialog callbacks for a TouchBoardActivity. Any state other than 2 makes the
 * connect layout visible and enabled, starts the socket server with the host, and marks the host
 * as not connected. onIdle marks the host as connected.
 */
package app.board;

import android.view.View;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

final class ServerStateListener implements LoadingDialog.DialogCallback
{
	final TouchBoardActivity host;

	ServerStateListener (TouchBoardActivity host)
	{ this.host = host; }

	@Override
	public final void onStateChanged (int state)
	{
		if (state == 2) return;

		host.connectLayout.setVisibility(View.VISIBLE);
		IqClassSocketServer.startServer(host);
		host.connectLayout.setEnabled(true);
		host.setConnected(false);
		host.connectLayout.setEnabled(true);
	}

	@Override
	public final void onIdle ()
	{ host.setConnected(true); }
}
