package app.board;

import android.view.View;

final class DismissClickListener3 implements View.OnClickListener {
    DismissClickListener3(StudentSelectPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onClick(View view) {
        StudentSelectPopup popup = this.owner;
        popup.controller.handleClick(view);
        if (this.owner.isShowing())
            this.owner.dismiss();
    }

    final StudentSelectPopup owner;
}
