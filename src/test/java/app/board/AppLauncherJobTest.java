package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import wu.testandroidscreenshot.MainActivity;
import wu.testandroidscreenshot.R;

/** The app-launcher grid of wu MainActivity's button: show, add, launch, remove, save. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncherJobTest {

    @Test
    public void gridAddsLaunchesRemovesAndKeepsApps() {
        install("org.example.paint", "Paint", true);
        install("org.example.notes", "Notes", true);
        install("org.example.service", "Service", false);
        prefs().edit().putString("apkInfo", "org.example.paint").commit();

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ApkInfoDialog grid = open(first.get());
        assertEquals(List.of("Paint", ApkInfoDialog.addLabel), labels(grid.appList));

        tap(grid.gridView, 1);      // the add cell opens the picker of launchable apps
        AppPickerDialog picker = grid.pickerDialog;
        assertTrue(picker.isShowing());
        assertEquals(List.of("Notes", "Paint"), labels(sorted(picker.apps)));
        tap(pickerGrid(picker), picker.apps.indexOf(byName(picker.apps, "Notes")));
        assertEquals(List.of("Paint", "Notes", ApkInfoDialog.addLabel), labels(grid.appList));

        tap(grid.gridView, 1);      // a tap launches the app
        assertEquals("org.example.notes", AppRunner.nextStartedActivity().getComponent().getPackageName());

        grid.mainView.findViewById(R.id.apk_info_title_edit_layout1).performClick();
        tap(grid.gridView, 0);      // in edit mode a tap removes the app
        assertEquals(List.of("Notes", ApkInfoDialog.addLabel), labels(grid.appList));

        grid.close();
        first.pause().stop().destroy();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of("Notes", ApkInfoDialog.addLabel), labels(open(second.get()).appList));
        second.pause().stop().destroy();
    }

    /** A saved app that is no longer installed is left out; removing the last app clears the saved list. */
    @Test
    public void uninstalledAppIsDroppedAndEmptyListIsCleared() {
        install("org.example.paint", "Paint", true);
        prefs().edit().putString("apkInfo", "org.example.gone###org.example.paint").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ApkInfoDialog grid = open(controller.get());
        assertEquals(List.of("Paint", ApkInfoDialog.addLabel), labels(grid.appList));
        grid.mainView.findViewById(R.id.apk_info_title_edit_layout1).performClick();
        tap(grid.gridView, 0);
        controller.pause().stop().destroy();
        assertNull(prefs().getString("apkInfo", null));
    }

    /** A kept app that has no launcher activity: the tap opens nothing and the grid stays. */
    @Test
    public void tappingAnAppWithNoLauncherOpensNothing() {
        install("org.example.service", "Service", false);
        PackageInfo info = shadowOf(AppRunner.app().getPackageManager()).getInternalMutablePackageInfo("org.example.service");
        info.applicationInfo.className = "org.example.service.ServiceApp";
        shadowOf(AppRunner.app()).checkActivities(true);
        prefs().edit().putString("apkInfo", "org.example.service").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ApkInfoDialog grid = open(controller.get());
        assertEquals(List.of("Service", ApkInfoDialog.addLabel), labels(grid.appList));
        tap(grid.gridView, 0);
        assertNull(AppRunner.nextStartedActivity());
        assertTrue(grid.isShowing());
        controller.pause().stop().destroy();
    }

    private static SharedPreferences prefs() {
        return AppRunner.app().getSharedPreferences(MainActivity.class.getName(), Context.MODE_PRIVATE);
    }

    private static void install(String name, String label, boolean launchable) {
        ShadowPackageManager pm = shadowOf(AppRunner.app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(name, name + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    private static ApkInfoDialog open(MainActivity activity) {
        activity.findViewById(R.id.readScreenImg).performClick();
        ApkInfoDialog dialog = (ApkInfoDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.waitFor(() -> dialog.appAdapter != null, 5000));
        AppRunner.pump(0);
        return dialog;
    }

    private static GridView pickerGrid(AppPickerDialog picker) {
        return picker.findViewById(R.id.apkInfo_gridview);
    }

    private static void tap(GridView grid, int position) {
        AppRunner.pump(0);
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppRunner.pump(0);
    }

    private static AppInfo byName(List<AppInfo> apps, String label) {
        return apps.stream().filter(a -> a.label.equals(label)).findFirst().get();
    }

    private static List<AppInfo> sorted(List<AppInfo> apps) {
        List<AppInfo> out = new ArrayList<>(apps);
        out.sort((a, b) -> a.label.compareTo(b.label));
        return out;
    }

    private static List<String> labels(List<AppInfo> apps) {
        List<String> out = new ArrayList<>();
        for (AppInfo app : apps) {
            out.add(app.label);
        }
        return out;
    }
}
