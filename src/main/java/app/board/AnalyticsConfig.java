/*
 * Mutable static log-upload settings: an on/off flag, a default and an alternate URL, a URL list
 * and a size limit.
 */
package app.board;

public final class AnalyticsConfig{
	public static boolean enabled = true;//默认true

	public static String alternateUrl = "http://alogus.umeng.com/app_logs";

	public static String defaultUrl = "http://alog.umeng.com/app_logs";
	public static String urlList[] = null;

	static {
		// The list is built at class load, so its first entry is the value defaultUrl held at that
		// moment.
		urlList = (new String[] { 
			defaultUrl, "http://alog.umeng.co/app_logs"
		});
	}

	public static long maxLogSize = 2097152L;
}
