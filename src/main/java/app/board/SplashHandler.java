/*
 * On message 1, cancels the splash activity's timer and moves on. A first launch opens
 * HelpActivity with STARTON set to CALL_SPLASH and marks help as shown; later launches open
 * LaunchActivity. The splash activity then finishes.
 */
package app.board;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.bratalix.veldarel.SplashActivity;

public final class SplashHandler extends Handler {
	final SplashActivity activity;

	public SplashHandler(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Message codes other than 1 are ignored.
		switch (msg.what) {
		case 1:
			SplashActivity.getTimer(activity).cancel();

			Intent intent = new Intent();

			if (SessionState.isFirstLaunch(activity)) {
				intent.setClass(activity, HelpActivity.class);
				intent.putExtra("STARTON", "CALL_SPLASH");
				SessionState.markHelpShown(activity);
			} else {
				intent.setClass(activity, LaunchActivity.class);
			}

			activity.startActivity(intent);
			activity.finish();
			break;
		}
	}
}
