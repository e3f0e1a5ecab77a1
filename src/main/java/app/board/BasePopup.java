/*
 * A popup base that keeps message, title and main view, and shows itself centered only when not
 * already showing.
 */
package app.board;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public class BasePopup extends PopupWindow {

	protected String messageText;
	protected String titleText;
	protected View mainView;

	public void showCentered() {
		if (!isShowing()) {
			// The anchor view only supplies a window token for showAtLocation, so mainView must be
			// set and attached before this call.
			showAtLocation(mainView, Gravity.CENTER, 0, 0);
		}
	}

	public void showCenteredAt(View view) {
		if (!isShowing()) {
			showAtLocation(view, Gravity.CENTER, 0, 0);
		}
	}

}
