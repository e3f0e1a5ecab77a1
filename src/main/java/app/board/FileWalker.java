package app.board;

import android.content.Context;

/**
 * Keeps the application context and the user id (the package name) that the analytics
 * preferences are named after.
 */
final class FileWalker {
	static Context appContext;
	static String userId;
	private static FileWalker instance;

	static synchronized void init(Context context) {
		if (appContext == null) {
			appContext = context.getApplicationContext();
			userId = context.getPackageName();
		}
	}

	static synchronized FileWalker getInstance(Context context) {
		init(context);
		if (instance == null) {
			instance = new FileWalker();
		}
		return instance;
	}
}
