/*
 * Sets up a student-select popup in mode 1, then registers with the controller a button listener
 * that refers back to this popup.
 */
package app.board;

import android.content.Context;

public final class InitialLoadView extends StudentSelectPopup {

    public InitialLoadView(Context context, int type) {
        super(context, 1);

        setupPopup();
        StudentSelectButtonListener callback = new StudentSelectButtonListener(this);
        controller.registerListener(callback);
    }
}
