package app.board;

import android.app.Activity;
import android.widget.EditText;

import com.bratalix.veldarel.R;
import com.bratalix.veldarel.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher activity in its host, Robolectric, follows each activity it starts,
 * prints each screen's texts (each help page in turn) and saves target/screens/n-Activity.png.
 * With -Dserver=ADDRESS the address is typed into the login screen's server field and Enter is
 * pressed.
 * With -Dstart=board it starts the whiteboard instead, draws one stroke and saves the board.
 * Run: mvn -q test -Dtest=StartApp [-Dserver=127.0.0.1 | -Dstart=board]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class StartApp {

    private int screen = 0;

    @Test
    public void start() throws Exception {
        AppRunner.loopbackDevice();
        if ("board".equals(System.getProperty("start"))) {
            board();
            return;
        }
        String server = System.getProperty("server");
        Activity activity = AppRunner.launch(SplashActivity.class, null);
        while (activity != null) {
            AppRunner.pump(500);
            show(activity);
            if (activity instanceof HelpActivity) {
                ContainerView pages = activity.findViewById(R.id.vwpgr1_Help);
                for (int page = 1; page < 5; page++) {
                    pages.setCurrentItem(page);
                    AppRunner.pump(100);
                    show(activity);
                }
                activity.findViewById(R.id.txtvStartWork_Help).performClick();
            } else if (activity instanceof LaunchActivity) {
                if (server == null) {
                    break;
                }
                EditText field = activity.findViewById(R.id.iqClassLoad_server_editText);
                field.setText(server);
                activity.findViewById(R.id.iqclass_load_ok).performClick();
            } else if (!(activity instanceof SplashActivity)) {
                break;
            }
            activity = AppRunner.follow(20000);
        }
    }

    /** The whiteboard: one stroke with the default pen; its buffer is what the board shows. */
    private void board() throws Exception {
        IqBoardActivity board = AppRunner.launch(IqBoardActivity.class, null);
        AppRunner.drag(board.view, 200, 200, 600, 400);
        File file = new File("target/screens/board.png");
        AppRunner.save(board.view.buffer, file);
        System.out.println("== Whiteboard: one stroke drawn with the pencil, " + board.view.page.items.size()
                + " item on the page (saved " + file + ")");
    }

    private void show(Activity activity) throws Exception {
        screen++;
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + screen + ": " + name);
        for (String text : AppRunner.texts(activity)) {
            System.out.println("   " + text);
        }
        File file = new File("target/screens/" + screen + "-" + name + ".png");
        AppRunner.screenshot(activity, file);
        System.out.println("   (saved " + file + ")");
    }
}
