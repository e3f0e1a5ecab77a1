package app.board;

import android.view.accessibility.AccessibilityNodeInfo;

class NodeInfoCompat14 {

  public static void addAction2(Object info, int action) {
    ((AccessibilityNodeInfo) info).addAction(action);
  }

  public static void setClassName2(Object info, CharSequence className) {
    ((AccessibilityNodeInfo) info).setClassName(className);
  }

  public static void setScrollable2(Object info, boolean scrollable) {
    ((AccessibilityNodeInfo) info).setScrollable(scrollable);
  }

}
