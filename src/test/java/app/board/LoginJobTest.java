package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.example.project.veldarel.iqclick.socket.UdpRecvData;
import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;
import com.veldarel.android.iqboard.language.International;
import com.veldarel.iqlink.PPTShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import pc.TeacherPc;

/** The login screen finds the classroom PC stand-in, logs in to it, and logs in again after a lost link. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    private TeacherPc pc;
    private Activity screen;
    private EditText field;

    @Before
    public void startPc() throws Exception {
        AppRunner.closeAll(); // screens left open by earlier tests hold the search port
        // a new process: no saved servers read yet, not connected
        LoadedDeviceStore.loadedIps.setLength(0);
        LoadedDeviceStore.loadedClasses.setLength(0);
        SessionState.isConnect = false;
        SessionState.isTeacher = false;
        pc = new TeacherPc("Class 1", "Teacher", "Math");
        pc.start();
        AppRunner.loopbackDevice();
    }

    @After
    public void stopPc() {
        AppRunner.closeAll();
        pc.stop();
    }

    private void openLogin() {
        screen = AppRunner.launch(LaunchActivity.class, null);
        field = screen.findViewById(R.id.iqClassLoad_server_editText);
    }

    private void enter(String address) {
        field.setText(address);
        screen.findViewById(R.id.iqclass_load_ok).performClick();
    }

    /** Pumps the app until the stand-in has received a frame holding the text. */
    private boolean received(String channel, String text, long ms) {
        return AppRunner.waitFor(() -> {
            try {
                // A timeout of 0 only checks what has already arrived; the waiting is done by
                // waitFor. An interrupt counts as not yet received.
                return pc.await(channel, text, 0) != null;
            } catch (InterruptedException e) {
                return false;
            }
        }, ms);
    }

    private boolean toast(String text) {
        return AppRunner.waitFor(() -> ShadowToast.showedToast(text), 5000);
    }

    @Test
    public void searchListsTheStandInAndPickingItFillsTheField() {
        openLogin();
        assertTrue("no search", received(TeacherPc.UDP, "#R#ANDROIDR_Client_Search@2", 10000));
        PopupWindow[] list = new PopupWindow[1];
        // The field is clicked on each poll because the list popup may not show until a server has
        // been found; the latest popup window is taken from the application shadow.
        assertTrue("no server list", AppRunner.waitFor(() -> {
            field.performClick();
            list[0] = shadowOf(AppRunner.app()).getLatestPopupWindow();
            return list[0] != null && list[0].isShowing();
        }, 10000));
        ListView rows = (ListView) list[0].getContentView();
        TextView row = rows.getAdapter().getView(0, null, rows).findViewById(R.id.iqClassLoadServerList_textview);
        // Rows show the address after two leading spaces; picking one closes the popup and puts
        // the bare address in the field.
        assertEquals("  127.0.0.1", row.getText().toString());
        row.performClick();
        assertFalse(list[0].isShowing());
        assertEquals("127.0.0.1", field.getText().toString());
    }

    @Test
    public void typedAddressLogsInBothChannelsOpensTheNavigatorAndIsOfferedAgain() throws Exception {
        openLogin();
        enter("127.0.0.1");
        assertTrue(received(TeacherPc.COMMAND, "#R#ANDROIDR_S_PC_StuCommandLogin@1", 15000));
        // The screen is then busy (its looper does not run) while the login goes on: the LoginOK
        // that answers the final login must still find its listener.
        Thread.sleep(4000);
        Activity navigator = AppRunner.follow(15000);
        assertTrue(navigator instanceof IqClassTeacherModelAcitvity);
        // Both frames arrived before the navigator opened, so a zero timeout is enough.
        assertNotNull(pc.await(TeacherPc.STREAM, "#R#ANDROIDR_S_PC_StuStreamLogin@1", 0));
        assertNotNull(pc.await(TeacherPc.COMMAND, "#R#ANDROIDR_S_PC_StuLogin@1@2", 0));
        assertTrue(SessionState.isConnect);
        AppRunner.closeAll();
        // Reopening the login screen shows the last address used.
        openLogin();
        assertEquals("127.0.0.1", field.getText().toString());
    }

    @Test
    public void refusedLoginShowsTheCodesOwnMessageAndBadAddressesAskForOne() throws Exception {
        pc.handle("autologin off");
        openLogin();
        enter("127.0.0.1");
        assertTrue(received(TeacherPc.COMMAND, "#R#ANDROIDR_S_PC_StuLogin@1@2", 20000));
        // Failure code 3 must show the studentLimit text from LanguageResources; the pump gives
        // the toast time before the next try.
        pc.handle("#R#ANDROIDR_PC_TS_LoginFail@3");
        assertTrue(toast(LanguageResources.getLanStr("studentLimit")));
        AppRunner.pump(1000);

        enter("127.0.0.1");
        assertTrue(received(TeacherPc.COMMAND, "#R#ANDROIDR_S_PC_StuLogin@1@2", 20000));
        // Code 6 must show only AD_noNumber, not the other two messages, and must not start any
        // screen.
        pc.handle("#R#ANDROIDR_PC_TS_LoginFail@6");
        assertTrue(toast(International.getLanStr("AD_noNumber")));
        AppRunner.pump(500);
        assertFalse(ShadowToast.showedToast(International.getLanStr("AD_Beike")));
        assertFalse(ShadowToast.showedToast(International.getLanStr("AD_otherQuesstion")));
        assertNull(AppRunner.nextStartedActivity());

        // An address with an octet over 255 gets the InValidIP toast, and the field is reset to
        // the InputServerIP prompt text.
        enter("127.0.0.300");
        assertEquals(International.getLanStr("InValidIP"), ShadowToast.getTextOfLatestToast());
        assertEquals(International.getLanStr("InputServerIP"), field.getText().toString());
        // Clearing the toast shadow makes sure the next latest toast comes from the empty address.
        ShadowToast.reset();
        enter("");
        assertEquals(International.getLanStr("InValidIP"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostLinkShowsDisconnectedAndWifiBackLogsInAgain() throws Exception {
        screen = AppRunner.login("127.0.0.1", 20000);
        assertNotNull(pc.await(TeacherPc.COMMAND, "#R#ANDROIDR_S_PC_StuLogin@1@2", 0));
        assertTrue(SessionState.isConnect);
        pc.handle("drop");
        assertTrue("still connected", AppRunner.waitFor(() -> !SessionState.isConnect, 10000));
        // Opening the PPT show while disconnected only shows the connectServer toast and starts
        // nothing.
        screen.findViewById(R.id.lnrPPTShow_ppt).performClick();
        assertEquals(International.getLanStr("connectServer"), ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextStartedActivity());

        // The network comes back (the receiver skips the first, sticky, broadcast)
        AppRunner.app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        AppRunner.app().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        // A fresh StuLogin on the command channel shows the app logged in again by itself after
        // the Wi-Fi broadcasts.
        assertTrue(received(TeacherPc.COMMAND, "#R#ANDROIDR_S_PC_StuLogin@1@2", 20000));
        assertTrue("not logged in again", AppRunner.waitFor(() -> SessionState.isConnect, 10000));
        screen.findViewById(R.id.lnrPPTShow_ppt).performClick();
        assertEquals(PPTShowActivity.class.getName(), AppRunner.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedServersAreReadAgainWithoutDoubling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadedDeviceStore.saveLoadedDevice(activity, server("127.0.0.1", "Class 1"));
        LoadedDeviceStore.loadDevices(activity);
        // Loading twice must not list the first server twice. A save after loading must add to the
        // list, not replace it, so the final load holds both servers in save order.
        LoadedDeviceStore.loadDevices(activity); // the login screen built a second time
        LoadedDeviceStore.saveLoadedDevice(activity, server("127.0.0.2", "Class 2"));
        UdpRecvData[] saved = LoadedDeviceStore.loadDevices(activity);
        assertEquals(2, saved.length);
        assertEquals("127.0.0.1", saved[0].ip);
        assertEquals("127.0.0.2", saved[1].ip);
        assertEquals("Class 2", saved[1].className);
    }

    private static UdpRecvData server(String ip, String className) {
        UdpRecvData data = new UdpRecvData();
        data.ip = ip;
        data.className = className;
        return data;
    }
}
