package app.board;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * Base of IqClassSocketServer's message thread. Each class-server command goes first to
 * setMyRecvData on the socket thread; a command it does not take reaches setHandelRecv through the
 * handler, on the main thread.
 */
public class IqClassMessageHandler extends BaseSocketThread {
	/** The navigator's main view, set with context before the server starts. */
	public static View mainView;
	/** The progress dialog of a homework download; made by initContralDialog. */
	public static ProgressDialog mProgressDialog;

	public String homeWorkFileName;

	public IqClassMessageHandler(Context ctx, View mainView) {
		super();
	}

	/** Makes the dialogs the message thread controls, on the given activity. */
	public static void initContralDialog(Activity activity) {
		mProgressDialog = new ProgressDialog(activity);
	}

	/** Marks the class connection lost and closes the stream socket. */
	public static void setDisConnectOPerator() {
		SessionState.isConnect = false;
		FileSocketHolder.closeSocket();
	}

	/**
	 * Handles a command on the socket thread; true when nothing more is to be done with it. The
	 * server-down notice of a lost command channel ends the connection here.
	 */
	public boolean setMyRecvData(String recvData) {
		if (recvData.contains("#L#LINK_SERVERDOWN")) {
			setDisConnectOPerator();
			return true;
		}
		return false;
	}

	/** Keeps the class information a command carries in the session state. */
	public void setHandelRecv(String recvData) {
		SessionState.parseClassInfo(recvData);
	}
}
