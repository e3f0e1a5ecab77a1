/*
 * Writes small INI files to temporary files, loads them with IniReader and checks the UpdateInfo
 * it builds. load returns 0 after reading a file and 1 for a path that does not exist. Values are
 * taken by section and key, so a key outside its section is not used. Each temp file is deleted in
 * finally.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class IniReaderTest {

    /** The update INI: download addresses under [UpdatePath], version data under [Version]. */
    @Test
    public void readsUpdateIniSections() throws Exception {
        File ini = File.createTempFile("update", ".ini");
        try {
            Files.write(ini.toPath(), ("[UpdatePath]\nUpdateINI=http://127.0.0.1:8000/newUpdate.ini\n"
                    + "UpdateEXE=http://127.0.0.1:8000/app.apk\n[Version]\nversion=2.1\n"
                    + "updatetime=2015-2-1\napkName=app.apk\n").getBytes());
            IniReader reader = new IniReader(ini.getPath());
            assertEquals(0, reader.load());
            UpdateInfo info = reader.getUpdateInfo();
            assertEquals("http://127.0.0.1:8000/app.apk", info.downloadUrl);
            // The UpdateINI address lands in updateTime and updatetime lands in newVersion; the
            // assertions pin this mapping as the reader makes it.
            assertEquals("http://127.0.0.1:8000/newUpdate.ini", info.updateTime);
            assertEquals("2.1", info.version);
            assertEquals("2015-2-1", info.newVersion);
            assertEquals("app.apk", info.apkName);
        } finally {
            ini.delete();
        }
    }

    @Test
    public void missingFileOrSectionGivesNothing() throws Exception {
        assertEquals(1, new IniReader("/nonexistent/update.ini").load());
        File ini = File.createTempFile("update", ".ini");
        try {
            // version=2.1 comes before any section header and is ignored, so the value under
            // [Version] is used. With no [UpdatePath] section the download address stays null.
            Files.write(ini.toPath(), "version=2.1\n[Version]\nversion=3\n".getBytes());
            IniReader reader = new IniReader(ini.getPath());
            reader.load();
            UpdateInfo info = reader.getUpdateInfo();
            assertNull(info.downloadUrl);
            assertEquals("3", info.version);
        } finally {
            ini.delete();
        }
    }
}
