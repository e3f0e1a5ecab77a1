/*
 * Holds the platform accessibility delegate as Object, so callers can keep it without naming a
 * platform type. createBridge makes a plain delegate, and wrapListener makes one that forwards
 * every call to a compat bridge. Each remaining static method casts the Object back to
 * View.AccessibilityDelegate and makes the matching platform call, returning its result where it
 * has one.
 */
package app.board;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The platform View.AccessibilityDelegate behind AccessibilityCompat: each call takes the
 * delegate as Object.
 */
class AccessibilityCompat14 {
	static Object createBridge() {
		// A plain platform delegate, whose methods give the platform's default handling for the
		// host view.
		return new View.AccessibilityDelegate();
	}

	/** A platform delegate that forwards every call to the bridge. */
	static Object wrapListener(Object listener) {
		// The listener must implement AccessibilityDelegateCompat16; any other object makes this
		// cast throw ClassCastException.
		final AccessibilityCompat16.AccessibilityDelegateCompat16 bridge = (AccessibilityCompat16.AccessibilityDelegateCompat16) listener;
		return new View.AccessibilityDelegate() {
			@Override
			public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
				return bridge.dispatchPopulateAccessibilityEvent(host, event);
			}

			@Override
			public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
				bridge.onInitializeAccessibilityEvent(host, event);
			}

			@Override
			public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
				// The platform node info reaches the bridge as Object, under the name
				// onProvideAccessibilityNodeInfo.
				bridge.onProvideAccessibilityNodeInfo(host, info);
			}

			@Override
			public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
				bridge.onPopulateAccessibilityEvent(host, event);
			}

			@Override
			public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
				// The bridge's answer decides whether the child's event is passed on up the view
				// tree.
				return bridge.onRequestSendAccessibilityEvent(host, child, event);
			}

			@Override
			public void sendAccessibilityEvent(View host, int eventType) {
				bridge.sendAccessibilityEvent(host, eventType);
			}

			@Override
			public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
				bridge.sendAccessibilityEventUnchecked(host, event);
			}
		};
	}

	static boolean dispatchPopulateEvent(Object delegate, View host, AccessibilityEvent event) {
		// The result is the platform delegate's own, true when population of the event is
		// complete.
		return ((View.AccessibilityDelegate) delegate).dispatchPopulateAccessibilityEvent(host, event);
	}

	/**
	 * info must be an AccessibilityNodeInfo, since it is cast before the platform call.
	 */
	static void initNodeInfo(Object delegate, View host, Object info) {
		((View.AccessibilityDelegate) delegate).onInitializeAccessibilityNodeInfo(host, (AccessibilityNodeInfo) info);
	}

	static void onInitializeEvent(Object delegate, View host, AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).onInitializeAccessibilityEvent(host, event);
	}

	static void onPopulateEvent(Object delegate, View host, AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).onPopulateAccessibilityEvent(host, event);
	}

	static boolean onRequestSendEvent(Object delegate, ViewGroup host, View child, AccessibilityEvent event) {
		return ((View.AccessibilityDelegate) delegate).onRequestSendAccessibilityEvent(host, child, event);
	}

	static void sendEventByType(Object delegate, View host, int eventType) {
		((View.AccessibilityDelegate) delegate).sendAccessibilityEvent(host, eventType);
	}

	static void sendEventUnchecked(Object delegate, View host, AccessibilityEvent event) {
		((View.AccessibilityDelegate) delegate).sendAccessibilityEventUnchecked(host, event);
	}
}
