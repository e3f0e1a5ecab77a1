/*
 * Receives the "updateapp.server.iniAction" broadcast and either ignores it, shows a warning toast
 * or shows an update prompt. The prompt is built from '#'-separated ini data. Fields 0 to 2 are
 * the current version, new version and release time, and field 3 goes into
 * AppConfig.sServerAddress. The dialogs it creates are public so LaunchActivity.onDestroy can
 * dismiss them.
 */
package app.board;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.veldarel.android.iqboard.language.International;

public final class UpdateReceiver extends BroadcastReceiver {
	
	private boolean updateBlocked;
	private Context appContext;
	public Dialog updateDialog;
	public DownloadDialog downloadDialog;
	
	public UpdateReceiver(LaunchActivity launchActivity, boolean blocked) {
		// Always starts false, whatever the blocked argument is.
		this.updateBlocked = false;
		this.appContext = launchActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("updateapp.server.iniAction")) {
			Bundle extras = intent.getExtras();
			boolean update = extras.getBoolean(AppUpdateChecker.CAN_UPDATE_KEY);
			// With no update available, the broadcast is ignored while updateBlocked is false;
			// otherwise a centred long toast is shown.
			if (!update) {
				if (!this.updateBlocked) {
					return;
				}
				Toast warningToast = Toast.makeText(context, International.getLanStr("IqClassCanNoUpData"), Toast.LENGTH_LONG);
				warningToast.setGravity(Gravity.CENTER, 0, 0);
				warningToast.show();
				return;
			}
			
			String iniData = extras.getString(AppUpdateChecker.INI_DATA_KEY);
			if (iniData == null) {
				return;
			}
			String urlValue = extras.getString(AppUpdateChecker.APK_URL_KEY);
			// Needs at least four '#' fields: "a#b#c#d" gives current a, new b, time c and server
			// address d. Fewer fields throw ArrayIndexOutOfBoundsException.
			String[] iniItems = iniData.split("#");
			
			// The APK URL extra replaces AppConfig.sServerName only when present.
			if (urlValue != null) {
				AppConfig.sServerName = urlValue;
			}
			AppConfig.sServerAddress = iniItems[3];
			
			// Created before the prompt is shown, so it exists for the dialog listeners and for
			// teardown in LaunchActivity.onDestroy.
			this.downloadDialog = new DownloadDialog(this.appContext);
			
			// Build update notification dialog
			String currentVersion = iniItems[0];
			String targetVersion = iniItems[1];
			String releaseDate = iniItems[2];
			StringBuffer infoMsg = new StringBuffer();
			infoMsg.append(International.getLanStr("IqClassCurrentVersion") + ":")
				   .append(currentVersion).append("\n")
				   .append(International.getLanStr("IqClassNewVersion") + ":")
				   .append(targetVersion).append("\n")
				   .append(International.getLanStr("IqClassUpdataTime") + ":")
				   .append(releaseDate).append("\n")
				   .append(International.getLanStr("IsUpData"));
			
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
				.setTitle(International.getLanStr("IqClassApkUpdata"))
				.setMessage(infoMsg.toString())
				.setPositiveButton(
					International.getLanStr("IqClassUpData"),
					new DownloadConfirmListener(this))
				.setNegativeButton(
					International.getLanStr("IqClassNuUpData"), 
					new DialogDismissListener(this));
			
			// Stored so LaunchActivity can dismiss it on destroy.
			this.updateDialog = dialogBuilder.create();
			this.updateDialog.show();
		}
	}
}
