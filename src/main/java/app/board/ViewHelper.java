/*
 * Static wrappers that forward to View's animation-timed invalidation and to its
 * accessibility-importance getter and setter.
 */
package app.board;

import android.view.View;

public class ViewHelper {

    public static void postInvalidate(View view) {
        view.postInvalidateOnAnimation();
    }

    public static int getImportance(View view) {
        return view.getImportantForAccessibility();
    }

    public static void setImportance(View previousView, int importance) {
        previousView.setImportantForAccessibility(importance);
    }
}
