/*
 * Drives the photo capture screen end to end. The screen opens with intent extras, faked surface
 * callbacks start the camera preview, and photos are taken by clicking the shutter and feeding one
 * preview frame. Tests then pick from the popup menu to save, save and send, or insert. Every
 * broadcast with the save action is caught by a receiver that deep-copies its serialized payload
 * into sent, so tests read each message as it stood when sent. setUp registers a back camera, a
 * temporary photo folder holding one file, and the receiver. cleanUp closes activities,
 * unregisters the receiver, clears camera info and deletes the folder.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bratalix.veldarel.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The camera screen, started with its extras as another app would, on the host's camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CameraCaptureJobTest {
    /**
     * folder is the photo folder passed to the screen. oldPhoto is the file that is already there,
     * so newPhoto can tell a fresh save apart from it.
     */
    private File folder;
    private File oldPhoto;
    /**
     * Copies of each payload in arrival order; tests read the last entry or join all of them.
     */
    private final List<PersistedState> sent = new ArrayList<>();

    /**
     * Keeps a copy of each photo broadcast as it is sent: a device parcels the extras at once,
     * where Robolectric would hand over the app's one reused object later.
     */
    private final BroadcastReceiver host = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Serializing and reading back gives a copy that later changes to the sent object
                // cannot reach.
                new ObjectOutputStream(bytes).writeObject(intent.getSerializableExtra(CameraUtils.dataKey));
                sent.add((PersistedState) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
            } catch (Exception e) {
                // A payload that will not serialize fails the test at once instead of being
                // dropped.
                throw new IllegalStateException(e);
            }
        }
    };

    @Before
    public void cameraAndFolder() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as back-facing, matching the CameraId extra that open()
        // passes.
        ShadowCamera.addCameraInfo(0, back);
        new File("/mnt/sdcard").mkdirs();
        // The folder is created under the directory made just above, with a unique name for each
        // run.
        folder = Files.createTempDirectory(new File("/mnt/sdcard").toPath(), "IQBoardPhoto").toFile();
        oldPhoto = new File(folder, "IMAGE_20240101_080000.png");
        // Its contents don't matter to these checks; it only needs to exist so the gallery lists
        // two files and one can be deleted.
        Files.write(oldPhoto.toPath(), new byte[] {1, 2, 3});
        // A handler that dispatches each message at once makes the receiver run as soon as a
        // broadcast is posted to it, instead of waiting for the looper to be idled.
        Handler atOnce = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                dispatchMessage(msg);
                return true;
            }
        };
        AppRunner.app().registerReceiver(host, new IntentFilter(CameraUtils.actionSaveSuccess), null, atOnce);
    }

    @After
    public void cleanUp() {
        AppRunner.closeAll();
        AppRunner.app().unregisterReceiver(host);
        ShadowCamera.clearCameraInfo();
        // listFiles gives null once the folder is gone, as after failedSaveShowsNoSavedMessage,
        // hence the null check.
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // Deleting the folder succeeds only once it is empty, which the loop above arranges for
        // plain files.
        folder.delete();
    }

    private PhotoCaptureActivity open() {
        Intent intent = new Intent(AppRunner.app(), PhotoCaptureActivity.class)
                .putExtra("CameraId", 0).putExtra("languageId", 0)
                .putExtra("PhotoFloderPathKey", folder.getPath() + "/").putExtra("style", 1);
        PhotoCaptureActivity activity = AppRunner.launch(PhotoCaptureActivity.class, intent);
        // the system creates the preview's surface
        CameraPreviewView preview = preview(activity);
        // Iterating over a copy lets callbacks add or remove callbacks during the loop without
        // breaking it.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(preview.getHolder());
            callback.surfaceChanged(preview.getHolder(), PixelFormat.RGBA_8888, 640, 480);
        }
        // Pumping for 200 ms runs any work the surface callbacks posted, before takePhoto checks
        // that the preview is running.
        AppRunner.pump(200);
        return activity;
    }

    private static CameraPreviewView preview(PhotoCaptureActivity activity) {
        LinearLayout layout = activity.findViewById(AppResources.IdRes.IQBoardPhaot_camera_view_layout);
        // The preview view is taken as the layout's first child.
        return (CameraPreviewView) layout.getChildAt(0);
    }

    /** Takes a photo: the button, then the camera's next preview frame. Returns the menu shown. */
    private static ListView takePhoto(PhotoCaptureActivity activity) {
        Camera camera = preview(activity).camera;
        assertTrue("no preview", shadowOf(camera).isPreviewing());
        activity.findViewById(AppResources.IdRes.IQBoardPhoto_takePhoto_ImageView).performClick();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // One preview frame of zero bytes at 1.5 bytes per pixel (YUV 4:2:0); for example, a 640 x
        // 480 preview gives 460800 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        // The shot is expected to raise the menu, taken here as the latest popup window.
        PopupWindow menu = shadowOf(AppRunner.app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return (ListView) menu.getContentView();
    }

    private static void pick(ListView list, int item) {
        // The row is built from the adapter and the click goes to its text view, not through a
        // list item click.
        list.getAdapter().getView(item, null, list).findViewById(R.id.iqboardPhotoListSelect_textview).performClick();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and the final 0 is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private File newPhoto() {
        // The first IMAGE_*.png other than oldPhoto counts as new. listFiles gives no set order,
        // so this holds only while at most one new photo exists.
        for (File f : folder.listFiles()) {
            if (!f.equals(oldPhoto) && f.getName().startsWith("IMAGE_") && f.getName().endsWith(".png")) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void takeDrawSaveBrowseDeleteAndInsert() {
        PhotoCaptureActivity activity = open();
        ListView menu = takePhoto(activity);
        WhiteboardView photo = activity.findViewById(AppResources.IdRes.IQBoardPhotoCameraImageView);
        // The pencil is picked before the drag so that the gesture draws exactly one stroke.
        activity.findViewById(AppResources.IdRes.IQBoardPhoto_pencil_ImageView).performClick();
        touch(photo, MotionEvent.ACTION_DOWN, 20, 20);
        touch(photo, MotionEvent.ACTION_MOVE, 80, 60);
        touch(photo, MotionEvent.ACTION_UP, 80, 60);
        assertEquals(1, photo.strokes.size());

        // Save: a PNG in the folder, the message with its path, and the path sent to the host
        pick(menu, 0);
        File saved = newPhoto();
        assertTrue("no photo saved", saved != null && saved.length() > 0);
        // The toast must be the localized success text with the saved path appended.
        assertEquals(LanguageManager.getLanStr("fileSaveSuccess") + saved.getPath(), ShadowToast.getTextOfLatestToast());
        PersistedState path = sent.get(sent.size() - 1);
        // The save message carries formatVersion 4; the save-and-send test expects 3.
        assertEquals(4, path.formatVersion);
        assertEquals(saved.getPath(), path.filePath);

        // The gallery lists both photos, opens one in the viewer and deletes the other after OK
        activity.findViewById(AppResources.IdRes.IQBoardPhoto_preview_ImageView).performClick();
        PhotoGalleryDialog gallery = (PhotoGalleryDialog) ShadowDialog.getLatestDialog();
        GridView grid = gallery.gridView;
        // Waits until the grid shows both photos: the saved one and oldPhoto.
        assertTrue("gallery not listed", AppRunner.waitFor(() -> grid.getChildCount() == 2, 5000));
        // Positions are looked up in photoPaths because the test does not fix the grid's order.
        int savedAt = gallery.photoPaths.indexOf(saved.getPath());
        int oldAt = gallery.photoPaths.indexOf(oldPhoto.getPath());
        assertTrue(savedAt >= 0 && oldAt >= 0);
        grid.performItemClick(grid.getChildAt(savedAt), savedAt, savedAt);
        // Item 0 of the photo's popup is expected to open it in an external viewer.
        pick((ListView) shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView(), 0);
        Intent viewer = AppRunner.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.fromFile(saved), viewer.getData());
        assertEquals("image/*", viewer.getType());
        // After the edit layout is clicked, clicking a photo is expected to raise a delete
        // confirmation.
        gallery.findViewById(R.id.IQboardPhotoGallery_WorkList_editLayout).performClick();
        grid.performItemClick(grid.getChildAt(oldAt), oldAt, oldAt);
        shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.IQBoardPhotoSure_delete_dilalog_ok).performClick();
        assertFalse(oldPhoto.exists());
        assertEquals(1, gallery.photoAdapter.getCount());
        gallery.onBackPressed();

        // Insert: the photo's JPEG bytes go to the host in pieces, and the screen closes
        sent.clear();
        pick(takePhoto(activity), 1);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (PersistedState piece : sent) {
            joined.write(piece.thumbnailData, 0, piece.thumbnailData.length);
        }
        assertTrue(joined.size() > 0);
        // Every piece carries the total length in pageWidth, checked here against the joined
        // bytes.
        assertEquals(joined.size(), sent.get(0).pageWidth);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveAndSendSendsThePathAndCloses() {
        PhotoCaptureActivity activity = open();
        // Item 2 is save and send.
        pick(takePhoto(activity), 2);
        File saved = newPhoto();
        assertTrue("no photo saved", saved != null);
        PersistedState path = sent.get(sent.size() - 1);
        assertEquals(3, path.formatVersion);
        assertEquals(saved.getPath(), path.filePath);
        assertTrue(activity.isFinishing());
    }

    /** A photo that could not be written is not reported as saved. */
    @Test
    public void failedSaveShowsNoSavedMessage() {
        PhotoCaptureActivity activity = open();
        ListView menu = takePhoto(activity);
        // With the folder removed, the photo has nowhere to be written.
        oldPhoto.delete();
        folder.delete();
        pick(menu, 0);
        assertFalse(folder.exists());
        // No toast at all is allowed, not just a missing success text.
        assertNull(ShadowToast.getLatestToast());
    }

    /** Bytes go to the host in pieces of at most 512: 0 first, 1 middle, 2 last, 3 all in one. */
    @Test
    public void bytesGoInPiecesOfAtMost512() {
        // 512, 513 and 1200 cover an exact single piece, a one-byte leftover and a split into
        // three pieces.
        for (int length : new int[] {512, 513, 1200}) {
            CameraUtils.sendBytesInChunks(AppRunner.app(), new byte[length]);
        }
        List<String> pieces = new ArrayList<>();
        for (PersistedState piece : sent) {
            pieces.add(piece.pageWidth + ":" + piece.pageHeight + ":" + (piece.thumbnailData == null ? "none" : piece.thumbnailData.length));
        }
        // Each entry reads total:kind:size. 512 fits one piece of kind 3. 513 gives 512 (kind 0)
        // and then 1 (kind 2). 1200 gives 512, then 512 (kind 1), then 176 (kind 2), since 1200 -
        // 1024 = 176.
        assertEquals(Arrays.asList("512:3:512", "513:0:512", "513:2:1", "1200:0:512", "1200:1:512", "1200:2:176"), pieces);
    }
}
