/*
 * Drives the navigator through a ClassSession rule against a TeacherPc that feeds it command lines
 * and records the frames the app sends back on its command and stream channels. Each test injects
 * PC commands with session.pc.handle, then waits for the expected reply with heard, which pumps
 * the app until a matching frame arrives or ten seconds pass. Helpers build a student checklist
 * from login commands, announce and stream homework files, and fake a camera by writing a JPEG
 * where the camera intent asks for it. Files the tests create or expect the app to save are
 * collected in written and deleted after each test.
 */
package app.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.bratalix.veldarel.R;
import com.example.project.veldarel.iqclick.socket.TcpSocket;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pc.TeacherPc;

/** Pick students, screen capture, homework files and photo push on the navigator, against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickStudentsAndFilesJobTest {
    /**
     * Folder the app writes ordinary homework into; saved() appends the announced file name to it.
     */
    private static final String HOMEWORK = "/mnt/sdcard/BrataLix/studentHomeWork/";
    /**
     * The rule's callback clears the static StudentPushHandler roster, so students logged in by
     * one test are not still listed in the next and do not upset the size checks in checklist.
     */
    @Rule
    public final ClassSession session = new ClassSession(() -> StudentPushHandler.items.clear());
    /**
     * Every temp file, expected saved copy and camera photo a test touches, registered before use
     * so a failing test still has its files removed.
     */
    private final List<File> written = new ArrayList<>();

    /**
     * Runs after each test, passing or failing, so saved copies do not linger into later tests'
     * length checks.
     */
    @After
    public void deleteWritten() {
        for (File f : written) {
            f.delete();
        }
    }

    /** The first frame received on the channel holding the text (null: the next binary frame), pumping the app meanwhile. */
    private TeacherPc.Frame heard(String channel, String text) {
        // A one-element array lets the lambda hand the found frame back out.
        TeacherPc.Frame[] frame = new TeacherPc.Frame[1];
        AppRunner.waitFor(() -> {
            try {
                // With a text, one await returns the matching frame or null; with null text, text
                // frames are skipped until a binary frame turns up or await returns null.
                do {
                    frame[0] = session.pc.await(channel, text, 1);
                } while (text == null && frame[0] != null && !frame[0].binary());
            } catch (InterruptedException e) {
                // Rethrown unchecked so the condition lambda fails the test instead of swallowing
                // the interrupt.
                throw new IllegalStateException(e);
            }
            // Ends the wait once a frame was found; on timeout frame[0] holds null, which callers
            // report through assertNotNull.
            return frame[0] != null;
        }, 10000);
        return frame[0];
    }

    /**
     * Logs each name in as student n, counting from 1, and waits for the roster to reach n before
     * the next, so the list keeps the argument order; then starts the pick and returns the popup
     * once it shows. Called with no names, it only reopens the checklist over the students already
     * listed.
     */
    private StudentSelectPopup checklist(String... students) throws Exception {
        for (int i = 0; i < students.length; i++) {
            int n = i + 1;
            // Fields after the command: number, nickname, address and a trailing 2;
            // loginWithSixFieldsListsTheStudentBlackScreened sends one more.
            session.pc.handle("#P#ANDROID_PC_T_StuLogin@" + n + "@" + students[i] + "@127.0.0.1@2");
            assertTrue(AppRunner.waitFor(() -> StudentPushHandler.items.size() == n, 5000));
        }
        session.pc.handle("#P#ANDROID_PC_T_BeginSelectStuCanDrawData");
        TeacherViewController controller = session.navigator.teacherViewController;
        // sideMenuPanel may still be null just after the command, so it is checked before its
        // starter popup is read.
        assertTrue("no checklist", AppRunner.waitFor(
                () -> controller.sideMenuPanel != null && controller.sideMenuPanel.starter.isShowing(), 5000));
        return controller.sideMenuPanel.starter;
    }

    /**
     * Writes text to a temp file, then announces it with the kind, the name the app should save
     * under and the byte length; for "sums.txt" holding "1 + 1 = ?" the length sent is 9. The temp
     * file's own name plays no part in where the app saves it.
     */
    private File homework(String kind, String name, String text) throws Exception {
        File file = File.createTempFile("homework", ".txt");
        written.add(file);
        Files.write(file.toPath(), text.getBytes());
        session.pc.handle("#P#ANDROID_PC_S_HomeworkBegin@" + kind + "@" + name + "@" + file.length());
        return file;
    }

    /**
     * The PC only pushes the bytes after the app grants stream 1, so they follow the app's
     * go-ahead.
     */
    private void stream(File file) throws Exception {
        assertNotNull(heard(TeacherPc.COMMAND, "#P#ANDROID_TS_PC_ClientCanSendStream@1"));
        session.pc.handle("stream " + file);
    }

    /**
     * Registers the expected path for cleanup first, then waits up to 5 s for it to reach the sent
     * file's length; a partly written copy keeps the wait going.
     */
    private boolean saved(String path, File sent) {
        File file = new File(path);
        written.add(file);
        return AppRunner.waitFor(() -> file.length() == sent.length(), 5000);
    }

    @Test
    public void pickStudentsShowsTheRosterAndClosingEndsTheSelection() throws Exception {
        StudentSelectPopup popup = checklist("Ann", "Bob");
        assertEquals("Students", popup.controller.titleView.getText().toString());
        assertEquals("Ann", popup.controller.checkBoxes.get(0).getText().toString());
        assertEquals("Bob", popup.controller.checkBoxes.get(1).getText().toString());
        // Cancelling closes the popup and still tells the PC the selection has ended.
        popup.controller.cancelButton.performClick();
        assertFalse(popup.isShowing());
        assertNotNull(heard(TeacherPc.COMMAND, "#P#ANDROID_T_PC_EndSelectStuCanDrawData"));
    }

    @Test
    public void screenWatchSendsTheScreenAsJpeg() throws Exception {
        session.pc.handle("#P#ANDROID_PC_S_ScreenWatch");
        // The header's third @-field is the JPEG byte count, e.g. "...ScreenPic@1@5000" gives
        // 5000, which the stream frame's length must match.
        TeacherPc.Frame header = heard(TeacherPc.COMMAND, "#P#ANDROID_S_PC_ScreenPic@1@");
        assertNotNull("no screen header", header);
        int size = Integer.parseInt(header.text().split("@")[2]);
        TeacherPc.Frame jpeg = heard(TeacherPc.STREAM, null);
        assertNotNull("no screen bytes", jpeg);
        assertEquals(size, jpeg.data().length);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the bytes are a JPEG and not some other
        // format.
        assertEquals((byte) 0xFF, jpeg.data()[0]);
        assertEquals((byte) 0xD8, jpeg.data()[1]);
    }

    @Test
    public void homeworkIsSavedInTheHomeworkFolder() throws Exception {
        File sent = homework("1", "sums.txt", "1 + 1 = ?");
        stream(sent);
        assertTrue("not saved", saved(HOMEWORK + "sums.txt", sent));
        // Byte-for-byte equal, not just the same length as saved() checked.
        assertArrayEquals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(new File(HOMEWORK + "sums.txt").toPath()));
    }

    /** The photo tile opens the camera; its result, a JPEG at EXTRA_OUTPUT, goes into the grid. */
    private void takePhoto(int color) throws Exception {
        takePhoto(color, null);
    }

    /** data: the result intent the camera app returns (null, or an empty one as many camera apps give). */
    private void takePhoto(int color, Intent data) throws Exception {
        // 1100 ms is over a second, so consecutive photos get different names and do not overwrite
        // each other.
        AppRunner.pump(1100); // the camera names its files by the second
        session.navigator.findViewById(R.id.lnrMobileBooth_ppt).performClick();
        // Robolectric records the camera launch instead of running it; its intent carries the Uri
        // the photo must be written to.
        Intent camera = shadowOf(session.navigator).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        written.add(photo);
        // A small solid bitmap; a different colour per photo keeps the JPEG bytes of the photos
        // apart.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK with data, which may be null, and pump(0) lets the app handle the
        // result before the test looks at the grid.
        shadowOf(session.navigator).receiveResult(camera, Activity.RESULT_OK, data);
        AppRunner.pump(0);
    }

    @Test
    public void photosTakenGoToTheGridAndSendPushesThem() throws Exception {
        // Five colours for five photos; the grid is checked after the first four.
        int[] colors = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFF00FFFF};
        for (int i = 0; i < 4; i++) {
            takePhoto(colors[i]);
        }
        PhotoRestoreLayout grid = session.navigator.photoDialog.photoGrid;
        assertTrue(session.navigator.photoDialog.isShowing());
        assertEquals(4, grid.photoViews.size());
        takePhoto(colors[4]);
        // With four photos already in the grid, a fifth opens a confirmation dialog instead of
        // being added straight away.
        assertTrue("the fifth photo asks first", grid.photoDialog.isShowing());
        assertEquals(4, grid.photoCount);
        grid.photoDialog.okButton.performClick();
        // After confirming, the grid still holds four paths, and the one in photoPath sits at the
        // front of photoPaths.
        assertEquals(4, grid.photoPaths.size());
        assertEquals(grid.photoPath, grid.photoPaths.get(0));

        session.navigator.photoDialog.sendButton.performClick();
        // The push first announces the photo count, here 4.
        assertNotNull(heard(TeacherPc.COMMAND, "#P#ANDROID_T_PC_StartPushPhoto@4"));
        // Each photo follows in photoPaths order as a header with its name and byte length, then
        // its bytes as one binary frame.
        for (String path : grid.photoPaths) {
            File photo = new File(path);
            assertNotNull(path, heard(TeacherPc.COMMAND,
                    "#P#ANDROID_S_PC_StudentHomeWork@" + photo.getName() + "@" + photo.length()));
            TeacherPc.Frame bytes = heard(TeacherPc.STREAM, null);
            assertNotNull("no bytes of " + path, bytes);
            assertArrayEquals(Files.readAllBytes(photo.toPath()), bytes.data());
        }
    }

    @Test
    public void okSendsEachStudentsTickAndTheTicksAreShownAgain() throws Exception {
        StudentSelectPopup popup = checklist("Ann", "Bob");
        // Only Bob, the second box, is ticked; Ann stays unticked.
        popup.controller.checkBoxes.get(1).setChecked(true);
        popup.controller.okButton.performClick();
        assertFalse(popup.isShowing());
        // One message for each student, Ann's then Bob's, before the end of the selection.
        assertNotNull(heard(TeacherPc.COMMAND, "#P#ANDROID_T_PC_DisStuPenDrawData@1@1"));
        assertNotNull(heard(TeacherPc.COMMAND, "#P#ANDROID_T_PC_DisStuPenDrawData@2@2"));
        assertNotNull(heard(TeacherPc.COMMAND, "#P#ANDROID_T_PC_EndSelectStuCanDrawData"));

        // Reopening without new logins must show the same two students with the ticks just sent.
        StudentSelectPopup again = checklist();
        assertFalse(again.controller.checkBoxes.get(0).isChecked());
        assertTrue(again.controller.checkBoxes.get(1).isChecked());
    }

    @Test
    public void ebooksGoToTheirFolderAndNamesLeavingTheFolderAreRefused() throws Exception {
        // Kind RS#EBOOK sends the file to the ebook folder instead of the homework folder.
        File book = homework("RS#EBOOK", "book.txt", "chapter 1");
        stream(book);
        assertTrue("not saved", saved("/mnt/sdcard/BrataLix/IqClassEbook/book.txt", book));

        // A name climbing out of the folder with .. is refused before any bytes move, and nothing
        // appears beside the folder.
        homework("1", "../escaped.txt", "outside");
        assertNotNull(heard(TeacherPc.COMMAND, "#P#ANDROID_TS_PC_ClientCanNotSendStream@1"));
        assertFalse(new File("/mnt/sdcard/BrataLix/escaped.txt").exists());
    }

    @Test
    public void aFileAnnouncedWhileTheStreamSocketIsGoneIsReadOnceItIsBack() throws Exception {
        // Keeps the live stream socket to put back later; nulling the static holder makes the app
        // find no stream socket.
        TcpSocket stream = FileSocketHolder.socket;
        FileSocketHolder.socket = null;
        // Even without a socket the app grants stream 1 for the first file.
        File first = homework("1", "first.txt", "first");
        assertNotNull(heard(TeacherPc.COMMAND, "#P#ANDROID_TS_PC_ClientCanSendStream@1"));
        AppRunner.pump(300); // the file thread wakes and finds no stream socket
        // Restored before the second announcement; both files are then streamed back to back and
        // each must land whole, so the first announcement was not dropped.
        FileSocketHolder.socket = stream;
        File second = homework("1", "second.txt", "second");
        stream(first);
        session.pc.handle("stream " + second);
        assertTrue("first not saved", saved(HOMEWORK + "first.txt", first));
        assertTrue("second not saved", saved(HOMEWORK + "second.txt", second));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    public void aScreenAboveOneChunkArrivesWhole() throws Exception {
        // a screen full of detail: its JPEG is larger than the 256 KB the app sends at a time
        Bitmap noise = Bitmap.createBitmap(1280, 800, Bitmap.Config.ARGB_8888);
        // Seed 1 makes the noise, and with it the JPEG size, the same on every run.
        Random random = new Random(1);
        for (int y = 0; y < noise.getHeight(); y++) {
            for (int x = 0; x < noise.getWidth(); x++) {
                // Opaque pixels of random RGB; such noise compresses poorly, which drives the JPEG
                // size up.
                noise.setPixel(x, y, 0xFF000000 | random.nextInt(0x1000000));
            }
        }
        // Set as the main view's background so the captured screen carries the noise.
        session.navigator.mainView.setBackground(new BitmapDrawable(session.navigator.getResources(), noise));
        session.pc.handle("#P#ANDROID_PC_S_ScreenWatch");
        TeacherPc.Frame header = heard(TeacherPc.COMMAND, "#P#ANDROID_S_PC_ScreenPic@1@");
        assertNotNull("no screen header", header);
        int size = Integer.parseInt(header.text().split("@")[2]);
        // 256 * 1024 = 262144 bytes; a smaller capture would not need several chunks.
        assertTrue("one chunk only: " + size, size > 256 * 1024);
        byte[] jpeg = heard(TeacherPc.STREAM, null).data();
        assertEquals(size, jpeg.length);
        assertEquals((byte) 0xD8, jpeg[1]);
        // 0xD9 is the last byte of the JPEG end-of-image marker, so the final chunk arrived too.
        assertEquals((byte) 0xD9, jpeg[size - 1]);
    }

    /** The pick command coming again while the roster is open keeps that one roster, not a second on top. */
    @Test
    public void pickStudentsAgainKeepsTheOpenRoster() throws Exception {
        StudentSelectPopup first = checklist("Ann");
        session.pc.handle("#P#ANDROID_PC_T_BeginSelectStuCanDrawData");
        // 1500 ms of pumping leaves the app time to open another popup if it did.
        AppRunner.pump(1500);
        // Identity comparison: the starter must be the very same popup object.
        assertTrue("a second roster", first == session.navigator.teacherViewController.sideMenuPanel.starter);
        assertTrue(first.isShowing());
    }

    @Test
    public void loginWithSixFieldsListsTheStudentBlackScreened() throws Exception {
        // The extra trailing 1 must show up as blackScreen on the listed student.
        session.pc.handle("#P#ANDROID_PC_T_StuLogin@1@Ann@127.0.0.1@2@1");
        assertTrue("not listed", AppRunner.waitFor(() -> StudentPushHandler.items.size() == 1, 5000));
        assertEquals("Ann", StudentPushHandler.items.get(0).nickname);
        assertTrue(StudentPushHandler.items.get(0).blackScreen);
    }

    @Test
    public void aPhotoReturnedWithAnEmptyResultIntentGoesToTheGrid() throws Exception {
        // An empty Intent instead of null as result data; the photo must still be read from the
        // EXTRA_OUTPUT file.
        takePhoto(0xFFFF0000, new Intent());
        assertTrue(session.navigator.photoDialog.isShowing());
        assertEquals(1, session.navigator.photoDialog.photoGrid.photoViews.size());
    }
}
