/*
 * Tracked value under the key "idmd5"; each call to readCurrent asks GlobalState for the device
 * MD5, using the stored context.
 */
package app.board;

import android.content.Context;

/**
 * 设备MD5标识
 */
public final class Md5DeviceIdProvider extends TrackedValue {
	private Context context;

	public Md5DeviceIdProvider(Context context) {
		super("idmd5");
		this.context = context;
	}

	@Override
	public final String readCurrent() {
		return GlobalState.getDeviceIdMd5(context);
	}
}
