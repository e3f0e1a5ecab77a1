package com.veldarel.android.iqboard.language;

import android.os.Environment;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds the current language ID, persisted as Language.xml at the root of external storage.
 */
public class MultiLanguage {
	//语种ID：0-英文；1-简体中文；2-繁体中文
	private int				iLangID;

	private final String 	sLangName = "Language.xml";
	private String			encode = "utf-8";
	public static String tag = "lan";

	private static MultiLanguage instance = null;

	public MultiLanguage() {
		// The first getInstance call does file IO: it reads Language.xml or creates it.
		iLangID = getLangIDLocal();
	}

	public static MultiLanguage getInstance() {
		if (instance == null) {
			synchronized (MultiLanguage.class) {
				if (instance == null) {
					instance = new MultiLanguage();
				}
			}
		}
		return instance;
	}

	/**
	 * Only "zh-CN" gives 1 and "zh-TW" gives 2; every other locale, e.g. "zh-HK" or "fr-FR", gives
	 * 0.
	 */
	public static int getLocalSysLangID() {
		Locale locale = Locale.getDefault();
		String loc = String.format("%s-%s", locale.getLanguage(),
				locale.getCountry());
		int langID = 0;
		if (loc.contains("zh-CN")) {
			langID = 1;
		} else if (loc.contains("zh-TW")) {
			langID = 2;
		} else if (loc.contains("en-US")) {
			langID = 0;
		}

		return langID;
	}

	public int getLangIDLocal() {
		int langID = 0;

		// With external storage unmounted the prefix is "", so the path becomes a relative
		// "Language.xml".
		String filePath = getLocalPath() + sLangName;
		File file = new File(filePath);
		if (file.exists()) {
			langID = readXMLFile(sLangName);

		} else {
			langID = getLocalSysLangID();

			// Storing the locale-derived ID on first run makes later runs read the file instead of
			// the current locale.
			writeXMLFile(sLangName, String.valueOf(langID));
		}

		return langID;
	}

	private String getLocalPath() {

		String tmpPath = "";

		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();

			tmpPath = sdcardDir.toString() + "/";
		}

		return tmpPath;
	}

	private void nodeCall(Node node, Map<String, String> mapServiceInfo) {
		if (node.hasChildNodes()) {
			NodeList nodelist = node.getChildNodes();

			for (int i = 0; i < nodelist.getLength(); i++) {
				nodeCall(nodelist.item(i), mapServiceInfo);
			}
		} else {
			String parentNodeName = node.getParentNode().getNodeName();// 父节点名称
			String nodeValue = node.getNodeValue();// 节点的值

			mapServiceInfo.put(parentNodeName, nodeValue);
		}
	}

	private int readXMLFile(String sLangName) {

		int langID = 0;

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 该文件位于外部存储，拒绝DOCTYPE以防外部实体
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			dbf.setExpandEntityReferences(false);
		}
		DocumentBuilder db = null;

		try {
			db = dbf.newDocumentBuilder();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return langID;
		}

		Document doc = null;

		try {

			doc = db.parse(new File(getLocalPath() + sLangName));

			
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure falls back to ID 0.
			return langID;
		}

		Map<String, String> mapServiceInfo = new LinkedHashMap<String, String>();

		Element ServiceConfig = doc.getDocumentElement();
		// 指向LanguageValue 
		NodeList lanContentNode = ServiceConfig
				.getElementsByTagName("LanguageValue");

		// The file needs a LanguageValue element; item(0) is null otherwise and the next line
		// throws.
		Element lanContentElement = (Element) lanContentNode.item(0);

		if (lanContentElement.getFirstChild() != null) {
			NodeList listchild = lanContentElement.getChildNodes();
			// Reads the first child of LanguageValue, which writeXMLFile emits as LanguageID with
			// no whitespace, e.g. <LanguageID>2</LanguageID> gives 2; non-numeric text throws
			// NumberFormatException.
			langID = Integer.parseInt(listchild.item(0).getTextContent());
		}

		return langID;
	}

	private void writeXMLFile(String sFileName, String sText) {
		String filePath = getLocalPath() + sFileName;
		File file = new File(filePath);

		FileOutputStream bufferedWriter = null;
		try {

			bufferedWriter  = new FileOutputStream(file);

			XmlSerializer xmlSerializer = Xml.newSerializer();

			xmlSerializer.setOutput(bufferedWriter, encode);
			// 设置文件头是否以standalone="yes"开始
			xmlSerializer.startDocument(encode /* 文件编码 */, true);

			xmlSerializer.startTag(null, "LanguageConfig");// 第一个参数是取命名空间的 一般为 null
															// 不用管

			xmlSerializer.startTag(null, "LanguageValue");

			xmlSerializer.startTag(null, "LanguageID");
			xmlSerializer.text(sText);
			xmlSerializer.endTag(null, "LanguageID");
		
			xmlSerializer.endTag(null, "LanguageValue");
		

			xmlSerializer.endTag(null, "LanguageConfig");

			// 写入到XML文件
			xmlSerializer.endDocument();
			try {
				bufferedWriter.flush();
			} catch (IOException e) {
					e.printStackTrace();
			}
			try {
				bufferedWriter.close();
			} catch (IOException e) {
					e.printStackTrace();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public int getLangID() {
		return iLangID;
	}

	/**
	 * Changes memory only; Language.xml keeps its value and International keeps its loaded file
	 * until localRegion runs again.
	 */
	public void setLangID(int iLangID) {
		this.iLangID = iLangID;
	}
}
