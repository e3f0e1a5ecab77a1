/*
 * Checks that when the config file already exists, WebServerIpOperator leaves the XML byte for
 * byte as it is. It must also load the file's four values into the static WebServerIpStruct
 * fields.
 */
package com.veldarel.android.iqboard.iqclass.webServer;

import static org.junit.Assert.assertEquals;

import com.veldarel.android.iqboard.iqclass.webServer.WebServerIpOperator.WebServerIpStruct;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebServerIpOperatorTest {

    /** A saved file is kept as it is and its values are read, not the defaults. */
    @Test
    public void savedFileIsKeptAndRead() throws Exception {
        File file = new File(WebServerIpOperator.systemFileName);
        String saved = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><WebServerConfig><WebServerValue>"
                + "<WebServerIp>127.0.0.1</WebServerIp><UpLoadIp>127.0.0.2</UpLoadIp>"
                + "<UpPathIp>127.0.0.3:8080</UpPathIp><UploadPort>8081</UploadPort></WebServerValue></WebServerConfig>";
        // The parent directories are created so the write succeeds on a fresh filesystem.
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), saved.getBytes("UTF-8"));
            // Only the constructor runs here, so the file has to be read during construction.
            new WebServerIpOperator(RuntimeEnvironment.getApplication());
            assertEquals(saved, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            assertEquals("127.0.0.1", WebServerIpStruct.webserviceip);
            assertEquals("127.0.0.2", WebServerIpStruct.uploadip);
            assertEquals("127.0.0.3:8080", WebServerIpStruct.uplpathip);
            // The port is parsed as an int, while the three addresses stay strings, one of them
            // with a port suffix.
            assertEquals(8081, WebServerIpStruct.uploadport);
        } finally {
            // The file is deleted afterwards, so other tests start without a saved config.
            file.delete();
        }
    }
}
