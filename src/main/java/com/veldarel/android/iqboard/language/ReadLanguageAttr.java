/*
 * Reads the saved language ID through LanguageXml. When that read returns -1, it falls back to the
 * system language ID passed through readLanguageDefaultFromXml. Writes go straight to LanguageXml.
 */
package com.veldarel.android.iqboard.language;

import android.content.Context;

public class ReadLanguageAttr {
	private LanguageXml languageXml = null;

	public ReadLanguageAttr(Context context) {
		languageXml = new LanguageXml(context);
	}
		
	public int readLanguage(){
		int language = languageXml.readLanguageFromXml();
		if(language == -1){
			language = MultiLanguage.getLocalSysLangID();
			language = languageXml.readLanguageDefaultFromXml(language);
			return language;
		}else{
			return language;
		}
		
	}
	
	public void writeLanguageToXml(int language){
		languageXml.ObjectToXml(language);
	}

}
