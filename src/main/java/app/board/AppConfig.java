/*
 * Keeps static server name and address strings, null at start, on a context-taking DownloadHelper
 * subclass.
 */
package app.board;

import android.content.Context;

public final class AppConfig extends DownloadHelper {
	public static String sServerName = null;
	public static String sServerAddress = null;

	public AppConfig(Context context) {
		super(context);
	}
}
