/*
 * Tests the photo gallery pieces on a temporary folder holding two small PNGs and an empty thumbs
 * subfolder. PhotoGalleryDialog lists and deletes photos, PhotoSelectPopup reports picks to a
 * callback, and PhotoRestoreLayout groups photos into rows. The gallery may fill photoAdapter only
 * after it is built, so loadedGallery polls for it while idling the main looper.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ListView;

import com.bratalix.veldarel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryDialogTest {
    private Activity activity;
    private File folder;

    @Before
    public void photoFolder() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The folder is made under /mnt/sdcard with a generated suffix on IQBoardPhoto, so each
        // run gets its own folder.
        folder = Files.createTempDirectory(new File("/mnt/sdcard").toPath(), "IQBoardPhoto").toFile();
        for (String name : new String[] {"IMAGE_1.png", "IMAGE_2.png"}) {
            Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        new File(folder, "thumbs").mkdir();
    }

    @After
    public void removeFolder() {
        // The thumbs subfolder is still empty, so deleting it works; the folder itself can then
        // go.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        folder.delete();
    }

    private PhotoGalleryDialog loadedGallery() throws Exception {
        // The path ends in a slash because listed paths are this path plus the file name, as the
        // assertions below expect.
        PhotoGalleryDialog dialog = new PhotoGalleryDialog(activity, folder.getPath() + "/", () -> { });
        // Up to 250 rounds of 20 ms, about 5 s, each running pending main-looper work, until the
        // adapter exists.
        for (int i = 0; i < 250 && dialog.photoAdapter == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the folder was never listed", dialog.photoAdapter);
        return dialog;
    }

    @Test
    public void listsThePhotosOfTheFolderAndDeletesOne() throws Exception {
        PhotoGalleryDialog dialog = loadedGallery();
        String first = folder.getPath() + "/IMAGE_1.png";
        String second = folder.getPath() + "/IMAGE_2.png";
        List<String> listed = new ArrayList<String>(dialog.photoPaths);
        // The listing order is not fixed, so the paths are sorted before comparing; the thumbs
        // folder is not among them.
        listed.sort(null);
        assertEquals(Arrays.asList(first, second), listed);
        assertEquals(2, dialog.photoAdapter.getCount());

        // Edit mode, a tap on the photo, then OK in the delete popup.
        dialog.mode = dialog.photoPaths.indexOf(second);
        dialog.thumbLoader.getContentView().findViewById(R.id.IQBoardPhotoSure_delete_dilalog_ok).performClick();
        assertFalse(new File(second).exists());
        assertEquals(Arrays.asList(first), dialog.photoPaths);
        assertEquals(-1, dialog.mode);
    }

    /** A pick is reported once, with its index; closing without a pick reports -1. */
    @Test
    public void menuReportsAPickOnlyOnce() {
        List<Integer> picks = new ArrayList<Integer>();
        PhotoSelectPopup popup = new PhotoSelectPopup(activity, new String[] {"Look", "Insert", "Send"}, 300, picks::add);
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        ListView list = (ListView) popup.getContentView();
        list.getAdapter().getView(1, null, list).findViewById(R.id.iqboardPhotoListSelect_textview).performClick();
        assertEquals(Arrays.asList(1), picks);
        // The popup is shown again and closed without a pick, which reports -1; the earlier pick
        // did not add a -1 of its own.
        popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        popup.dismiss();
        assertEquals(Arrays.asList(1, -1), picks);
    }

    /** Four photos sit in two rows of two; no empty third row is added. */
    @Test
    public void fourPhotosMakeTwoRows() {
        android.widget.LinearLayout main = new android.widget.LinearLayout(activity);
        // Four photos in a 400 by 300 grid must give exactly two row children of main.
        PhotoRestoreLayout grid = new PhotoRestoreLayout(activity, main, 400, 300);
        for (int i = 0; i < 4; i++) {
            grid.addPhoto(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        assertEquals(2, main.getChildCount());
    }
}
