/*
 * Handles a row click in ChoicePopupActivity's list. The row position becomes the selected index
 * and is passed to the choice callback, and then the popup window is dismissed.
 */
package app.board;

import android.view.View;
import android.widget.AdapterView;

// Stores the clicked index, reports it and closes the popup
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final ChoicePopupActivity outer;

    ItemClickListener(ChoicePopupActivity activity) {
        this.outer = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int which, final long index) {
        outer.selectedIndex = which;
        outer.choiceListener.onChoiceSelected(outer.selectedIndex);
        outer.popupWindow.dismiss();
    }
}
