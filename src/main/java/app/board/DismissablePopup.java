package app.board;

import android.widget.PopupWindow;

/**
 * Base for popups that PopupManager closes by calling closeContent.
 */
public abstract class DismissablePopup extends PopupWindow {
    public boolean pending;

    /** Called by PopupManager when the slot must close its visible state. */
    public abstract void closeContent();
}
