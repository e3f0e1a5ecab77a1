/*
 * Handler that keeps a ModelHost reference; for each message it reads the "style" int from the
 * message's data bundle without storing it.
 */
package app.board;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ModelHostHandler extends Handler {
	final ModelHost host;
	ModelHostHandler(final ModelHost paramModelHost) {
		super();
		this.host = paramModelHost;
	}

	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		Bundle localBundle = paramMessage.getData();
		localBundle.getInt("style");
	}
}
