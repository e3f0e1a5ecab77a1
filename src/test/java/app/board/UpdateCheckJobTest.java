/*
 * Runs the login screen's update check against files and broadcasts that the test supplies. Setup
 * writes the local INI at version 1.0 dated 2015-1-1, and start() sets up the activity and waits
 * for its receiver. complete() writes a download's file at its requested destination and
 * broadcasts the completion with its id. A newer INI brings a dialog whose OK button enqueues the
 * APK, and the APK's completion starts an install view intent; an older INI leaves no dialog.
 * Teardown destroys the activity, stops the server and removes the files made.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The update check of the login screen: the update INI named by the local copy is downloaded
 * (Robolectric's DownloadManager; the test gives the file and the completion broadcast as the
 * system would), its date is compared, and a newer one offers the APK.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {

    private static final String LOCAL_INI = "/mnt/sdcard/BrataLix/IqClass_Student_Update.ini";
    private ActivityController<LaunchActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppRunner.loopbackDevice();
        write(LOCAL_INI, ini("1.0", "2015-1-1"));   // what the start copies from the assets
    }

    @After
    public void tearDown() throws Exception {
        // Relies on start() having run, since controller is only set there.
        controller.pause().stop().destroy();
        TcpSocketServer.stopServer(AppRunner.app());
        new File(LOCAL_INI).delete();
        // The empty name deletes downloadDir itself, which only succeeds once the two files in it
        // are gone, so it comes last.
        for (String name : new String[] {"newUpdate.ini", "app.apk", ""}) {
            new File(DownloadHelper.downloadDir + name).delete();
        }
        new File("/mnt/sdcard/SampleApp").delete();
    }

    @Test
    public void newerIniOffersUpdateAndOkDownloadsApk() throws Exception {
        // An older download with a far later date; the check below shows the start removed it
        // before requesting the new INI.
        write(DownloadHelper.downloadDir + "newUpdate.ini", ini("0.1", "2099-1-1"));   // an earlier download
        LaunchActivity activity = start();
        assertFalse(new File(DownloadHelper.downloadDir + "newUpdate.ini").exists());
        // The URL is the UpdateINI entry of the local copy.
        assertEquals("http://127.0.0.1:8000/newUpdate.ini", request(activity.pushReceiver).getUri().toString());

        // 2015-2-1 is after the local 2015-1-1, so the dialog offers version 1.1.
        complete(activity.pushReceiver, ini("1.1", "2015-2-1"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.contains("1.0") && message.contains("1.1") && message.contains("2015-2-1"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.pump(0);
        DownloadHelper apk = activity.updateReceiver.downloadDialog.downloadTask;
        assertEquals("http://127.0.0.1:8000/app.apk", request(apk).getUri().toString());
        assertEquals(DownloadHelper.downloadDir + "app.apk", request(apk).getDestination().getPath());

        // The test sets the status and writes the file itself, as the system would on a finished
        // download.
        request(apk).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        write(DownloadHelper.downloadDir + "app.apk", "apk");
        // The system hands the registering activity to onReceive (Robolectric hands its base context).
        activity.updateReceiver.downloadDialog.receiver.onReceive(activity, completion(apk));
        Intent install = AppRunner.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(DownloadHelper.downloadDir + "app.apk", install.getData().getPath());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void olderIniShowsNothing() throws Exception {
        LaunchActivity activity = start();
        // Dated 2014-12-31, a day before the local copy, so no dialog appears and the request
        // count stays at one: the INI, with no APK.
        complete(activity.pushReceiver, ini("0.9", "2014-12-31"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, shadowOf(downloads()).getRequestCount());
    }

    private LaunchActivity start() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();
        // Registration may finish after setup() returns, so the test polls for up to 10000 ms.
        assertTrue(AppRunner.waitFor(() -> activity.receiverRegistered, 10000));
        return activity;
    }

    private static DownloadManager downloads() {
        return (DownloadManager) AppRunner.app().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    private static ShadowDownloadManager.ShadowRequest request(DownloadHelper helper) {
        // Finds the shadow of the request the helper enqueued, by the id it stored.
        return shadowOf(shadowOf(downloads()).getRequest(helper.downloadId));
    }

    /** The system writes the file where the request asked and broadcasts the completion. */
    private static void complete(DownloadHelper helper, String content) throws Exception {
        write(request(helper).getDestination().getPath(), content);
        AppRunner.app().sendBroadcast(completion(helper));
        AppRunner.pump(0);
    }

    private static Intent completion(DownloadHelper helper) {
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, helper.downloadId);
    }

    private static String ini(String version, String date) {
        return "[UpdatePath]\nUpdateINI=http://127.0.0.1:8000/newUpdate.ini\nUpdateEXE=http://127.0.0.1:8000/app.apk\n"
                + "[Version]\nversion=" + version + "\nupdatetime=" + date + "\napkName=app.apk\n";
    }

    private static void write(String path, String text) throws Exception {
        // Parent directories are made first so that writes under a fresh download directory
        // succeed; Files.write replaces any existing content.
        new File(path).getParentFile().mkdirs();
        Files.write(new File(path).toPath(), text.getBytes("UTF-8"));
    }
}
