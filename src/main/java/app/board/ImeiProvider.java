/*
 * Reads the device identifier from TelephonyManager as the current value of a TrackedValue built
 * with the name "imei".
 */
package app.board;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class ImeiProvider extends TrackedValue {
    private Context context;

    public ImeiProvider(Context context) {
        super("imei");
        this.context = context;
    }

    @Override
    public final String readCurrent() {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The result stays null when the READ_PHONE_STATE check fails or when anything in the
        // block throws, because the catch swallows the exception.
        try {
            if (GlobalState.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
        }
        return imei;
    }
}
