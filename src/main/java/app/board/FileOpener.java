/*
 * Builds a view intent from a file URI with an image MIME type and starts the matching viewer.
 */
package app.board;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens a photo file directly in the device's image viewer.
 */
public final class FileOpener {
	private final Context context;

	public FileOpener(Context context) {
		this.context = context;
	}

	public void open(String filePath, int mode) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "image/*");
		// Needed so startActivity works when the context is not an Activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
