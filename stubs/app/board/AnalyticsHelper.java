// Stand-in for the analytics service the app reports to (not served by any registry): it records nothing.
package app.board;

import android.app.Activity;
import android.content.Context;

public class AnalyticsHelper {

    public enum ReportPolicy {
        E_UM_NORMAL
    }

    public static void init() {
    }

    public static void start(Activity activity, ReportPolicy policy) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void recordAppExit(Context context) {
    }

    public static void recordEvent(Context context, String event) {
    }
}
