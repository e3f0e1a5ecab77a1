/*
 * Keeps a single scheduler holding the refresh interval and error delay, both loaded from the
 * app's style config. getInstance creates it once under the class lock, with a FileWalker for the
 * context and the given callback, then passes it the current config through onResult. Later calls
 * return the same instance and ignore their arguments. onResult can be called again to reload both
 * values.
 */
package app.board;

import android.content.Context;

/**
 * 
 * 刷新时间调度控制器 （单例）
 *
 */
public final class RefreshScheduler implements StateListener {

    /**
     * 实例引用
     */
    private static RefreshScheduler instance = null;

    /**
     * 定时最大间隔（毫秒）
     */
    private final long maxInterval = 1296000000L;

    /**
     * 正常周期最小时间间隔（毫秒）
     */
    private final long minInterval = 129600000;

    /**
     * 获取操作最大超时时间（毫秒）
     */
    private final int maxTimeout = 1800000;

    /**
     * 出现异常后默认正常的操作间隔（毫秒）
     */
    private final int retryDelay = 10000;

    /**
     * 刷新间隔
     */
    long interval = maxInterval;

    /**
     * 出错时的延迟时间间隔
     */
    int delay = retryDelay;

    /**
     * 上一个实际更新操作的时间
     */
    long lastUpdateTime = 0;

    /**
     * 上一个发出请求的时间
     */
    long lastRequestTime = 0;

    /**
     * 应用程序上下文
     */
    Context appContext;

    /**
     * 配置文件操作工具实例引用
     */
    FileWalker settings;

    /**
     * 回调接口
     */
    SyncCallback callback;

    /**
     * 
     * 创建调度器
     * 
     * @param context
     *            应用程序上下文
     * @param syncCallback
     *            接收回调接口
     */
    private RefreshScheduler(Context context, SyncCallback syncCallback) {
        appContext = context;
        settings = FileWalker.getInstance(context);
        callback = syncCallback;
    }

    /**
     * 
     * 获取实例
     * 
     * @param context 获取上下文运行环境
     * @param syncCallback 接收回调接口
     * @return 返回实例
     */
    public static synchronized RefreshScheduler getInstance(Context context, SyncCallback syncCallback) {
        if (instance == null) {
            instance = new RefreshScheduler(context, syncCallback);

            // Applies the config at once, so interval and delay hold configured values rather than
            // the field defaults.
            instance.onResult(AppSettings.getInstance(context).styleConfig);
        }
        return instance;
    }

    @Override
    public void onResult(AppSettings.StyleConfig config) {
        // Taken as given, without clamping to minInterval or maxInterval.
        interval = config.getInterval();

        int delayTime = config.getDelay();
        // Zero means no delay is set: RefreshConfig.maxDelay is used when it lies in
        // 1..maxTimeout, so 600000 is kept, while 0 or 2000000 falls back to retryDelay (10000
        // ms).
        if (delayTime == 0) {
            //延迟时间没有设置，使用简单估值
            if (RefreshConfig.maxDelay > 0 && RefreshConfig.maxDelay <= maxTimeout) {
                delay = RefreshConfig.maxDelay;
            } else {
                delay = retryDelay;
            }
        } else {
            delay = delayTime;
        }
    }

}
