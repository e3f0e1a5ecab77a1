/*
 * Loads a UI string table from a classpath properties file chosen by the language id in
 * LanguageConfig, and serves lookups by key. A lazily created singleton, guarded by double-checked
 * locking on the volatile instance field, loads the table in its constructor. getLanStr returns an
 * empty string when no table is loaded and null when a key is missing. localRegion can be called
 * again to reload the table.
 */
package app.board;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 语言
 */
public class LanguageManager {
	public static volatile LanguageManager instance = null;
	private InputStream inputStream;
	public Properties properties;
	public String sLangName;

	public LanguageManager() {
		// 本地调用
		localRegion();
	}

	public static LanguageManager getInstance() {

		if (instance == null) {
			synchronized (LanguageManager.class) {
				if (instance == null) {
					instance = new LanguageManager();
				}
			}
		}
		return instance;
	}

	public static String getLanStr(String name) {
		String str="";
		if (getInstance().properties==null) {
			return str;
		}
		str=getInstance().properties.getProperty(name);
		return str;
	}

	public final void localRegion() {
		int iLangID = LanguageConfig.getInstance().iLangID;
		String path = "";
		switch (iLangID) {
		case 1:
			// 中文简体
			path = "com/example/iqboardphoto/language/resource/I18N_zh_CN.properties";
			break;

		case 2:
			// 中繁体
			path = "com/example/iqboardphoto/language/resource/I18N_tw_CN.properties";
			break;

		default:
			// 英文
			path = "com/example/iqboardphoto/language/resource/I18N_en_US.properties";
			break;
		}
		try {
			properties = null;
			inputStream = new BufferedInputStream(LanguageManager.class
					.getClassLoader().getResourceAsStream(path));
			properties = new Properties();
			properties.load(inputStream);
			// sLangName is the entry LanguageSelect followed by the id, for example
			// LanguageSelect1 for id 1.
			sLangName = properties.getProperty("LanguageSelect" + iLangID);
		} catch (java.io.FileNotFoundException e) {
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
