/*
 * Turns the default locale, formatted as language-country, into a numeric language id and shares
 * one lazily created instance.
 */
package app.board;

import java.util.Locale;

/**
 * 描述：这里是language的判断类
 * 
 */
public class LanguageHelper{
	
	public int iLangID;
	private static volatile LanguageHelper instance = null;
	
	public LanguageHelper(){

		Locale locale = Locale.getDefault();
		String lan = String.format("%s-%s", locale.getLanguage(),locale.getCountry());
		
		// Substring tests run in order on the whole string: zh-TW gives 2 (en-TW would too), zh-CN
		// 1, en-US 0, anything else 10.
		if (lan.contains("TW"))
			iLangID = 2;
		
		else if (lan.contains("zh"))
			iLangID = 1;
		
		else if (lan.contains("en"))
			iLangID = 0;
		
		else iLangID = 10;
	}
	
	/**
	 * The id is fixed when the shared instance is built, so a later change of default locale is
	 * not reflected.
	 */
	public static LanguageHelper getInstance(){
		
		if (instance == null) {
			synchronized (LanguageHelper.class) {
				if (instance == null) {
					instance = new LanguageHelper();
				}
			}
		} 
		
		return instance;
	}
}
