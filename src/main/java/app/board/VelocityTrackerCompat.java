/*
 * Returns a VelocityTracker's X velocity through an implementation chosen once, when the class
 * loads, by SDK level. From SDK 11 the pointer id is passed to VelocityHelper; older levels ignore
 * it and return the tracker's overall X velocity.
 */
package app.board;

import android.os.Build;
import android.view.VelocityTracker;

public class VelocityTrackerCompat {
	interface VelocityImpl {
		public float getVelocity(VelocityTracker tracker, int pointerId);
	}

	static {
		if (Build.VERSION.SDK_INT >= 11) {
			impl = new HoneycombImpl();
		} else {
			impl = new BaseImpl();
		}
	}

	static VelocityImpl impl;

	static class HoneycombImpl implements VelocityImpl {
		@Override
		public float getVelocity(VelocityTracker tracker, int pointerId) {
			return VelocityHelper.xVelocity(tracker, pointerId);
		}
	}

	static class BaseImpl implements VelocityImpl {
		@Override
		public float getVelocity(VelocityTracker tracker, int pointerId) {
			return tracker.getXVelocity();
		}
	}

	public static float getXVelocity(VelocityTracker tracker, int pointerId) {
		return impl.getVelocity(tracker, pointerId);
	}
}
