/*
 * Runs the action for the chosen entry of a ServerSearchView's settings menu: 0 opens the language
 * dialog, 1 the personal information popup and 2 the help activity, and each one then closes the
 * menu popup.
 */
package app.board;

import android.app.Activity;
import android.content.Intent;

final class MenuItemListener implements ActionDialog.SettingsListener {
	final ServerSearchView owner;
	
	MenuItemListener(ServerSearchView serverSearchView) {
		owner = serverSearchView;
	}

	@Override
	public final void onSelect(int which) {
		switch (which) {
		case 0:
			// The menu stays open when the language dialog does not exist.
			if (owner.languageDialog != null) {
				owner.languageDialog.showView(owner.mainView);
				owner.languagePopup.dismiss();
			}
			break;
		case 1:		// 个人信息
			owner.showInfoPopup();
			owner.languagePopup.dismiss();
			break;
		case 2:		// 帮助
			Intent intent = new Intent();
			intent.putExtra("STARTON", "CALL_LOAD");
			intent.setClass(owner.context, HelpActivity.class);
			((Activity)owner.context).startActivity(intent);
			owner.languagePopup.dismiss();
			break;

		default:
			break;
		}
	}

}
