/*
 * Runs the page show screen against the PC side that the ClassSession rule supplies. Before each
 * test, open taps the navigator's show tile and reports the show as the top task. It then follows
 * to the new PPTShowActivity and hands its board a surface. The PC side is scripted through
 * session.pc.handle: first a page count, then PNG pages that are announced and then streamed from
 * a file, and teacher strokes as a binary stream. The app's outgoing frames are looked up with
 * heard and streamData. Most checks sample pixels of the board's bitmap or read the screen's
 * views.
 */
package com.veldarel.iqlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import app.board.AppRunner;
import app.board.BitmapCacheHolder;
import app.board.ClassSession;
import app.board.ImageUtils;
import app.board.SessionState;
import com.bratalix.veldarel.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import pc.TeacherPc;

/** The page show, opened from the navigator's tile, against the PC stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PPTShowJobTest {
    /**
     * Compared with board pixels that lie under pen strokes.
     */
    private static final int RED = 0xFFFF0000; // the board's pen colour
    @Rule
    public final ClassSession session = new ClassSession(() -> {
        AppRunner.closeAll();
        SessionState.isConnect = false;
        BitmapCacheHolder.instance = null; // made at the first page, as in a new process
    });
    private PPTShowActivity show;

    @Before
    public void open() throws Exception {
        session.navigator.findViewById(R.id.lnrPPTShow_ppt).performClick();
        // the system reports the screen on top of the task, and gives the board its surface
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(session.navigator, PPTShowActivity.class);
        shadowOf((ActivityManager) session.navigator.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // follow waits up to 5 seconds for the started activity, which is cast here to the show.
        show = (PPTShowActivity) AppRunner.follow(5000);
        surface(true);
        // Idles the main looper for one second so posted start-up work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void close() {
        surface(false);
        AppRunner.closeAll();
        // The show's folder is deleted so one test's files do not reach the next.
        ImageUtils.deleteRecursively(new File("/mnt/sdcard/BrataLix/PPTShow"));
    }

    @Test
    public void openingTheShowAnnouncesItAndCountsDownWhileWaiting() {
        assertNotNull(heard("#L#LINK_C_S_BeginSpeech"));
        // Before any page arrives, the waiting dialog is showing and is the latest dialog.
        assertTrue(show.progressDialog.isShowing());
        assertEquals(show.progressDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushedPagesShowOnTheBoardAndAsThumbnails() throws Exception {
        pushPages(3, Color.BLUE, Color.GREEN); // the first page shows on the board
        // Only two colours are pushed for a three-page count, so two thumbnails exist while the
        // label reads 1 / 3.
        assertTrue(AppRunner.waitFor(() -> show.previewGrid.getChildCount() == 2, 3000));
        // thumbnail samples the centre pixel of the second cell, which holds the green page.
        assertEquals(Color.GREEN, thumbnail(1));
        assertEquals("1 / 3", show.pageInfoView.getText().toString());
        assertTrue(show.titleView.getText().toString().startsWith("lesson.ppt"));
        // the first page stopped the countdown, which would otherwise close the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(show.isFinishing());
    }

    @Test
    public void pageButtonsAskThePcAndAThumbnailShowsItsPage() throws Exception {
        pushPages(2, Color.BLUE, Color.GREEN);
        show.lastPageView.performClick(); // on the first page: nothing to ask for
        show.nextPageView.performClick();
        // The back press on page one sent nothing, so the first NextStep frame found is the one
        // from the forward press, @1.
        assertEquals("#L#LINK_C_S_NextStep@1", heard("#L#LINK_C_S_NextStep").text());
        assertTrue(AppRunner.waitFor(() -> show.previewGrid.getChildCount() == 2, 3000));
        // Position 1 is the second thumbnail, and the PC is told page 2, so pages are numbered
        // from 1 in the command.
        show.previewGrid.performItemClick(show.previewGrid.getChildAt(1), 1, 1);
        assertNotNull(heard("#L#LINK_S_C_ChangePage@2"));
        assertTrue(boardShows(Color.GREEN, 400, 300));
        assertEquals("2 / 2", show.pageInfoView.getText().toString());
        show.nextPageView.performClick(); // on the last page: nothing to ask for
        show.lastPageView.performClick();
        // This lookup must find @2, so the @1 frame found earlier is not returned again.
        assertEquals("#L#LINK_C_S_NextStep@2", heard("#L#LINK_C_S_NextStep").text());
    }

    @Test
    public void aPenDragDrawsAStrokeAndSendsItsPoints() throws Exception {
        pushPages(1, Color.BLUE);
        pickTool(R.id.imgvPen_ppt);
        // 300 px across gives six moves of 50 px each, at x 150, 200 and so on up to 400.
        drag(100, 200, 400, 200);
        assertEquals(RED, show.pageBoard.bitmap.getPixel(250, 200));
        TeacherPc.Frame header = heard("#P#ANDROID_T_PC_StuPenDrawData@");
        assertNotNull(header);
        String[] fields = header.text().split("@");
        // After the command, the @-split fields are the byte count and then the board bitmap's
        // width and height.
        assertEquals(show.pageBoard.bitmap.getWidth() + "@" + show.pageBoard.bitmap.getHeight(), fields[2] + "@" + fields[3]);
        ByteBuffer data = ByteBuffer.wrap(streamData().data());
        // The stream's length must equal the byte count given in the header.
        assertEquals(Integer.parseInt(fields[1]), data.limit());
        // getInt reads the point count; the 8 header bytes plus 8 bytes per x,y pair must fill the
        // data exactly.
        assertEquals(8 + 8 * data.getInt(), data.limit());
        assertEquals(0xFF000002, data.getInt()); // red, green, blue, width
        assertEquals(100, data.getInt());
        assertEquals(200, data.getInt());
        // The last pair sits in the final 8 bytes and must be the end of the drag.
        data.position(data.limit() - 8);
        assertEquals(400, data.getInt());
        assertEquals(200, data.getInt());
    }

    @Test
    public void aTeacherStrokeIsDrawnOnTheShownPage() throws Exception {
        pushPages(1, Color.BLUE);
        int width = show.pageBoard.bitmap.getWidth();
        int height = show.pageBoard.bitmap.getHeight();
        // sent for a page twice the board's size: it lands at half the coordinates
        teacherStroke(2 * width, 2 * height, 200, 400, 300, 400, 400, 400, 500, 400, 600, 400);
        // Waits up to 5 seconds for the stroke to become the page's only item.
        assertTrue(AppRunner.waitFor(() -> show.pageBoard.currentPage.items.size() == 1, 5000));
        RectF bounds = show.pageBoard.currentPage.items.get(0).getBounds();
        assertEquals(100, bounds.left, 0.5);
        assertEquals(300, bounds.right, 0.5);
        assertEquals(200, bounds.top, 0.5);
        // The stroke bytes 0, 0, 255, 4 give red 0, blue 0, green 255 and width 4, so the stroke
        // is green. Pixel (150, 200) lies on the halved line, which runs from x 100 to 300 at y
        // 200.
        assertEquals(Color.GREEN, show.pageBoard.bitmap.getPixel(150, 200));
    }

    @Test
    public void theErasersRemoveStrokesAndTellThePc() throws Exception {
        pushPages(1, Color.BLUE);
        pickTool(R.id.imgvPen_ppt);
        drag(100, 150, 300, 150);
        drag(100, 400, 300, 400);
        assertEquals(2, show.pageBoard.currentPage.items.size());
        show.findViewById(R.id.imgvRectEraser_ppt).performClick();
        drag(50, 100, 350, 200);
        // The rectangle from (50, 100) to (350, 200) covers only the stroke at y 150. The stroke
        // at y 400 stays, and the erased area shows the blue page again.
        assertEquals(1, show.pageBoard.currentPage.items.size());
        assertEquals(Color.BLUE, show.pageBoard.bitmap.getPixel(200, 150));
        assertEquals(RED, show.pageBoard.bitmap.getPixel(200, 400));
        // The rectangle goes to the PC as x, y, width and height (50, 100, 300, 100), followed by
        // the bitmap size.
        assertEquals("#P#ANDROID_T_PC_TeacherErasorRect@50@100@300@100@" + show.pageBoard.bitmap.getWidth() + "@"
                + show.pageBoard.bitmap.getHeight(), heard("#P#ANDROID_T_PC_TeacherErasorRect").text());
        show.findViewById(R.id.imgvAllEraser_ppt).performClick();
        drag(500, 500, 500, 500); // a touch
        assertTrue(show.pageBoard.currentPage.items.isEmpty());
        assertEquals(Color.BLUE, show.pageBoard.bitmap.getPixel(200, 400));
        assertNotNull(heard("#P#ANDROID_T_PC_EraserAllDrawData"));
        assertNotNull(heard("#L#LINK_C_S_SetCurPenMod@1")); // and the pen is picked again
    }

    @Test
    public void backEndsTheShowAndReturnsToTheNavigator() {
        show.findViewById(R.id.imgvBack_ppt).performClick();
        assertNotNull(heard("#L#LINK_C_S_EndSpeech"));
        assertTrue(show.isFinishing());
        // Back closes only the show: the navigator stays open and no other screen is started.
        assertFalse(session.navigator.isFinishing());
        assertNull(AppRunner.nextStartedActivity());
    }

    /** The class server's broadcasts reach the show and the navigator from this app only. */
    @Test
    public void theServersBroadcastsAreTakenFromThisAppOnly() {
        // Two receivers, the show and the navigator, must be registered as app-only for each of
        // the server's two actions.
        assertEquals(2, ClassSession.appOnlyReceivers("iqclass.server.IqClassSocketServer.Message"));
        assertEquals(2, ClassSession.appOnlyReceivers("iqclass.server.IqClassSocketServer.Object"));
    }

    @Test
    public void theBackKeyEndsTheShowWhileTheBoardHasTheFocus() {
        assertTrue(show.pageBoard.requestFocusFromTouch()); // as a key or trackball user gives it
        show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        show.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNotNull(heard("#L#LINK_C_S_EndSpeech"));
        assertTrue(show.isFinishing());
    }

    @Test
    public void theCountdownClosesTheShowWhenNoPageComes() {
        // With no page pushed, 31 seconds of main-looper time are enough for the countdown to
        // close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(show.isFinishing());
    }

    @Test
    public void foldingTheToolsAwayBringsBackTheBoardTaps() {
        View title = show.findViewById(R.id.rltTittle_ppt);
        pickTool(R.id.imgvPen_ppt);
        drag(300, 300, 300, 300); // with the pen a tap is drawing
        assertEquals(View.VISIBLE, title.getVisibility());
        // A second tap on the pen-board button puts the tools away, so the tap below reaches the
        // board's own handling.
        show.findViewById(R.id.imgvPenBoard_ppt).performClick();
        drag(300, 300, 300, 300); // with no tool a tap shows or hides the title bar
        assertEquals(View.GONE, title.getVisibility());
    }

    /** The PC tells the page count, then pushes one image per colour as it does: ask, wait, stream. */
    private void pushPages(int pageCount, int... colors) throws Exception {
        // The count and the file name come in one command; the name becomes the start of the
        // title.
        session.pc.handle("#L#LINK_S_C_FilePageCount@" + pageCount + "@lesson.ppt");
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            // The announcement carries the PNG's byte size and a file name. The app must answer
            // ClientCanSendStream before the bytes are streamed.
            session.pc.handle("#P#ANDROID_PC_S_PushContent@1@" + png.size() + "@page" + i + ".png");
            assertNotNull(heard("#P#ANDROID_TS_PC_ClientCanSendStream"));
            stream(png.toByteArray());
            int pages = i + 1;
            // The next page is pushed only after the adapter holds this one, with up to 5 seconds
            // of waiting. pages copies i + 1 because the lambda needs an effectively final value.
            assertTrue(AppRunner.waitFor(() -> show.previewAdapter.getCount() == pages, 5000));
        }
        assertTrue(boardShows(colors[0], 400, 300));
    }

    /** A stroke from the teacher: the header, then count, red, blue, green, width and the points. */
    private void teacherStroke(int pageWidth, int pageHeight, int... xy) throws Exception {
        // The capacity is 8 bytes plus 4 per value. For 12 values, that is 6 points, it comes to
        // 56 bytes, and the header below sends this capacity as the byte count.
        ByteBuffer data = ByteBuffer.allocate(8 + 4 * xy.length).putInt(xy.length / 2).put(new byte[] {0, 0, (byte) 255, 4});
        for (int value : xy) {
            data.putInt(value);
        }
        session.pc.handle("#P#ANDROID_PC_S_TeacherDrawData@" + data.capacity() + "@" + pageWidth + "@" + pageHeight);
        stream(data.array());
    }

    private void stream(byte[] bytes) throws Exception {
        File file = new File("target/pushed.bin");
        Files.write(file.toPath(), bytes);
        // The PC side is handed the file's path, and the file is deleted once handle returns.
        session.pc.handle("stream " + file);
        file.delete();
    }

    /** The system creates or destroys the board's surface. */
    private void surface(boolean created) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(show.pageBoard).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            if (created) {
                // Every callback registered on the fake holder is called, as the system would do
                // for the board's SurfaceView.
                callback.surfaceCreated(holder);
            } else {
                callback.surfaceDestroyed(holder);
            }
        }
    }

    /** Spreads the pen board (once) and taps one of its tools. */
    private void pickTool(int id) {
        View penBoard = show.findViewById(R.id.imgvPenBoard_ppt);
        // The pen-board button is clicked only while its tag under its own id is "1"; otherwise
        // the tool is tapped directly.
        if ("1".equals(penBoard.getTag(R.id.imgvPenBoard_ppt))) {
            penBoard.performClick();
        }
        show.findViewById(id).performClick();
    }

    /** A finger drag on the board in steps of 50 px; the same start and end make a tap. */
    private void drag(float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        AppRunner.touch(show.pageBoard, down, MotionEvent.ACTION_DOWN, fromX, fromY);
        // The cast applies to the larger distance before the division by 50. So a 75 px drag gives
        // one move, and anything under 50 px gives only down and up.
        int steps = (int) Math.max(Math.abs(toX - fromX), Math.abs(toY - fromY)) / 50;
        for (int i = 1; i <= steps; i++) {
            AppRunner.touch(show.pageBoard, down, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
        }
        AppRunner.touch(show.pageBoard, down, MotionEvent.ACTION_UP, toX, toY);
        // Pending main-looper work runs after the lift, so the drag's effects are in place before
        // the checks.
        AppRunner.pump(0);
    }

    private boolean boardShows(int color, int x, int y) {
        // Polls the pixel for up to 10 seconds.
        return AppRunner.waitFor(() -> show.pageBoard.bitmap.getPixel(x, y) == color, 10000);
    }

    private int thumbnail(int position) {
        View cell = show.previewGrid.getChildAt(position);
        // Draws the cell into a bitmap of its own size and returns that bitmap's centre pixel.
        Bitmap bitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new android.graphics.Canvas(bitmap));
        return bitmap.getPixel(cell.getWidth() / 2, cell.getHeight() / 2);
    }

    /** The first command frame holding the text, waited for while the app runs. */
    private TeacherPc.Frame heard(String text) {
        TeacherPc.Frame[] frame = new TeacherPc.Frame[1];
        // The one-element array carries the result out of the lambda. The assignment inside the
        // condition keeps the last frame found, which is null if 5 seconds pass.
        AppRunner.waitFor(() -> (frame[0] = await(TeacherPc.COMMAND, text)) != null, 5000);
        return frame[0];
    }

    /** The first binary frame of the stream channel, waited for while the app runs. */
    private TeacherPc.Frame streamData() {
        TeacherPc.Frame[] frame = new TeacherPc.Frame[1];
        // A frame is accepted only if it is binary; the assert below fails with a message
        // otherwise.
        AppRunner.waitFor(() -> (frame[0] = await(TeacherPc.STREAM, null)) != null && frame[0].binary(), 5000);
        assertTrue("no stroke data", frame[0] != null && frame[0].binary());
        return frame[0];
    }

    private TeacherPc.Frame await(String channel, String text) {
        try {
            // The InterruptedException is rethrown unchecked so the call fits inside the lambdas
            // given to waitFor.
            return session.pc.await(channel, text, 0);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void aPagePushedAfterALongTeacherStrokeIsAddedOnce() throws Exception {
        pushPages(2, Color.BLUE);
        int width = show.pageBoard.bitmap.getWidth();
        int height = show.pageBoard.bitmap.getHeight();
        // 33000 pairs make 8 + 264000 = 264008 bytes, which is above 262144.
        int[] xy = new int[2 * 33000]; // 8 + 8 * 33000 bytes: more than one 256 KB chunk
        for (int i = 0; i < xy.length; i += 2) {
            // x runs from 100 to 299 and then repeats, always at y 200.
            xy[i] = 100 + (i / 2) % 200;
            xy[i + 1] = 200;
        }
        teacherStroke(width, height, xy);
        assertTrue(AppRunner.waitFor(() -> show.pageBoard.currentPage.items.size() == 1, 10000));
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        session.pc.handle("#P#ANDROID_PC_S_PushContent@1@" + png.size() + "@page1.png");
        assertNotNull(heard("#P#ANDROID_TS_PC_ClientCanSendStream"));
        stream(png.toByteArray());
        assertTrue(AppRunner.waitFor(() -> show.previewAdapter.getCount() >= 2, 5000));
        // One more second of main-looper time gives a duplicate add the chance to appear, and the
        // count must still be exactly 2.
        AppRunner.pump(1000);
        assertEquals(2, show.previewAdapter.getCount());
    }
}
