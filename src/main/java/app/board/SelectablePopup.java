/*
 * A PopupWindow with a static selected index that starts at -1.
 */
package app.board;

import android.widget.PopupWindow;

public final class SelectablePopup extends PopupWindow {
    public static int selectedIndex = -1;

    @Override
    public final void dismiss() {
        super.dismiss();
    }
}
