package com.veldarel.android.iqboard.language;

import android.content.Context;
import android.os.Environment;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

/**
 * The stored language choice (0 English, 1 simplified Chinese, 2 traditional Chinese) in
 * Language.xml at the root of external storage, the file MultiLanguage reads at start:
 * LanguageConfig / LanguageValue / LanguageID.
 */
public class LanguageXml {
	private final String encode = "utf-8";

	public LanguageXml(Context context) {
	}

	private File getFile() {
		return new File(Environment.getExternalStorageDirectory(), "Language.xml");
	}

	/** The stored language ID, or -1 when there is none. */
	public int readLanguageFromXml() {
		File file = getFile();
		if (!file.exists()) {
			return -1;
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element value = (Element) dbf.newDocumentBuilder().parse(file)
					.getDocumentElement().getElementsByTagName("LanguageValue").item(0);
			Node id = value == null ? null : value.getFirstChild();
			return id == null ? -1 : Integer.parseInt(id.getTextContent().trim());
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** Stores the given default (the system's language) as the choice and returns it. */
	public int readLanguageDefaultFromXml(int language) {
		ObjectToXml(language);
		return language;
	}

	public void ObjectToXml(int language) {
		try (FileOutputStream out = new FileOutputStream(getFile())) {
			XmlSerializer xmlSerializer = Xml.newSerializer();
			xmlSerializer.setOutput(out, encode);
			xmlSerializer.startDocument(encode, true);
			xmlSerializer.startTag(null, "LanguageConfig");
			xmlSerializer.startTag(null, "LanguageValue");
			xmlSerializer.startTag(null, "LanguageID");
			xmlSerializer.text(String.valueOf(language));
			xmlSerializer.endTag(null, "LanguageID");
			xmlSerializer.endTag(null, "LanguageValue");
			xmlSerializer.endTag(null, "LanguageConfig");
			xmlSerializer.endDocument();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
