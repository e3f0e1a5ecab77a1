/*
 * Static helpers that cast an Object holding a platform AccessibilityNodeInfo and forward one call
 * each. Any other object throws ClassCastException.
 */
package app.board;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoCompat14 {

  public static void addAction(Object info, int action) {
    ((AccessibilityNodeInfo) info).addAction(action);
  }

  public static void setClassName(Object info, CharSequence className) {
    ((AccessibilityNodeInfo) info).setClassName(className);
  }

  public static void setScrollable(Object info, boolean scrollable) {
    ((AccessibilityNodeInfo) info).setScrollable(scrollable);
  }

}
