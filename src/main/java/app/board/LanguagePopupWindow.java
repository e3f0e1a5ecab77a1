/*
 * PopupWindow subclass that only adds one public boolean flag.
 */
package app.board;

import android.widget.PopupWindow;

public final class LanguagePopupWindow extends PopupWindow {

    public boolean languageIsChange;//语言是否改变
}
