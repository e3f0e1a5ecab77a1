/*
 * Serves as the loading dialog's callback: any state change other than 2 starts the socket server
 * for the activity, and idle notifications do nothing.
 */
package app.board;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.iqlink.PPTShowActivity;

/**
 * Dialog callback
 */
public final class PptCallbackAdapter implements LoadingDialog.DialogCallback {

	/**
	 * Main activity
	 */
	final PPTShowActivity activity;

	public PptCallbackAdapter(PPTShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onIdle() {
	}

	@Override
	public final void onStateChanged(final int state) {
		if (state == 2) {
			return;
		}
		IqClassSocketServer.startServer(this.activity);
	}
}
