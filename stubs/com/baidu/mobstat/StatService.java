// Stand-in for Baidu's analytics SDK (StatService), which no registry serves: it records nothing.
package com.baidu.mobstat;

import android.content.Context;

/**
 * Every method is empty here, whereas Baidu's StatService records page sessions and uploads them.
 */
public class StatService {

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSessionTimeOut(int seconds) {
    }

    public static void setOn(Context context, int exceptionLog) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
