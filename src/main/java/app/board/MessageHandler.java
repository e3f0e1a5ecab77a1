/*
 * Rebuilds the photo gallery grid of the loader's dialog on every message received; the message
 * contents are not read.
 */
package app.board;

import android.os.Handler;
import android.os.Message;

/**
 * 加载线程发来消息时通知对话框
 */
final class MessageHandler extends Handler
{
	final FileListLoader loader;

	MessageHandler(FileListLoader thread) {
		super();
		loader = thread;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		PhotoGalleryDialog.setupGridView(loader.dialog);
	}
	
}
