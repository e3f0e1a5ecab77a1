package app.board;

import android.app.Activity;

import com.example.project.veldarel.iqclick.socket.UdpRecvData;

import java.io.File;

/**
 * Saves the chosen server when a result is reported and then launches the next screen.
 */
final class ItemActionListener implements LoadingDialog.DialogCallback {
	// Search view whose selection is handled
	final ServerSearchView owner;

	ItemActionListener(ServerSearchView owner) {
		this.owner = owner;
	}

	@Override
	public void onStateChanged(int code) {
		// Code 2 skips both saving and launching.
		if (code == 2) {
			return;
		}

		// hintColor is the index into serverDataList. -1 or an empty list falls back to
		// SessionState.ip with the class title.
		UdpRecvData deviceInfo;

		// Check if a specific device was selected
		if (owner.hintColor == -1 || owner.serverDataList.size() == 0) {
			// No specific device selected, create device info from shared state
			deviceInfo = new UdpRecvData();
			deviceInfo.ip = SessionState.ip;
			deviceInfo.className = owner.classTitle;

			// context must be an Activity or the cast throws.
			LoadedDeviceStore.saveLoadedDevice(((Activity) owner.context), deviceInfo);
		} else {
			deviceInfo = owner.serverDataList.get(owner.hintColor);
			LoadedDeviceStore.saveLoadedDevice(((Activity) owner.context), deviceInfo);
		}

		if (SplashState.splashType == 2) {
			// The result of the check is not used
			File homeworkDir = new File("/mnt/sdcard/SchoolApp/studentHomeWork/");
			homeworkDir.exists();
		}

		// Runs for every code but 2, always after the device is saved.
		owner.launchTargetActivity();
	}

	@Override
	public void onIdle() {
	}
}
