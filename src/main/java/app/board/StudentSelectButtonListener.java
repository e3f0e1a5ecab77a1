/*
 * Passes each clicked view to the owning popup's controller, then dismisses that popup if it is
 * still showing.
 */
package app.board;

import android.view.View;

final class StudentSelectButtonListener implements View.OnClickListener {
    StudentSelectButtonListener(StudentSelectPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onClick(View view) {
        StudentSelectPopup popup = this.owner;
        popup.controller.handleClick(view);
        // Checked after the controller runs, so a popup that is already hidden is left alone.
        if (this.owner.isShowing())
            this.owner.dismiss();
    }

    final StudentSelectPopup owner;
}
