/*
 * Reads a simple INI file into per-section Properties and a flat map of every key, then builds an
 * UpdateInfo from fixed section and key names. load must run first, because getUpdateInfo reads
 * only what parsing stored and leaves a field null when its section or key is absent.
 */
package app.board;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class IniReader {
    /**
     * Raw map from each section name to that section's Properties.
     */
    protected HashMap sections = new HashMap();
    private String currentSection;
    private Properties currentProperties;
    private String filePath;
    private String updatePathSection = "UpdatePath";
    private String versionSection = "Version";
    private String updateIniKey = "UpdateINI";
    private String updateExeKey = "UpdateEXE";
    private String version = "version";
    private String updateTimeKey = "updatetime";
    private String apkNameKey = "apkName";
    /**
     * Holds keys from all sections in one map, so a key repeated later overwrites the earlier
     * value.
     */
    private Map<String, String> allProperties = null;


    public IniReader(String filePath) {
        this.filePath = filePath;
        allProperties = new HashMap();
    }

    /**
     * Returns 1 when the file does not exist, 0 after a full parse, and -1 on a read failure.
     */
    public final int load() {
        File file = new File(this.filePath);
        if (!file.exists()) {
            return 1;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                parseLines(reader);
            } finally {
                reader.close();
            }
            return 0;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private void parseLines(BufferedReader reader) throws IOException {
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.matches("\\[.*\\]")) {
                // A repeated section name gets a fresh Properties, which replaces the earlier
                // section's entries in sections.
                currentSection = line.replaceFirst("\\[(.*)\\]", "$1");
                currentProperties = new Properties();
                sections.put(currentSection, currentProperties);
            } else if (line.matches(".*=.*") && currentProperties != null) {
                // Splits at the first '=' without trimming the parts, so the line "a = b=c" gives
                // key "a " and value " b=c".
                int idx = line.indexOf('=');
                String key = line.substring(0, idx);
                String value = line.substring(idx + 1);
                currentProperties.setProperty(key, value);
                allProperties.put(key, value);
            }
        }
    }

    public final UpdateInfo getUpdateInfo() {
        UpdateInfo info = new UpdateInfo();
        // UpdatePath supplies downloadUrl from UpdateEXE and updateTime from UpdateINI. Version
        // supplies version, newVersion from updatetime, and apkName.
        Properties pathProps = (Properties) sections.get(updatePathSection);
        info.downloadUrl = pathProps == null ? null : pathProps.getProperty(updateExeKey);
        pathProps = (Properties) sections.get(updatePathSection);
        info.updateTime = pathProps == null ? null : pathProps.getProperty(updateIniKey);
        pathProps = (Properties) sections.get(versionSection);
        info.version = pathProps == null ? null : pathProps.getProperty(version);
        pathProps = (Properties) sections.get(versionSection);
        info.newVersion = pathProps == null ? null : pathProps.getProperty(updateTimeKey);
        pathProps = (Properties) sections.get(versionSection);
        info.apkName = pathProps == null ? null : pathProps.getProperty(apkNameKey);
        return info;
    }
}
