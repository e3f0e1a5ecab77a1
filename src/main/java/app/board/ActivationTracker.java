package app.board;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Checks stored activation reports (ActivateFileFilter reads them): each file holds a Base64
 * encoded status number; 2 means the app was activated.
 */
final class ActivationTracker {
	final Codec codec = new Codec();
	final Session session;
	/** Accept every readable file whatever its status. */
	boolean forceAccept;

	ActivationTracker(Context context) {
		session = new Session(context);
	}

	/** The status the decoded report holds, 1 (rejected) when it holds none. */
	int handleResponse(byte[] decoded) {
		try {
			return Integer.parseInt(new String(decoded, StandardCharsets.UTF_8).trim());
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	static final class Codec {
		/** The decoded bytes, or null when data is not Base64. */
		byte[] decode(byte[] data) {
			try {
				return Base64.decode(data, Base64.DEFAULT);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
	}

	static final class Session {
		final Context context;
		boolean scanFinished;

		Session(Context context) {
			this.context = context;
		}

		/** Only the first activation is recorded. */
		boolean shouldRecordActivateTime() {
			return !context.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE)
					.contains("first_activate_time");
		}

		void onScanFinished() {
			scanFinished = true;
		}
	}
}
