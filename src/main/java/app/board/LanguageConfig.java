/*
 * Decides the app's language ID and keeps it in a small XML file on external storage. The
 * constructor checks for the file: if it is absent, an ID is derived from the default locale and
 * written as a LanguageConfig root holding LanguageValue, which holds LanguageID with the number
 * as text; otherwise the number is read back from that structure. getInstance builds one shared
 * object lazily, and iLangID holds the result.
 */
package app.board;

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
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class LanguageConfig {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile LanguageConfig instance;
    private final String sLangName = "Language.xml";
    public int iLangID;
    private String encode;

    public LanguageConfig() {
        encode = "utf-8";
        String sLangValue;
        int iTemp;
        boolean mres = ((new File(new StringBuilder(String.valueOf(CameraUtils
                .getExternalStoragePath())).append("Language.xml").toString()))
                .exists());
        if (!mres) {
            Locale locale = Locale.getDefault();
             // Builds language-country, for example zh-TW, zh-CN or en-US. TW is tested first
             // because zh-TW also contains zh, so zh-TW gives 2, zh-CN 1 and en-US 0.
             sLangValue = String.format("%s-%s",
                    locale.getLanguage(), locale.getCountry());
            // Any locale matching none of the three gets 10.
            if (sLangValue.contains("TW")) {
                iTemp = 2;
            } else if (sLangValue.contains("zh")) {
                iTemp = 1;
            } else if (sLangValue.contains("en")) {
                iTemp = 0;
            } else {
                iTemp = 10;
            }
            // If writing fails the error is only printed, iLangID still gets the derived value,
            // and the next start derives it again because no file exists.
            writeXMLFile("Language.xml", String.valueOf(iTemp));
        } else {
            iTemp = readXMLFile("Language.xml");
        }
        iLangID = iTemp;


    }

    public static LanguageConfig getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building an instance.
            synchronized (LanguageConfig.class) {
                if (instance == null) {
                    instance = new LanguageConfig();
                }
            }
        }
        return instance;

    }

    private static int readXMLFile(String strFilePath) {
        // 0 is returned when the parser cannot be built, when the file cannot be parsed, or when
        // LanguageValue has no child.
        int iLangValue = 0;
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Rejects documents with a DOCTYPE declaration; a parser without this feature throws,
            // which is ignored, and parsing goes on with defaults.
            docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // not every parser supports this feature
        }
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
            return iLangValue;
        }
        Document doc = null;
        try {
            doc = docBuilder.parse(new File(new StringBuilder(String.valueOf
                    (CameraUtils.getExternalStoragePath())).append
                    (strFilePath).toString()));
        } catch (Exception e) {
            e.printStackTrace();
            return iLangValue;
        }
        Map<String, String> xmlParamMap = new LinkedHashMap<String, String>();
        Element root = doc.getDocumentElement();
        NodeList el = root.getElementsByTagName("LanguageValue");
        // Only the first LanguageValue element is read.
        Element languageValue = (Element) el.item(0);
        if (languageValue.getFirstChild() == null) {
            return iLangValue;
        } else {
            // The first child is the LanguageID element as writeXMLFile writes it, with no
            // indentation before it, and its text content is the number, e.g. "2" gives 2.
            iLangValue = Integer.parseInt(languageValue.getChildNodes().item
                    (0).getTextContent());
            return iLangValue;
        }


    }

    private void writeXMLFile(String strFilePath, String page_no) {
        File desFile = new File(new StringBuilder(String.valueOf
                (CameraUtils.getExternalStoragePath())).append
                (strFilePath).toString());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(desFile);
            XmlSerializer serialzer = Xml.newSerializer();
            serialzer.setOutput(fos, encode);
            // Writes an XML declaration with the given encoding and standalone set to yes.
            serialzer.startDocument(encode, true);
            serialzer.startTag(null, "LanguageConfig");
            serialzer.startTag(null, "LanguageValue");
            serialzer.startTag(null, "LanguageID");
            serialzer.text(page_no);
            serialzer.endTag(null, "LanguageID");
            serialzer.endTag(null, "LanguageValue");
            serialzer.endTag(null, "LanguageConfig");
            serialzer.endDocument();
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // The stream is closed here and again in finally; closing an already closed
                // FileOutputStream has no effect.
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
