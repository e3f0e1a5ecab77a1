/*
 * Static helpers for user feedback and Wi-Fi networking: a centered long toast, one shared error
 * dialog, the subnet broadcast address from the Wi-Fi DHCP data, and a dotted-quad check. The
 * error dialog state lives in the static errorDialog and its showing flag, which showErrorDialog
 * sets after showing and DialogOkListener clears on OK.
 */
package app.board;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.net.InetAddress;

public final class NetUtils {
    private static final int pressBackgroundId = ResourceIds.DrawableIds.iqclick_select_press_background;
    private static final int selectId = ResourceIds.DrawableIds.iqclick_onSelect;
    /**
     * One dialog is shared. It is rebuilt whenever none is showing, so the latest context and text
     * are used.
     */
    public static ErrorDialog errorDialog = null;
    public static StringBuffer ipBuffer = null;

    public static void showToast(String content, Context context) {
        if (context != null) {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast toast = Toast.makeText(context, content, 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showErrorDialog(Context paramContext, String content) {
        try {
            // While a dialog is showing the call does nothing; otherwise a new dialog is built
            // with this context and message, shown, and marked showing.
            if (errorDialog == null || !errorDialog.showing) {
                errorDialog = new ErrorDialog(
                        paramContext, "Error!", content,
                        android.R.drawable.ic_dialog_alert);
                if (!(NetUtils.errorDialog.showing)) {
                    errorDialog.show();
                    NetUtils.errorDialog.showing = !(NetUtils.errorDialog.showing);
                }
                return;

            }
            if (!(NetUtils.errorDialog.showing)) {
                errorDialog.show();
                NetUtils.errorDialog.showing = !(NetUtils.errorDialog.showing);
            }
        } catch (WindowManager.BadTokenException e) {
            return;
        }
    }

    public static String getBroadcastAddress(LaunchActivity paramActivity) {
        String mBroadcastAddress = null;
        WifiManager mWifiManager = (WifiManager) paramActivity.getSystemService(Context.WIFI_SERVICE);

        try {
            DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                int broadcast = (dhcpInfo.ipAddress & dhcpInfo.netmask) | ~dhcpInfo.netmask;
                byte[] quads = new byte[4];
                for (int k = 0; k < 4; ++k) {
                    quads[k] = (byte) ((broadcast >> k * 8) & 0xFF);
                }
                mBroadcastAddress = InetAddress.getByAddress(quads).toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mBroadcastAddress == null)
            return null;

        // InetAddress.toString of an address without a host name starts with '/', so the first
        // byte is skipped before the text is split into its four octets.
        byte[] array = mBroadcastAddress.getBytes();
        String address1 = new String(array, 1, array.length - 1);
        String[] parts = address1.replace('.', '#').split("#");
        // The last octet is taken from the computed broadcast address.
        return new StringBuffer().append(parts[0]).append('.').append(parts[1]).append('.').append(parts[2]).append('.').append(parts[3]).toString();
    }

    public static boolean isValidIpAddress(String ip) {

        if (ip == null) {
            return false;
        }
        ip = ip.replace('.', '#');
        String[] arrayOfString = ip.split("#");
        // split drops trailing empty parts, so "1.2.3." has three parts and fails here.
        if (arrayOfString.length != 4) {
            return false;
        }
        boolean result = true;
        for (int i = 0; i < arrayOfString.length; i++) {
            try {
                int j = Integer.parseInt(arrayOfString[i]);
                if ((j >= 0) && (j <= 255)) {
                    ;
                } else
                    return false;
            } catch (NumberFormatException localNumberFormatException) {
                // A non-numeric part makes the result false but the loop goes on, while an
                // out-of-range part such as 256 returns false at once.
                result = false;
                localNumberFormatException.fillInStackTrace();
            }

        }

        return result;
    }

    public static boolean isWifiEnabled2(Context paramContext) {
        return ((WifiManager) paramContext
                .getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }
}
