/*
 * Runs the update check off the main thread when Wi-Fi is on. It picks the teacher or student
 * update ini by splash type and deletes a stale newUpdate.ini. It then attaches a new checker and
 * receiver to the activity and registers the receiver.
 */
package app.board;

import android.content.Context;

import com.veldarel.android.iqboard.language.International;

import java.io.File;

final class UpdateDownloadThread extends Thread {
	final LaunchActivity owner;

	UpdateDownloadThread(LaunchActivity activity) {
		this.owner = activity;
	}

	@Override
	public final void run() {
		super.run();
		if (NetUtils.isWifiEnabled2((Context) owner)) {
			String initFile = "/mnt/sdcard/BrataLix/";
			if (SplashState.splashType == 1) {
				initFile = initFile + LaunchActivity.teacherUpdateIni;
			} else if (SplashState.splashType == 2) {
				initFile = initFile + LaunchActivity.studentUpdateIni;
			}
			File iniFile = new File(DownloadHelper.downloadDir + "newUpdate.ini");
			if (iniFile.exists()) {
				iniFile.delete();
			}
			AppUpdateChecker.title = International
					.getLanStr("IqClassNewApkDownLoad");

			owner.pushReceiver = new AppUpdateChecker(owner, initFile);
			owner.updateReceiver = new UpdateReceiver(owner, false);
			LaunchActivity.registerUpdateReceiver(owner);
		}
	}
}
