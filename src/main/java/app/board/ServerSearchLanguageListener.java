/*
 * Applies a language picked in the dialog to the server search view.
 */
package app.board;

import com.veldarel.android.iqboard.language.IQLanguageDialog;
import com.veldarel.android.iqboard.language.International;
import com.veldarel.android.iqboard.language.MultiLanguage;

final class ServerSearchLanguageListener implements IQLanguageDialog.onLanguageChangeListener {
	final ServerSearchView dialog;

	ServerSearchLanguageListener(ServerSearchView searchView) {
		this.dialog = searchView;
	}

	@Override
	public final void onLanguageChange(int iLangID) {
		// -1 means no language was chosen, so nothing changes and the dialog stays open.
		if (iLangID != -1) {
			// Each language holder gets the new ID before its localRegion call runs. Then the
			// choice is saved to XML, the view's text is refreshed and the dialog closes.
			LanguageHelper.getInstance().iLangID = iLangID;
			LanguageResources.getInstance().localRegion();
			MultiLanguage.getInstance().setLangID(iLangID);
			International.getInstance().localRegion();
			LanguageConfig.getInstance().iLangID = iLangID;
			LanguageManager.getInstance().localRegion();
			this.dialog.languageAttr.writeLanguageToXml(iLangID);
			this.dialog.setLanguage();
			this.dialog.languageDialog.dismiss();
		}
	}
}
