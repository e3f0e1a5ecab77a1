package app.board;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

/**
 * Watches the class model of IqClassSocketServer; isStop ends it.
 */
public final class ModelHost {
	final IqClassSocketServer server;
	public boolean isStop = false;

	public ModelHost(IqClassSocketServer server) {
		this.server = server;
	}

	public void release() {
		isStop = true;
	}
}
