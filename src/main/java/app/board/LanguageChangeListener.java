/*
 * Applies a language picked in the dialog: the ID is stored in several language singletons whose
 * localized strings are reloaded, written to the activity's XML settings and applied to the
 * activity, and then the dialog is closed.
 */
package app.board;

import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;
import com.veldarel.android.iqboard.language.IQLanguageDialog;
import com.veldarel.android.iqboard.language.International;
import com.veldarel.android.iqboard.language.MultiLanguage;

public final class LanguageChangeListener implements IQLanguageDialog.onLanguageChangeListener {
	final IqClassTeacherModelAcitvity activity;

	public LanguageChangeListener(IqClassTeacherModelAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLanguageChange(int iLangID) {
		// For -1 nothing is stored and the dialog stays open.
		if (iLangID != -1) {
			LanguageHelper.getInstance().iLangID = iLangID;
			LanguageResources.getInstance().localRegion();
			MultiLanguage.getInstance().setLangID(iLangID);
			International.getInstance().localRegion();
			LanguageConfig.getInstance().iLangID = iLangID;
			LanguageManager.getInstance().localRegion();
			IqClassTeacherModelAcitvity.getLanguageAttr(activity).writeLanguageToXml(iLangID);
			// The activity is refreshed only after every singleton holds the new ID.
			activity.setLanguage();

			IQLanguageDialog dialog = IqClassTeacherModelAcitvity.getLanguageDialog(activity);
			dialog.dismiss();
		}
	}

}
