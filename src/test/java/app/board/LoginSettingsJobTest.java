/*
 * Drives the login screen's settings menu in a landscape 1280 by 800 dp configuration. Each test
 * starts a new app run from SplashActivity with help marked as shown, so the splash leads on to
 * LaunchActivity. menu opens the settings popup from the language icon, checks its visible labels,
 * clicks a row and returns the popup that row opened. pickLanguage uses menu to choose a language,
 * and the test then checks the screen texts. leave closes screens and stops the TCP socket server;
 * calling leave then start acts as a restart.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;
import com.bratalix.veldarel.SplashActivity;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings menu of the login screen: language, About, Help. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LoginSettingsJobTest {
    private Activity splash;
    private LaunchActivity login;

    /** A new process of the app, started from the launcher on a later run. */
    @Before
    public void start() throws Exception {
        AppRunner.loopbackDevice();
        AppRunner.resetLanguages();
        SessionState.markHelpShown(Robolectric.buildActivity(SplashActivity.class).get());
        splash = AppRunner.launch(SplashActivity.class, null);
        login = (LaunchActivity) AppRunner.follow(20000);
    }

    @After
    public void leave() {
        AppRunner.closeAll();
        TcpSocketServer.stopServer(AppRunner.app());
    }

    private static List<String> texts(PopupWindow popup) {
        List<String> out = new ArrayList<>();
        ViewGroup group = (ViewGroup) popup.getContentView();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only visible TextView children count, in layout order, so hidden rows do not show up
            // in the label lists.
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                out.add(((TextView) child).getText().toString());
            }
        }
        return out;
    }

    private PopupWindow popup() {
        return shadowOf(AppRunner.app()).getLatestPopupWindow();
    }

    /** Opens the settings menu, checks its labels and picks a row; returns the latest popup. */
    private PopupWindow menu(int row, List<String> labels) {
        login.findViewById(R.id.iqClassLoad_language_imageView).performClick();
        PopupWindow menu = popup();
        assertEquals(labels, texts(menu));
        menu.getContentView().findViewById(row).performClick();
        // Running the looper lets the row's click dismiss the menu and show its popup before the
        // checks.
        AppRunner.pump(0);
        assertFalse(menu.isShowing());
        // The latest popup is now the one the row opened, not the menu.
        return popup();
    }

    private void pickLanguage(int row, List<String> menuLabels, List<String> names) {
        PopupWindow dialog = menu(R.id.txtvLanuage, menuLabels);
        assertTrue(dialog.isShowing());
        assertEquals(names, texts(dialog));
        dialog.getContentView().findViewById(row).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void languageDialogRelabelsTheScreensAndTheChoiceSurvivesARestart() throws Exception {
        // After resetLanguages the login screen starts in English.
        assertEquals(List.of("Enter the server IP", "Enter"), AppRunner.texts(login));
        pickLanguage(R.id.txtvChineseSmp, List.of("Language", "About", "Help"),
                List.of("Simplified Chinese", "Traditional Chinese", "English"));
        assertEquals(List.of("请输入服务器IP", "进入"), AppRunner.texts(login));
        assertEquals("作业", LanguageManager.getLanStr("homeWork"));
        // Menu labels and language names follow the language just picked.
        pickLanguage(R.id.txtvChineseTrd, List.of("语言设置", "关于", "帮助"), List.of("简体中文", "繁体中文", "英文"));
        assertEquals(List.of("請輸入伺服器IP", "進入"), AppRunner.texts(login));
        assertEquals("作業", LanguageManager.getLanStr("homeWork"));

        // The language choice must survive leave and start, a new run of the app, so splash and
        // login come up in Traditional Chinese.
        leave();
        start();
        assertEquals(List.of("課堂", "歡迎使用互動課堂"), AppRunner.texts(splash));
        assertEquals(List.of("請輸入伺服器IP", "進入"), AppRunner.texts(login));
        assertEquals("作業", LanguageManager.getLanStr("homeWork"));

        pickLanguage(R.id.txtvEnglish, List.of("語言設定", "關於", "說明"), List.of("簡體中文", "繁體中文", "英文"));
        assertEquals(List.of("Enter the server IP", "Enter"), AppRunner.texts(login));
    }

    @Test
    public void aboutShowsAndHelpOpensThePagesAndReturns() {
        PopupWindow about = menu(R.id.txtvAbout, List.of("Language", "About", "Help"));
        assertTrue(about.isShowing());
        assertEquals("Classroom", texts(about).get(0));
        about.getContentView().findViewById(R.id.btnCancel).performClick();
        assertFalse(about.isShowing());

        menu(R.id.txtvHelp, List.of("Language", "About", "Help"));
        Intent started = shadowOf(login).peekNextStartedActivity();
        // Help is started with STARTON set to CALL_LOAD. Skipping help then only finishes it and
        // starts nothing, so the login screen stays open.
        assertEquals("CALL_LOAD", started.getStringExtra("STARTON"));
        Activity help = AppRunner.follow(20000);
        assertTrue(help instanceof HelpActivity);
        help.findViewById(R.id.txtvSkip_Help).performClick();
        assertTrue(help.isFinishing());
        assertNull(AppRunner.nextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
