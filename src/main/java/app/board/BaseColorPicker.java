package app.board;

import android.widget.PopupWindow;

/**
 * Base of the pen panel pickers: the index of the highlighted swatch (-1 for none), the background
 * resource that marks it, and the popup the picker is shown in.
 */
public abstract class BaseColorPicker {
    protected int selectedIndex = -1;
    protected int selectedBackground;
    public PopupWindow popup;
}
