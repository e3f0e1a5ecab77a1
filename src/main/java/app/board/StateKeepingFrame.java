/*
 * Wraps an existing view in a FrameLayout that takes over the view's layout parameters and is
 * filled by it. Instance state is saved and restored for the frame itself only, so the wrapped
 * view and its children are skipped.
 */
package app.board;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class StateKeepingFrame extends FrameLayout {
    private StateKeepingFrame(Context context) {
        super(context);
    }

    /**
     * The view must not already have a parent, because addView rejects a child that has one.
     */
    static StateKeepingFrame wrap(View view) {
        StateKeepingFrame frame = new StateKeepingFrame(view.getContext());

        ViewGroup.LayoutParams oldParams = view.getLayoutParams();
        if (oldParams != null) {
            frame.setLayoutParams(oldParams);
        }

        // -1 is MATCH_PARENT for both sides, so the wrapped view fills the frame.
        ViewGroup.LayoutParams newParams = new FrameLayout.LayoutParams(-1, -1);
        view.setLayoutParams(newParams);
        frame.addView(view);

        return frame;
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
