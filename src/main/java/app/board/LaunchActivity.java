/*
 * Full-screen launch screen that restarts the socket services, checks external storage for sound,
 * starts an update download thread, chooses a load page and configures analytics. Focus changes
 * reapply the load page's language. A back press stops the TCP server, records the exit and kills
 * the process. onDestroy releases the load page's popup, bitmaps, socket and threads, and
 * unregisters each receiver whose flag says it is registered. registerUpdateReceiver and onDestroy
 * share the receiverRegistered flag, so the update receiver is registered at most once and
 * unregistered only when registered.
 */
package app.board;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

public class LaunchActivity extends NetworkAwareActivity {
	protected boolean initialized = true;
	private ServerSearchView modeHandler;
	AppUpdateChecker pushReceiver;
	UpdateReceiver updateReceiver;
	public static String studentUpdateIni = "IqClass_Student_Update.ini";
	public static String teacherUpdateIni = "IqClass_Teacher_Update.ini";
	
	/**
	 * Guards registerReceiver and unregisterReceiver for updateReceiver; Android throws if an
	 * unregistered receiver is unregistered.
	 */
	boolean receiverRegistered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN ,LayoutParams.FLAG_FULLSCREEN);	        

        // Fixed at 2 here, so the check further down always takes the StudentLoadPage branch.
        SplashState.splashType = 2;
        
        // Start server service
        IqClassSocketServer.stopServer(this);
        TcpSocketServer.startServer(this);
        
        LayoutInflater inflater = LayoutInflater.from(this);
        View rootView = inflater.inflate(R.layout.iq_class_load, null);
        
        String state = Environment.getExternalStorageState();
        // Sound is enabled only when external storage reports MEDIA_MOUNTED; a null state counts
        // as unavailable.
        boolean sdcardAvailable = (state != null && state.equals(Environment.MEDIA_MOUNTED));
        SessionState.enableSound = sdcardAvailable;
        
        setContentView(rootView);
        SessionState.isRegistered = false;
                
        UpdateDownloadThread downloadThread = new UpdateDownloadThread(this);
        downloadThread.start();
        
        if (SplashState.splashType != 3) {
        	if (SplashState.splashType == 1) {
                modeHandler = new IqClassLoadView(this, rootView);
                modeHandler.targetClass = IqClassTeacherModelAcitvity.class;
        	} else if (SplashState.splashType == 2) {
        		modeHandler = new StudentLoadPage(this, rootView);
        		modeHandler.targetClass = IqClassTeacherModelAcitvity.class;
        	}
        }
        // Set whichever load page was chosen above.
        SessionState.teacherActivityClass = IqClassTeacherModelAcitvity.class;
        
        // Initialize and start analytics
        initialized = true;
        AnalyticsHelper.init();
        StatService.setAppChannel(this, "", false);
		StatService.setLogSenderDelayed(0);
        StatService.setSessionTimeOut(30);
        StatService.setOn(this, 1);
		StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 1, true);
    }
	
	/**
	 * Callback invoked when window focus changes
	 */
	@Override
    public void onWindowFocusChanged(boolean gainedFocus) {
		// Only on gaining focus, and only when a load page was created.
		if (gainedFocus && modeHandler != null) {
			modeHandler.setLanguage();
		}
		super.onWindowFocusChanged(gainedFocus);
    }

	/**
	 * Registers the update receiver once for the update ini broadcast.
	 */
	static void registerUpdateReceiver(LaunchActivity activity) {
		// Needs an existing receiver that is not yet registered. The flag is set first, so a
		// second call does nothing.
		if (activity.updateReceiver != null && !activity.receiverRegistered) {
			activity.receiverRegistered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("updateapp.server.iniAction");
			activity.registerReceiver(activity.updateReceiver, filter);
		}
	}
	
	@Override
    public void onBackPressed() {
		// super is not called; killing the process replaces the normal finish.
		TcpSocketServer.stopServer(this);
		AnalyticsHelper.recordAppExit(this);
        int pid = Process.myPid(); // Get current process ID
        Process.killProcess(pid); // Kill the process
    }
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() { 
		// Teardown order: popup, bitmaps, UDP socket, the receive and search threads' stop flags,
		// receivers, dialogs, Wi-Fi receiver, then super.
		if (this.modeHandler.infoPopup != null) { 
			if (this.modeHandler.infoPopup.isShowing()) {
				this.modeHandler.infoPopup.dismiss();
			}
		}
		this.modeHandler.recycleBitmaps(); 
		if (this.modeHandler.udpSocket != null) {
			this.modeHandler.udpSocket.closeSocketByThread();
		}
		if (this.modeHandler.receiveThread != null) {
			this.modeHandler.receiveThread.isStop = true;
		}
		this.modeHandler.searchThread.stopSearch = true;
		if (this.updateReceiver != null && this.receiverRegistered) {
			unregisterReceiver(this.updateReceiver);
			this.receiverRegistered = false;
		}
		if (this.pushReceiver != null) { 
			AppUpdateChecker checker = this.pushReceiver;
			// The flag is cleared before unregistering, which mirrors the registration guard.
			if (checker.registered) {
				checker.registered = false;
				checker.context.unregisterReceiver(checker.downloadReceiver);
			}
		}
		if (this.updateReceiver != null) {
			if (this.updateReceiver.downloadDialog != null) {
				if (this.updateReceiver.downloadDialog.isShowing()) {
					this.updateReceiver.downloadDialog.dismiss();
				}
			}
			if (this.updateReceiver.updateDialog != null) {
				this.updateReceiver.updateDialog.dismiss();
			}
		}
		
		NetworkAwareActivity.WifiStateReceiver wifiReceiver = this.wifiReceiver;
		// The Wi-Fi receiver comes from NetworkAwareActivity and is unregistered only while its
		// flag shows it registered.
		if (wifiReceiver.isReceiverRegistered) {
			unregisterReceiver(this.wifiReceiver);
			wifiReceiver.isReceiverRegistered = false;
		}

		super.onDestroy();
	}

	private String ebookKey = "copyEbook"; 
}
