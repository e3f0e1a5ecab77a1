/*
 * Routes accessibility calls for views through a bridge picked once per process from the running
 * Android API level. The static initializer chooses the bridge and asks it for one shared helper
 * object, which every public method passes to the bridge method of the same purpose along with its
 * own arguments. Each instance also gets its own delegate object, which the bridge builds around
 * that instance. Class initialization sets impl before any instance exists, and the delegate field
 * initializer relies on that.
 */
package app.board;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityCompat
{
  /**
   * Bridge shared by all instances; this class assigns it only in the static block.
   */
  private static AccessibilityBridge impl;
  /**
   * Helper returned by impl.newBridge() and passed as the first argument of every forwarded call;
   * under BaseBridge it is null, and that class ignores it.
   */
  private static final Object compatBridge;
  /**
   * Per-instance object from impl.newBridgeFor(this): null under BaseBridge, a wrapped listener
   * under Api14Bridge, a wrapped delegate under Api16Bridge.
   */
  final Object delegate = impl.newBridgeFor(this);

  static
  {
    // Checks run from newest to oldest, so the highest matching level wins: API 18 gets
    // Api16Bridge, API 15 gets Api14Bridge, API 10 gets BaseBridge.
    if (Build.VERSION.SDK_INT >= 16)
    {
      impl = new Api16Bridge();
    }
    else if (Build.VERSION.SDK_INT >= 14)
    {
      impl = new Api14Bridge();
    }
    else
    {
      impl = new BaseBridge();
    }
    compatBridge = impl.newBridge();

  }

  /**
   * Package-private accessor for the per-instance delegate, which is null below API 14.
   */
  Object getDelegate()
  {
    return delegate;
  }

  /**
   * Like each public method below, this hands the call to impl with the shared compatBridge, so
   * its behaviour depends only on the bridge chosen at class load.
   */
  public void sendAccessibilityEvent(View paramView, int paramInt)
  {
    impl.sendEventByType(compatBridge, paramView, paramInt);
  }

  public void sendAccessibilityEventUnchecked(View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    impl.sendEventUnchecked(compatBridge, paramView, paramAccessibilityEvent);
  }

  public boolean dispatchPopulateAccessibilityEvent(View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    return impl.dispatchPopulateEvent(compatBridge, paramView, paramAccessibilityEvent);
  }

  public void onPopulateAccessibilityEvent(View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    impl.onPopulateEvent(compatBridge, paramView, paramAccessibilityEvent);
  }

  public void onInitializeAccessibilityEvent(View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    impl.onInitializeEvent(compatBridge, paramView, paramAccessibilityEvent);
  }

  public void initNodeInfo(View paramView, NodeInfoCompat paramNodeInfoCompat)
  {
    impl.initNodeInfo(compatBridge, paramView, paramNodeInfoCompat);
  }

  public boolean onRequestSendAccessibilityEvent(ViewGroup paramViewGroup, View paramView, AccessibilityEvent paramAccessibilityEvent)
  {
    return impl.onRequestSendEvent(compatBridge, paramViewGroup, paramView, paramAccessibilityEvent);
  }

  /**
   * Inherits every forwarding call from Api14Bridge, including newBridge, and only changes how the
   * per-instance object is built.
   */
  static class Api16Bridge extends AccessibilityCompat.Api14Bridge
  {
    public Object newBridgeFor(AccessibilityCompat paramAccessibilityCompat)
    {
      return AccessibilityCompat16.wrapDelegate(new AccessibilityDelegateBridge(this, paramAccessibilityCompat));
    }
  }

  /**
   * Fallback below API 14: every call ignores its arguments, void calls do nothing,
   * dispatchPopulateEvent reports false and both factories return null.
   */
  static class BaseBridge
          implements AccessibilityCompat.AccessibilityBridge
  {
    public boolean dispatchPopulateEvent(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
      return false;
    }

    public void initNodeInfo(Object paramObject, View paramView, NodeInfoCompat paramNodeInfoCompat)
    {
    }

    public Object newBridge()
    {
      return null;
    }

    public Object newBridgeFor(AccessibilityCompat paramAccessibilityCompat)
    {
      return null;
    }

    public void onInitializeEvent(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
    }

    public void onPopulateEvent(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
    }

    /**
     * Returns true, which for onRequestSendAccessibilityEvent means the event may go on being
     * sent.
     */
    public boolean onRequestSendEvent(Object paramObject, ViewGroup paramViewGroup, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
      return true;
    }

    public void sendEventByType(Object paramObject, View paramView, int paramInt)
    {
    }

    public void sendEventUnchecked(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
    }
  }

  /**
   * Passes each call to the static helpers in AccessibilityCompat14 and hands over the shared
   * helper object unchanged.
   */
  static class Api14Bridge extends AccessibilityCompat.BaseBridge
  {
    public Object newBridge()
    {
      return AccessibilityCompat14.createBridge();
    }

    public Object newBridgeFor(AccessibilityCompat paramAccessibilityCompat)
    {
      return AccessibilityCompat14.wrapListener(new BridgeListener14(this, paramAccessibilityCompat));
    }

    public boolean dispatchPopulateEvent(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
      return AccessibilityCompat14.dispatchPopulateEvent(paramObject, paramView, paramAccessibilityEvent);
    }

    public void initNodeInfo(Object paramObject, View paramView, NodeInfoCompat paramNodeInfoCompat)
    {
      // Unwraps the NodeInfoCompat with getInfo(), because the helper takes the wrapped object
      // rather than the wrapper.
      AccessibilityCompat14.initNodeInfo(paramObject, paramView, paramNodeInfoCompat.getInfo());
    }

    public void onInitializeEvent(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
      AccessibilityCompat14.onInitializeEvent(paramObject, paramView, paramAccessibilityEvent);
    }

    public void onPopulateEvent(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
      AccessibilityCompat14.onPopulateEvent(paramObject, paramView, paramAccessibilityEvent);
    }

    public boolean onRequestSendEvent(Object paramObject, ViewGroup paramViewGroup, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
      return AccessibilityCompat14.onRequestSendEvent(paramObject, paramViewGroup, paramView, paramAccessibilityEvent);
    }

    public void sendEventByType(Object paramObject, View paramView, int paramInt)
    {
      AccessibilityCompat14.sendEventByType(paramObject, paramView, paramInt);
    }

    public void sendEventUnchecked(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent)
    {
      AccessibilityCompat14.sendEventUnchecked(paramObject, paramView, paramAccessibilityEvent);
    }
  }

  /**
   * Contract each bridge fills: two factories, one for the shared helper and one for per-instance
   * objects, plus seven calls that take the shared helper as their first argument.
   */
  static abstract interface AccessibilityBridge
  {
    public abstract boolean dispatchPopulateEvent(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent);

    public abstract void initNodeInfo(Object paramObject, View paramView, NodeInfoCompat paramNodeInfoCompat);

    public abstract Object newBridge();

    public abstract Object newBridgeFor(AccessibilityCompat paramAccessibilityCompat);

    public abstract void onInitializeEvent(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent);

    public abstract void onPopulateEvent(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent);

    public abstract boolean onRequestSendEvent(Object paramObject, ViewGroup paramViewGroup, View paramView, AccessibilityEvent paramAccessibilityEvent);

    public abstract void sendEventByType(Object paramObject, View paramView, int paramInt);

    public abstract void sendEventUnchecked(Object paramObject, View paramView, AccessibilityEvent paramAccessibilityEvent);
  }
}
