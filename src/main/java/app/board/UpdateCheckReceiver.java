/*
 * Handles the broadcast for AppUpdateChecker by reading the downloaded update ini file and
 * comparing its newVersion date with the one already parsed. It then broadcasts the owner's
 * updateIntent with a can-update flag, adding the APK URL and a '#'-joined summary when the
 * downloaded date is later. On both paths it unregisters the owner's download receiver if it is
 * still registered.
 */
package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UpdateCheckReceiver extends BroadcastReceiver {
    final AppUpdateChecker owner;

    UpdateCheckReceiver(AppUpdateChecker updater) {
        super();
        owner = updater;
    }

    @Override
    public final void onReceive(Context ctx, Intent i) {
        owner.clearState();
        owner.iniReader = new IniReader("/mnt/sdcard/SampleApp/Download/newUpdate.ini");
        owner.iniReader.load();
        owner.updateInfo = owner.iniReader.getUpdateInfo();
        String curDate = owner.parsedUpdate.newVersion;
        String newDate = owner.updateInfo.newVersion;
        boolean compareFlag = false;
        // Both dates must be present, and the day counts are compared strictly, so a missing date
        // or the same day means no update.
        if (curDate != null && newDate != null) {
            if (DateUtil.toDayCount(curDate) < DateUtil.toDayCount(newDate)) {
                compareFlag = true;
            }
        }
        if (compareFlag) {
            final StringBuffer sb = new StringBuffer();
            // For example, old version A, new version B, date D and APK name N give "A#B#D#N".
            sb.append(owner.parsedUpdate.version).append("#").append(owner.updateInfo.version).append("#").append(owner.updateInfo.newVersion).append("#").append(owner.updateInfo.apkName);
            owner.extras.putBoolean(AppUpdateChecker.CAN_UPDATE_KEY, true);
            owner.extras.putString(AppUpdateChecker.APK_URL_KEY, owner.updateInfo.downloadUrl);
            owner.extras.putString(AppUpdateChecker.INI_DATA_KEY, sb.toString());
            owner.updateIntent.putExtras(owner.extras);
            owner.context.sendBroadcast(owner.updateIntent);
            // The flag is cleared before unregistering, so a repeated broadcast does not
            // unregister the receiver a second time.
            if (owner.registered) {
                owner.registered = false;
                owner.context.unregisterReceiver(owner.downloadReceiver);
            }
            return;
        } else {
            // Only the flag is written on this path; the owner's shared extras bundle is then sent
            // as it stands.
            owner.extras.putBoolean(AppUpdateChecker.CAN_UPDATE_KEY, false);
            owner.updateIntent.putExtras(owner.extras);
            owner.context.sendBroadcast(owner.updateIntent);
            if (owner.registered) {
                owner.registered = false;
                owner.context.unregisterReceiver(owner.downloadReceiver);
            }
        }
    }
}
