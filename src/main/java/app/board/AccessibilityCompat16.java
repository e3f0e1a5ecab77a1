/*
 * Declares the calls a platform accessibility delegate hands to a compat bridge, and turns such a
 * bridge into a platform delegate through AccessibilityCompat14.
 */
package app.board;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityCompat16 {
	/** The calls a platform accessibility delegate forwards to a compat bridge. */
	interface AccessibilityDelegateCompat16 {
		boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event);

		void onInitializeAccessibilityEvent(View host, AccessibilityEvent event);

		/**
		 * info is the platform node info, passed as Object.
		 */
		void onProvideAccessibilityNodeInfo(View host, Object info);

		void onPopulateAccessibilityEvent(View host, AccessibilityEvent event);

		boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);

		void sendAccessibilityEvent(View host, int eventType);

		void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event);
	}

	/**
	 * bridge must implement AccessibilityDelegateCompat16, because wrapListener casts it to that
	 * interface.
	 */
	static Object wrapDelegate(AccessibilityDelegateBridge bridge) {
		return AccessibilityCompat14.wrapListener(bridge);
	}
}
