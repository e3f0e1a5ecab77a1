/*
 * SharedState subclass holding a popup, a SelectablePopup and a View, all starting null.
 */
package app.board;

import android.view.View;

public final class ViewState extends SharedState
{
	private LanguagePopupWindow store = null;
	SelectablePopup holder = null;
	View view = null;
}
