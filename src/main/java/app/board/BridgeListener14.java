package app.board;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * Below API 16: forwards the platform delegate's calls to the AccessibilityCompat it serves.
 */
class BridgeListener14 implements AccessibilityCompat16.AccessibilityDelegateCompat16 {
	final AccessibilityCompat.Api14Bridge bridge;
	final AccessibilityCompat delegate;

	BridgeListener14(AccessibilityCompat.Api14Bridge bridge, AccessibilityCompat delegate) {
		this.bridge = bridge;
		this.delegate = delegate;
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		return delegate.dispatchPopulateAccessibilityEvent(host, event);
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		delegate.onInitializeAccessibilityEvent(host, event);
	}

	@Override
	public void onProvideAccessibilityNodeInfo(View host, Object info) {
		delegate.initNodeInfo(host, new NodeInfoCompat(info));
	}

	@Override
	public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		delegate.onPopulateAccessibilityEvent(host, event);
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
		return delegate.onRequestSendAccessibilityEvent(host, child, event);
	}

	@Override
	public void sendAccessibilityEvent(View host, int eventType) {
		delegate.sendAccessibilityEvent(host, eventType);
	}

	@Override
	public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
		delegate.sendAccessibilityEventUnchecked(host, event);
	}
}
