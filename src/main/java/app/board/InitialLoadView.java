package app.board;

import android.content.Context;

public final class InitialLoadView extends StudentSelectPopup {

    public InitialLoadView(Context context, int type) {
        // The type argument is not used; 1 is always passed on.
        super(context, 1);

        setupPopup();
        DismissClickListener3 callback = new DismissClickListener3(this);
        controller.registerListener(callback);
    }
}
