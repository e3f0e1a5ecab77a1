package app.board;

import android.view.ViewConfiguration;

class ViewConfigurationHelper {
	/** The distance a touch moves before it counts as a page swipe. */
	static int getTouchSlop(ViewConfiguration config) {
		return config.getScaledPagingTouchSlop();
	}
}
