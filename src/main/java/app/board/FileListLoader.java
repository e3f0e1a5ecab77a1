/*
 * Worker thread that appends the dialog's folder path plus each regular file's name to the photo
 * list. It then posts an empty message to its handler, even when the folder can't be listed.
 */
package app.board;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class FileListLoader extends Thread {
	final PhotoGalleryDialog dialog;
	FileListLoader(PhotoGalleryDialog dialog) {
		this.dialog = dialog;
	}
	
	final Handler handler = new MessageHandler(this);

	@Override
	public final void run() {		
		super.run();		
		File[] files = new File(dialog.filePath).listFiles();
		if (files != null) {
			final int len = files.length;
			for (int i = 0; i < len; i++) {	
				if (files[i].isFile()) {
					dialog.photoPaths.add(dialog.filePath + files[i].getName());
				}
			}
		}
		Message message = new Message();
		handler.sendMessage(message);
	}
}
