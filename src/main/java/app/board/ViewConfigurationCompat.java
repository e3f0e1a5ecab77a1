/*
 * Returns the scaled touch slop for a ViewConfiguration by choosing an implementation once, at
 * class load: below SDK 11 it calls getScaledTouchSlop directly, and from 11 on it delegates to
 * ViewConfigurationHelper. getTouchSlop forwards every call to that chosen implementation.
 */
package app.board;

import android.os.Build;
import android.view.ViewConfiguration;

public class ViewConfigurationCompat {

    interface Impl {
        public int getTouchSlop(ViewConfiguration config);
    }

    static class BaseImpl implements Impl {

        public int getTouchSlop(ViewConfiguration config) {
            return config.getScaledTouchSlop();
        }

    }

    static class HoneycombImpl implements Impl {

        public int getTouchSlop(ViewConfiguration config) {
        	return ViewConfigurationHelper.getTouchSlop(config);
        }

    }

    /**
     * Set once by the static block below and not changed again in this class.
     */
    static Impl IMPL;

    static {
        final int version = Build.VERSION.SDK_INT;
        if (version >= 11) {
            IMPL = new HoneycombImpl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    public static int getTouchSlop(ViewConfiguration config) {
        return IMPL.getTouchSlop(config);
    }

}
