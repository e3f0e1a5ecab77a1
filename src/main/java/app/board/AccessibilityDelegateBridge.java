/*
 * Adapts the platform-level accessibility delegate callbacks to an AccessibilityCompat instance.
 * Each callback is forwarded unchanged to the delegate, and any result is returned unchanged. The
 * one exception is node info: it arrives as a plain Object and is wrapped in a NodeInfoCompat
 * before initNodeInfo sees it. The two fields are set once in the constructor and never
 * reassigned.
 */
package app.board;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

class AccessibilityDelegateBridge implements AccessibilityCompat16.AccessibilityDelegateCompat16 {

    /**
     * Stored from the constructor's first argument; no method in this class reads it.
     */
    final AccessibilityCompat.Api16Bridge wrapperDelegate;

    /**
     * Receives every forwarded call, so its behaviour is what the host view actually gets.
     */
    final AccessibilityCompat delegate;

    AccessibilityDelegateBridge(AccessibilityCompat.Api16Bridge wrappedDelegate, AccessibilityCompat delegate) {
        this.wrapperDelegate = wrappedDelegate;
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
        // A new wrapper is made on every call, so the delegate should not keep it between calls.
        NodeInfoCompat wrapper = new NodeInfoCompat(info);
        delegate.initNodeInfo(host, wrapper);
    }

    @Override
    public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        delegate.onPopulateAccessibilityEvent(host, event);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child,
            AccessibilityEvent event) {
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
