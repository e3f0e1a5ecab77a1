/*
 * Loads a language properties file from the class path for the current language ID and serves its
 * strings by key through a lazily created shared instance. The first getInstance call builds that
 * instance, whose constructor runs localRegion once. Later getLanStr calls read from the file
 * chosen at that moment until localRegion runs again. localOldRegion loads any of the three files
 * into a separate Properties object without touching the shared state.
 */
package com.veldarel.android.iqboard.language;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class International {
	
	public static volatile International instance = null;
	
	public Properties	properties;
	
	public String sLangName;
	
	private InputStream inputStream;
	
	
	public International(){
		localRegion();
	}
	
	public static International getInstance() {
		
		// Double-checked locking: the volatile field lets the unlocked first check see a fully
		// built instance, and the second check inside the lock stops two threads from each
		// creating one.
		if(instance == null){
			synchronized (International.class) {
				if(instance == null){
					instance = new International();
				}
			}
		}
		
		return instance;
	}

	/**
	 * 获取国际化语言的指定字符串
	 * @param strTag 需要获取的字符串的键值
	 * @return 获取成功，返回其值；未加载语言文件时，返回空字符串
	 */
	public static  String getLanStr(String strTag) {
		if(getInstance().properties == null){
			return "";
		}
		
		// A key missing from the loaded file yields null, not the empty string.
		return getInstance().properties.getProperty(strTag);
	}
	
	public void toCloseInputstream1() {
		if(inputStream != null){
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	
	
	/**
	 * 按当前语言ID（0：英文；1：简体中文；2：繁体中文）加载国际化文件
	 */
	public void localRegion(){
		int iLangID = MultiLanguage.getInstance().getLangID();
		String sLanFile = null;
		
		// IDs outside 0 to 2 fall back to the English file. For example, ID 2 loads the tw_CN file
		// and reads the language name under the key LanguageSelect2.
		switch(iLangID){
			case 0:
				sLanFile = "com/veldarel/android/iqboard/ReSource/Language/I18N_en_US.properties";
				break;
			case 1:
				sLanFile = "com/veldarel/android/iqboard/ReSource/Language/I18N_zh_CN.properties";
				break;
			case 2:
				sLanFile = "com/veldarel/android/iqboard/ReSource/Language/I18N_tw_CN.properties";
				break;
			default:
				sLanFile = "com/veldarel/android/iqboard/ReSource/Language/I18N_en_US.properties";
				break;
		}
		properties = null;
		

		try {
			inputStream = new BufferedInputStream(International.class.getClassLoader().getResourceAsStream(sLanFile));
			properties = new Properties();
			// If loading throws, the exception is only printed, and properties stays as the new
			// object, either empty or partly filled.
			properties.load(inputStream);
			sLangName = properties.getProperty("LanguageSelect"+iLangID);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	

	public  Properties localOldRegion(int iLangID){
		String sLanFile = null;
		Properties properties = new Properties();
		switch(iLangID){
		case 0:
			sLanFile = "com/veldarel/android/iqboard/ReSource/Language/I18N_en_US.properties";
			break;
		case 1:
			sLanFile = "com/veldarel/android/iqboard/ReSource/Language/I18N_zh_CN.properties";
			break;
		case 2:
			sLanFile = "com/veldarel/android/iqboard/ReSource/Language/I18N_tw_CN.properties";
			break;
		default:
			sLanFile = "com/veldarel/android/iqboard/ReSource/Language/I18N_en_US.properties";
			break;
	}

		InputStream inputStream = null;

			try {
				inputStream = new BufferedInputStream(International.class.getClassLoader().getResourceAsStream(sLanFile));
				properties = new Properties();
				properties.load(inputStream);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				if(inputStream != null){
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			return properties;
	}
}
