/*
 * Loads one localized string table from a classpath properties file chosen by
 * LanguageHelper.iLangID and serves lookups from it. localRegion must run before getLanStr returns
 * real strings; until then every lookup returns an empty string.
 */
package app.board;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LanguageResources {
    public static volatile LanguageResources instance;
    public Properties properties;
    public String sLangName;
    private final String basePath = "com/example/project/veldarel/iqclick/ReSource/Language/";
    private InputStream inputStream;

    public static LanguageResources getInstance() {
        if (instance == null) {
            synchronized (LanguageResources.class) {
                if (instance == null) {
                    instance = new LanguageResources();
                }
            }
        }
        return instance;
    }

    public static String getLanStr(String paramString) {
        if (getInstance().properties != null) {
            // Once a table is loaded, a key missing from it gives null, not "".
            return getInstance().properties.getProperty(paramString);
        }
        return "";
    }

    public final void localRegion() {
        String file;
        int languageId = LanguageHelper.getInstance().iLangID;
        // 1 selects zh_CN, 2 selects tw_CN, and every other ID, such as 0 or 10, falls back to
        // en_US.
        switch (languageId) {
            case 1:
                file = basePath + "I18N_zh_CN.properties";
                break;
            case 2:

                file = basePath + "I18N_tw_CN.properties";
                break;
            default:
                file = basePath + "I18N_en_US.properties";
        }
        try {
            inputStream = new BufferedInputStream(LanguageResources.class
                    .getClassLoader().getResourceAsStream(file));
            // properties is assigned before load, so a failed load leaves an empty table in place
            // and getLanStr no longer returns "".
            properties = new Properties();
            properties.load(inputStream);
            // sLangName is the table's own entry for this ID, e.g. LanguageSelect1 for ID 1.
            sLangName = properties.getProperty("LanguageSelect"
                    + languageId);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }
}
