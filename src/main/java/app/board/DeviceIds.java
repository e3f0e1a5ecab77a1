package app.board;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identifiers the analytics id providers track.
 */
final class DeviceIds {
	/** The advertising id the system settings hold, or null when the device has none. */
	static String getAdvertisingId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), "advertising_id");
	}
}
