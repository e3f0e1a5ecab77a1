package app.board;

import android.content.Context;

/**
 * The app's report settings, one instance for the application: the report style and the refresh
 * interval and delay. Values start unset (style -1, interval and delay 0).
 */
public final class AppSettings {
    private static AppSettings instance = null;
    public StyleConfig styleConfig = new StyleConfig();

    private AppSettings() {
    }

    public static synchronized AppSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static final class StyleConfig {
        public int styleIndex = -1;
        public long interval;
        public int delay;

        public long getInterval() {
            return interval;
        }

        public int getDelay() {
            return delay;
        }
    }
}
