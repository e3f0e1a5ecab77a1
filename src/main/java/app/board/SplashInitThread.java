/*
 * Runs the splash screen's startup work off the UI thread and marks loading finished at the end.
 * It creates the app directories, optionally replaces the splash type's update INI with the
 * bundled asset, loads the language choice and its string tables, then starts the web server IP
 * operator and clears the PNG cache.
 */
package app.board;

import com.bratalix.veldarel.SplashActivity;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.webServer.WebServerIpOperator;
import com.veldarel.android.iqboard.language.International;
import com.veldarel.android.iqboard.language.ReadLanguageAttr;

import java.io.File;

public final class SplashInitThread extends Thread {
    final SplashActivity splashActivity;

    public SplashInitThread(final SplashActivity paramSplashActivity) {
        super();
        this.splashActivity = paramSplashActivity;
    }

    public final void run() {
        IqClassSocketServer.noOpSecond();
        SplashActivity activity = splashActivity;
        SplashActivity.createAppDirectories();
        // splashType 1 uses the teacher INI and 2 the student INI; the old copy is deleted so the
        // asset copy replaces it.
        if (BuildFlags.refreshSplashFile) {
            String fileName = null;
            if (SplashState.splashType == 1) {
                fileName = SplashActivity.TEACHER_UPDATE_INI;
            } else if (SplashState.splashType == 2) {
                fileName = SplashActivity.STUDENT_UPDATE_INI;
            }
            String path = "/mnt/sdcard/BrataLix/" + fileName;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            SystemUtil.copyAssetToFile(activity, fileName, "/mnt/sdcard/BrataLix/", fileName);
        }
        // Must run before anything calls getLanStr; until then it returns "". The stored choice
        // is loaded, as the first focus gain may come before or after this thread.
        LanguageHelper.getInstance().iLangID = new ReadLanguageAttr(activity).readLanguage();
        LanguageResources.getInstance().localRegion();
        International.getInstance().localRegion();
        new WebServerIpOperator(splashActivity);
        CacheCleaner.clearPngCache(splashActivity);
        // Signals the end only after all steps above have run.
        SplashActivity.markLoadFinished();
    }
}
