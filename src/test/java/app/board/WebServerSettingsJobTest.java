/*
 * Checks the web-server settings at start and the answer to the cloud config query. The first test
 * clears WebserverIp.xml and the static values, starts the class PC, launches the splash and waits
 * until the values are read back. It then logs in and sends the query broadcast, expecting the
 * defaults in the reply. The second test writes a file whose port is not a number and checks that
 * the constructor leaves the static values unchanged. Teardown closes the screens, stops the
 * server and the PC, and deletes the files and directories the start and the update check leave.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bratalix.veldarel.SplashActivity;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.veldarel.android.iqboard.iqclass.webServer.WebServerIpOperator;
import com.veldarel.android.iqboard.iqclass.webServer.WebServerIpOperator.WebServerIpStruct;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pc.TeacherPc;

/**
 * Web-server settings: the start writes WebserverIp.xml with the defaults and reads it back; once
 * logged in, the navigator answers the IQCloud app's config query with those addresses.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServerSettingsJobTest {

    /**
     * Started only by the first test, but stopped after each.
     */
    private final TeacherPc pc = new TeacherPc("Class 1", "Teacher", "Math");

    @After
    public void tearDown() {
        AppRunner.closeAll();
        TcpSocketServer.stopServer(AppRunner.app());
        pc.stop();
        new File(WebServerIpOperator.systemFileName).delete();
        new File("/mnt/sdcard/BrataLix/" + LaunchActivity.studentUpdateIni).delete();   // the start's copy
        // File.delete removes the directory only if it is empty.
        new File(DownloadHelper.downloadDir).delete();   // made by the update check
        new File("/mnt/sdcard/SampleApp").delete();
    }

    @Test
    public void startWritesDefaultsAndCloudQueryGetsThem() throws Exception {
        AppRunner.loopbackDevice();
        File xml = new File(WebServerIpOperator.systemFileName);
        xml.delete();
        // Cleared so the start must fill them from the file rather than from an earlier test.
        WebServerIpStruct.webserviceip = null;   // as in a new process
        WebServerIpStruct.uplpathip = null;
        SessionState.isRunning = false;
        pc.start();

        AppRunner.launch(SplashActivity.class, null);
        // uplpathip set again means the start has read the file back.
        assertTrue(AppRunner.waitFor(() -> WebServerIpStruct.uplpathip != null, 10000));
        String text = new String(Files.readAllBytes(xml.toPath()), "UTF-8");
        assertTrue(text, text.contains("<UpPathIp>203.0.113.30:8080</UpPathIp>"));
        assertEquals("203.0.113.10", WebServerIpStruct.webserviceip);
        assertEquals("203.0.113.20", WebServerIpStruct.uploadip);
        assertEquals("203.0.113.30:8080", WebServerIpStruct.uplpathip);
        assertEquals(80, WebServerIpStruct.uploadport);
        assertTrue(AppRunner.waitFor(() -> AppRunner.nextStartedActivity() != null, 10000));   // splash hands on

        assertNotNull(AppRunner.login(TeacherPc.LOOPBACK, 20000));
        List<Intent> answers = new ArrayList<>();
        // Registered before the query is sent so that the reply cannot be missed.
        AppRunner.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent);
            }
        }, new IntentFilter("org.ruida.app.iqcloud.action"));
        // The query with style 1; the reply is expected to carry the addresses and port read at
        // the start.
        AppRunner.app().sendBroadcast(new Intent("org.ruida.app.iqcloud.send.action").putExtra("style", 1));
        assertTrue(AppRunner.waitFor(() -> !answers.isEmpty(), 5000));
        Intent answer = answers.get(0);
        assertEquals("203.0.113.10", answer.getStringExtra("webserviceip"));
        assertEquals("203.0.113.20", answer.getStringExtra("uploadip"));
        assertEquals(80, answer.getIntExtra("uploadport", 0));
    }

    @Test
    public void aStoredPortThatIsNoNumberLeavesTheAddressesAsTheyWere() throws Exception {
        File xml = new File(WebServerIpOperator.systemFileName);
        xml.getParentFile().mkdirs();
        Files.write(xml.toPath(), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><WebServerConfig><WebServerValue>"
                + "<WebServerIp>198.51.100.1</WebServerIp><UpLoadIp>198.51.100.2</UpLoadIp>"
                + "<UpPathIp>198.51.100.3</UpPathIp><UploadPort>eighty</UploadPort>"
                + "</WebServerValue></WebServerConfig>").getBytes("UTF-8"));
        WebServerIpStruct.webserviceip = "203.0.113.10";
        WebServerIpStruct.uploadport = 80;
        new WebServerIpOperator(AppRunner.app());
        assertEquals("203.0.113.10", WebServerIpStruct.webserviceip);
        assertEquals(80, WebServerIpStruct.uploadport);
    }
}
