/*
 * Returns a two-string account that is read from shared preferences and then kept in a static
 * array.
 */
package app.board;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class UserIdCache {
	private static String[] cachedAccount = new String[2];

	/**
	 * The cached array itself is returned, not a copy, so a caller that changes it changes the
	 * cache. Null is returned when context is null and nothing is cached, or when either stored
	 * value is missing.
	 */
	public static String[] loadAccount(Context context) {
		if ((!TextUtils.isEmpty(cachedAccount[0]))
				&& (!TextUtils.isEmpty(cachedAccount[1])))
			return cachedAccount;
		if (context != null) {
			FileWalker.init(context);
			SharedPreferences preferences = FileWalker.appContext
					.getSharedPreferences("mobclick_agent_user_"
							+ FileWalker.userId, 0);
			String[] account = null;
			String first = preferences.getString("", null);
			String second = preferences.getString("", null);
			if ((first != null) && (second != null))
				account = new String[] { first, second };
			if (account != null) {
				cachedAccount[0] = account[0];
				cachedAccount[1] = account[1];
				return cachedAccount;
			}
		}
		return null;
	}
}
