/*
 * Base activity that runs full screen, builds a loading dialog, and watches Wi-Fi and connectivity
 * broadcasts so that a Wi-Fi connection can trigger a reconnect to the class server. Static flags
 * in SessionState and SplashState decide whether the popup dialog exists and whether a reconnect
 * is attempted. Resume and pause are forwarded to two analytics services. onCreate must run before
 * releaseResources, which uses loadingDialog and wifiReceiver without null checks; calling
 * markExiting first makes releaseResources leave the socket and web servers running.
 */
package app.board;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.baidu.mobstat.StatService;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.webServer.IqClassWebOperator;
import com.veldarel.android.iqboard.language.International;

public class NetworkAwareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		loadingDialog = new LoadingTextDialog(this,
				International.getLanStr("IqClassInterEbook"), false);
		LoadingTextDialog dialog = loadingDialog;
		// The text is set again after construction and pushed into nameView only if that view
		// already exists.
		String text = dialog.text = International.getLanStr("IqClassInterEbook");
		if (dialog.nameView != null) {
			dialog.nameView.setText(text);
		}

		wifiReceiver = new WifiStateReceiver();
		// A new receiver always starts with the flag false, so registration happens here; the flag
		// then tells releaseResources whether unregistering is needed, since unregistering a
		// receiver that is not registered throws.
		if (!wifiReceiver.isReceiverRegistered) {
			IntentFilter filter = new IntentFilter();

			filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

			registerReceiver(wifiReceiver, filter);

			wifiReceiver.isReceiverRegistered = true;
		}

		// The popup exists only when splashType is 2; onStart repeats this test before refreshing
		// it, and releaseResources null-checks it.
		if (SplashState.splashType == 2) {
			popupDialog = new DrawingDialog(this);
			
		}

		AnalyticsHelper.start(this, AnalyticsHelper.ReportPolicy.E_UM_NORMAL);
	}

	protected WifiStateReceiver wifiReceiver;

	public DrawingDialog popupDialog;

	public final class WifiStateReceiver extends BroadcastReceiver {
		public boolean isReceiverRegistered = false;

		/**
		 * Drops the first broadcast this receiver gets, whatever its action.
		 */
		private boolean ignoreFirst = true;

		public WifiStateReceiver() {
			isReceiverRegistered = false;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (ignoreFirst) {
				ignoreFirst = false;
				return;
			}

			boolean isChange = false;

			// A Wi-Fi state change sets isChange, which skips the block below, so such intents
			// never lead to a reconnect.
			if (WifiManager.WIFI_STATE_CHANGED_ACTION
					.equals(intent.getAction())) {
				isChange = !isChange;

				intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			}

			// Only a network-state intent whose NetworkInfo is CONNECTED reaches reconnectNetwork;
			// a DISCONNECTED state or a connectivity-action intent does nothing.
			if (!isChange) {
				if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent
						.getAction())) {
					NetworkInfo info = (NetworkInfo) intent
							.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

					if (info != null) {
						isChange = isChange
								|| info.getState() == NetworkInfo.State.CONNECTED;

						if (isChange) {
							reconnectNetwork();
						}
					}
				}
			}
		}
	}

	protected boolean isReconnectPending = false;

	/**
	 * reconnectNetwork does nothing while this is null.
	 */
	protected LoadingDialog reconnectTask;

	@Override
	protected void onStart() {
		super.onStart();

		if (SplashState.splashType == 2) {
			if (SessionState.tipEnabled) {
				popupDialog.refresh();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onResume(this);
		StatService.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

		AnalyticsHelper.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * Acts only for a student who is not connected, with Wi-Fi enabled and a reconnect task set;
	 * SessionState is asked to connect before the task is told to reconnect.
	 */
	public final void reconnectNetwork() {
		if (!SessionState.isConnect && !SessionState.isTeacher) {
			if (NetUtils.isWifiEnabled2(this)) {
				if (this.reconnectTask != null) {
					SessionState.connectToServer();
					this.reconnectTask.reconnect();
				}
			}
		}
	}

	public void markExiting() {
		this.isExiting = true;
	}

	public void releaseResources() {
		if (this.isExiting == false) {
			IqClassSocketServer.stopServer(this);
			IqClassWebOperator.exitWeb(this);
		}

		if (popupDialog != null) {
			if (popupDialog.isShowing()) {
				popupDialog.dismiss();

				// Any pending dismiss-timer task is removed and its flag cleared so it does not
				// run after the popup is dismissed.
				if (popupDialog.dismissTimer.running) {
					popupDialog.dismissTimer.handler
							.removeCallbacks(popupDialog.dismissTimer.task);
					popupDialog.dismissTimer.running = false;
				}
			}

		}
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}

		// Each receiver is unregistered only when its flag says so, and the flag is then cleared,
		// so a second call to releaseResources unregisters nothing.
		if (this.isNetworkRegistered && this.networkReceiver != null) {
			this.unregisterReceiver(this.networkReceiver);
			this.isNetworkRegistered = false;
		}

		if (this.isConnectivityRegistered && this.connectivityReceiver != null) {
			this.unregisterReceiver(this.connectivityReceiver);
			this.isConnectivityRegistered = false;
		}

		if (wifiReceiver.isReceiverRegistered) {
			this.unregisterReceiver(wifiReceiver);
			wifiReceiver.isReceiverRegistered = false;
		}
	}

	public static boolean isActive = false;

	public static boolean isRegistered = false;

	public static boolean isFinishing = false;

	public boolean isExiting = false;

	public BroadcastReceiver networkReceiver;

	public boolean isNetworkRegistered = false;

	public BroadcastReceiver connectivityReceiver;

	public boolean isConnectivityRegistered = false;

	public LoadingTextDialog loadingDialog;

}
