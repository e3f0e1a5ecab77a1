/*
 * Handles a tap on one row of a name popup by closing the popup window if it exists and is
 * showing, then reporting the row's fixed index to the outer listener's onItemPicked, so the
 * callback runs with the popup already closed.
 */
package app.board;

import android.view.View;

class PopupItemClickListener implements View.OnClickListener {
    final NamePopupWindow.NameListAdapter listener;
    private final int optionIndex;

    PopupItemClickListener(NamePopupWindow.NameListAdapter adapter, int index) {
        this.listener = adapter;
        this.optionIndex = index;
    }

    public void onClick(View popupView) {
        if (listener.outer.popupWindow != null && listener.outer.popupWindow.isShowing()) {
            listener.outer.popupWindow.dismiss();
        }
        listener.outer.listener.onItemPicked(optionIndex);
    }
}
