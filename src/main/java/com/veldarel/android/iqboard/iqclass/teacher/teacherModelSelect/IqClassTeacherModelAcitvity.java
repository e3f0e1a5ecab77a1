/*
 * Runs the teacher navigator screen. onCreate inflates the navigator layout, decodes its icon
 * bitmaps and builds a TeacherViewController. It also hands its view and context to static fields
 * of the socket server, message handler and file sender, registers two broadcast receivers and
 * starts the socket server when its static flag says it is stopped. Every click goes to onClick,
 * which passes it to the inner OperatorMethodClass; that class looks up a handler for the view id
 * and invokes it by reflection. Taking a photo spans two calls: OnMobileBoothClick stores an
 * output Uri on photoDialog and starts the camera with request code 27, then onActivityResult
 * reads the photo from that Uri into the photo grid. onDestroy tears down dialogs, receivers and
 * bitmaps, so it relies on the fields onCreate set.
 */
package com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.webServer.IqClassWebOperator;
import com.veldarel.android.iqboard.language.IQLanguageDialog;
import com.veldarel.android.iqboard.language.International;
import com.veldarel.android.iqboard.language.ReadLanguageAttr;
import com.veldarel.iqlink.PPTShowActivity;

import app.board.ActionDialog;
import app.board.AnalyticsHelper;
import app.board.SplashState;
import app.board.ApkInfoDialog;
import app.board.BackToClassClickListener;
import app.board.BackCancelListener;
import app.board.SessionState;
import app.board.DelayTimer;
import app.board.ExitCancelListener;
import app.board.ImageUtils;
import app.board.AppUpdateChecker;
import app.board.ExitClickListener;
import app.board.CameraUtils;
import app.board.FileSendThread;
import app.board.IqClassMessageHandler;
import app.board.LanguageChangeListener;
import app.board.LanguageResources;
import app.board.LoadingDialog;
import app.board.LoadingTextDialog;
import app.board.ModelHost;
import app.board.NamePopupWindow;
import app.board.NetworkAwareActivity;
import app.board.ObjectReceiver;
import app.board.Offsets;
import app.board.MessageDispatcher;
import app.board.MiscUtils;
import app.board.PlaceholderHolder;
import app.board.ConfirmPopup;
import app.board.ScreenCaptureThread;
import app.board.SocketMessage;
import app.board.StudentPushHandler;
import app.board.TeacherMessageReceiver;
import app.board.TeacherModelActionListener;
import app.board.TeacherModelExitListener;
import app.board.TeacherModelListener;
import app.board.TeacherModelPopup;
import app.board.TeacherPhotoDialog;
import app.board.TeacherViewController;
import app.board.TouchBoardActivity;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class IqClassTeacherModelAcitvity extends NetworkAwareActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance of the activity; resetModel sets it back to 0.
	 */
	public static int currentMode = 0;
	public View mainView;
	private ImageView connectImage;
	private ImageView langSettingImage;
	private ImageView logoImage;
	private Bitmap connectBitmap, disconnectBitmap;
	private Bitmap langSettingBitmap;
	private Bitmap logoBitmap;
	private OperatorMethodClass operatorMethods;
	private ReadLanguageAttr languageAttr;
	private int windowHeight, windowWidth;
	public TeacherViewController teacherViewController;
	private SocketMessage socketMessage;
	private LinearLayout pptShowLayout = null;
	private LinearLayout mobileBoothLayout = null;
	private ImageView pptShowImage = null;
	private ImageView mobileBoothImage = null;
	private Bitmap pptShowBitmap = null;
	private Bitmap mobileBoothBitmap = null;
	private TextView pptShowText = null;
	private TextView mobileBoothText = null;
	private IQLanguageDialog languageDialog = null;
	/**
	 * Only created when SessionState.isRegistered is false. onStart, finish and onDestroy use it
	 * under the same check, so that flag must keep its value while the activity lives.
	 */
	public ScreenCaptureThread screenCaptureThread;
	private boolean loaded = false;
	private int selectedIndex = -1;
	private String username = "username";
	private PlaceholderHolder placeholderHolder1 = null;
	private PlaceholderHolder placeholderHolder2 = null;
	private PlaceholderHolder placeholderHolder3 = null;
	/**
	 * clickKeTang and clickBeiKe clear this flag, and while it is false onBackPressed returns
	 * before it shows the exit dialog.
	 */
	private boolean backAllowed = true;
	/**
	 * Created in onCreate and posted once with a 500 ms delay; onBackPressed ignores back presses
	 * until its finished flag is set.
	 */
	private DelayTimer delayTimer;
	private static boolean reserved = false;
	private IqClassWebOperator iqClassWebOperator;
	public boolean menuEnabled = true;
	/**
	 * Holds the last dialog built by showBackDialog; while it is showing, onBackPressed does
	 * nothing more.
	 */
	private AlertDialog alertDialog = null;
	/**
	 * A static one-shot switch. disablePrompt clears it; the next showBackDialog call with state 0
	 * sets it again and returns without showing a dialog.
	 */
	private static boolean promptArmed = true;
	public TeacherPhotoDialog photoDialog;
	private ActionDialog actionDialog;
	private NamePopupWindow namePopup;
	public TeacherModelPopup modelPopup;
	private View teacherMainView;
	/** Set while a class command that waits for its mode is pending; nothing reads it back. */
	public boolean waiting = false;
	private ModelHost modelHost;

	public static void placeholder() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Makes sure the homework folder exists; the result of mkdirs is not checked.
		File sdcardFile = new File("/mnt/sdcard/BrataLix/studentHomeWork/");
		if (!sdcardFile.exists()) {
			sdcardFile.mkdirs();
		}
		mainView = LayoutInflater.from(this).inflate(
				R.layout.iqclick_navigator, null);
		setContentView(mainView);

		languageAttr = new ReadLanguageAttr(this);
		menuEnabled = true;
		SessionState.pendingCount = 1;
		/** 获取像素密度 */
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Stores the screen density in a static field on ImageUtils, so every later user of that
		// field sees this activity's display.
		ImageUtils.density = dm.density;

		loaded = false;

		connectImage = (ImageView) findViewById(R.id.imgConnect_Navigator);
		connectImage.setOnClickListener(this);
		// Both icons are decoded up front; setConnected swaps between them and onDestroy recycles
		// both.
		connectBitmap = ImageUtils.decodeRawResource(this, R.drawable.connect);
		disconnectBitmap = ImageUtils.decodeRawResource(this,
				R.drawable.disconnect);

		langSettingImage = (ImageView) findViewById(R.id.imgLangSetting_Navigator);
		langSettingBitmap = ImageUtils.decodeRawResource(this,
				R.drawable.iqclass_set);
		langSettingImage.setImageBitmap(langSettingBitmap);
		langSettingImage.setOnClickListener(this);

		logoImage = (ImageView) findViewById(R.id.imgLogo_Navigator);
		logoBitmap = ImageUtils.decodeRawResource(this, R.drawable.logo);
		logoImage.setImageBitmap(logoBitmap);

		pptShowLayout = (LinearLayout) findViewById(R.id.lnrPPTShow_ppt);
		pptShowLayout.setOnClickListener(this);
		mobileBoothLayout = (LinearLayout) findViewById(R.id.lnrMobileBooth_ppt);
		mobileBoothLayout.setOnClickListener(this);
		pptShowImage = (ImageView) findViewById(R.id.imgvPPTShow_ppt);
		pptShowBitmap = ImageUtils.decodeRawResource(this, R.drawable.pptshow);
		pptShowImage.setImageBitmap(pptShowBitmap);
		mobileBoothImage = (ImageView) findViewById(R.id.imgvMobileBooth_ppt);
		mobileBoothBitmap = ImageUtils.decodeRawResource(this,
				R.drawable.mobilebooth);
		mobileBoothImage.setImageBitmap(mobileBoothBitmap);
		pptShowText = (TextView) findViewById(R.id.txtvPPTShow_ppt);
		pptShowText.setText(International.getLanStr("PPTShow"));
		mobileBoothText = (TextView) findViewById(R.id.txtvMobileBooth_ppt);
		mobileBoothText.setText(International.getLanStr("MobileBooth"));

		// The web operator is only created when a session is running; otherwise the field stays
		// null and is handed to the controller as null.
		if (SessionState.isRunning) {
			iqClassWebOperator = new IqClassWebOperator(this, null);
		}

		teacherViewController = new TeacherViewController(this, mainView, this,
				windowWidth, windowHeight);
		// splashType 1 picks the teaching menu titles and 2 the preparation titles; any other
		// value leaves whatever titles the controller already holds.
		if (SplashState.splashType == 1) {
			teacherViewController.currentMenuTitles = teacherViewController.teachMenuTitles;
		} else if (SplashState.splashType == 2) {
			teacherViewController.currentMenuTitles = teacherViewController.prepareMenuTitles;
			teacherViewController.currentMenuTitles = teacherViewController.prepareMenuTitles;
		}
		teacherViewController.iqClassWebOperator = iqClassWebOperator;
		boolean isConnect = SessionState.isConnect;
		// Passing the negation keeps the stored state and only picks the icon. If isConnect is
		// true, setConnected(false) sets it true again and shows disconnectBitmap. If it is false,
		// setConnected(true) sets it false, shows connectBitmap and calls
		// teacherViewController.dismissDialogs, which is why the controller must be built first.
		setConnected(!isConnect);

		// 照片对话框
		photoDialog = new TeacherPhotoDialog(this);

		// setLanguage calls photoDialog.setLanguage without a null check, so it must run after
		// photoDialog is created just above.
		setLanguage();
		delayTimer = new DelayTimer(2);
		// The started flag keeps the timer task from being posted more than once.
		if (!delayTimer.started) {
			delayTimer.handler.postDelayed(delayTimer.task, 500L);
			delayTimer.started = true;
		}

		// Both receivers are inherited fields; the blocks below register each one only if it
		// exists and its registered flag is still false.
		networkReceiver = new TeacherMessageReceiver(this);
		connectivityReceiver = new ObjectReceiver(this);

		// These static fields now refer to this activity's view and context, so the server and
		// handler code reach the most recently created navigator.
		IqClassSocketServer.mainView = mainView;
		IqClassMessageHandler.mainView = mainView;
		IqClassMessageHandler.context = this;
		FileSendThread.appContext = this;
		IqClassMessageHandler.initContralDialog(this);

		// 注册广播
		if (!isConnectivityRegistered && connectivityReceiver != null) {
			IntentFilter objectFilter = new IntentFilter();
			objectFilter.addAction("iqclass.server.IqClassSocketServer.Object");
			MiscUtils.registerAppReceiver(this, connectivityReceiver, objectFilter);
			isConnectivityRegistered = true;
		}
		if (!isNetworkRegistered && networkReceiver != null) {
			IntentFilter messageFilter = new IntentFilter();
			messageFilter.addAction("iqclass.server.IqClassSocketServer.Message");
			MiscUtils.registerAppReceiver(this, networkReceiver, messageFilter);
			isNetworkRegistered = true;
		}
		// onClick depends on this object, and it fills its click table here in its constructor.
		operatorMethods = new OperatorMethodClass(this);
		if (!SessionState.isRegistered) {
			screenCaptureThread = new ScreenCaptureThread(mainView, this);
		}

		if (languageDialog == null) {
			LanguageChangeListener languageChanged = new LanguageChangeListener(
					this);
			languageDialog = new IQLanguageDialog(this, languageChanged);
		}

		TeacherModelListener loadingListener = new TeacherModelListener(this);
		reconnectTask = new LoadingDialog(this, false, "setLoadingDialog",
				loadingListener);

		// The static isServerStart flag guards the start, so creating the activity again does not
		// call startServer while that flag is set.
		if (!IqClassSocketServer.isServerStart) {
			IqClassSocketServer.startServer(this);
		}

		teacherMainView = LayoutInflater.from(this).inflate(
				R.layout.iqclass_teacher_main_activity, null);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!SessionState.isRegistered) {
			// The started flag prevents a second Thread.start call, which would throw
			// IllegalThreadStateException when the activity is started again.
			if (!screenCaptureThread.started) {
				screenCaptureThread.start();
				screenCaptureThread.started = true;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		operatorMethods.onClick(v);
	}

	/**
	 * Called from onCreate and each time the window gains focus; it rewrites the texts from
	 * International so that a language change shows without recreating the screen.
	 */
	public final void setLanguage() {
		pptShowText.setText(International.getLanStr("PPTShow"));
		mobileBoothText.setText(International.getLanStr("MobileBooth"));
		if (!SessionState.isConnect) {
			connectImage.setImageBitmap(connectBitmap);
		}
		LoadingTextDialog dialog = loadingDialog;
		// The chained assignment stores the text on the dialog for later use and also applies it
		// at once if the name view already exists.
		String text = dialog.text = International.getLanStr("IqClassInterEbook");
		if (dialog.nameView != null) {
			dialog.nameView.setText(text);
		}
		// modelPopup and teacherViewController are null-checked, but photoDialog is not, so this
		// must not run after onDestroy has cleared photoDialog.
		if (modelPopup != null) {
			modelPopup.setLanguage();
		}
		if (teacherViewController != null) {
			teacherViewController.setLanguage();
		}
		photoDialog.setLanguage();
	}

	public final void setConnected(boolean isConnect) {
		// true moves to the disconnected state: it shows the connect icon, clears
		// SessionState.isConnect and dismisses the controller's dialogs. false marks the session
		// connected and shows the disconnect icon.
		if (isConnect) {
			connectImage.setImageBitmap(connectBitmap);
			SessionState.isConnect = false;

			String str = LanguageResources.getLanStr("ClientDisConnect");
			teacherViewController.dismissDialogs();
		} else {
			SessionState.isConnect = true;
			String str = LanguageResources.getLanStr("ServerConnect");
			String tempip = SessionState.ip;
			connectImage.setImageBitmap(disconnectBitmap);
		}
	}

	@Override
	public void onBackPressed() {
		// The action dialog is closed before the checks below, so a back press closes it even when
		// leaving is blocked.
		if ((actionDialog != null) && actionDialog.isShowing()) {
			actionDialog.dismiss();
		}
		// 延时不足返回
		if (delayTimer == null || !delayTimer.finished
				|| SessionState.exitLocked || !backAllowed) {
			return;
		}

		if ((alertDialog != null) && alertDialog.isShowing()) {
			return;
		}

		TeacherViewController controller = teacherViewController;
		// The exit dialog view is inflated once and kept on the controller; its OK and cancel
		// buttons go to ExitClickListener and ExitCancelListener.
		if (controller.exitDialogView == null) {
			controller.exitDialogView = ((Activity) controller.context)
					.getLayoutInflater().inflate(R.layout.ebook_dialog_layout,
							null);
			controller.cancelButton = (Button) controller.exitDialogView
					.findViewById(R.id.dilalog_cancel);
			controller.exitButton = (Button) controller.exitDialogView
					.findViewById(R.id.dilalog_ok);
			controller.messageText = (TextView) controller.exitDialogView
					.findViewById(R.id.dialog_exitTextView);
			controller.cancelButton
					.setOnClickListener(new ExitCancelListener(controller));
			controller.exitButton.setOnClickListener(new ExitClickListener(
					controller));
			controller.exitButton.setText(International.getLanStr("ShapeMoreOk"));
			controller.cancelButton.setText(International
					.getLanStr("Exit_BtnCancel"));
			controller.messageText.setText(International
					.getLanStr("IqClassIsExit"));
		}
		// showDialog with id 1 calls onCreateDialog only the first time and onPrepareDialog each
		// time, and onPrepareDialog puts the cached exit view in as content.
		controller.menuIndex = 1;
		((Activity) controller.context).showDialog(controller.menuIndex);
		// An open photo panel is closed and its send button enabled again, so it does not stay
		// disabled when it is shown next.
		if ((photoDialog != null) && photoDialog.isShowing()) {
			photoDialog.dismiss();
			photoDialog.sendButton.setEnabled(true);
		}
		return;
	}

	@Override
	public void finish() {
		super.finish();
		// Stops the capture thread through its isStop flag and an interrupt; onDestroy does the
		// same, so both may run for one activity.
		if (!SessionState.isRegistered) {
			screenCaptureThread.isStop = true;
			screenCaptureThread.interrupt();
		}

		markExiting();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 照片操作面板是否被缓存 dismiss
		if ((photoDialog != null) && photoDialog.isShowing()) {
			photoDialog.dismiss();
			photoDialog.sendButton.setEnabled(true);
		}
		alertDialog = null;
		// Runs before any panel is closed below; apkImportDialog is used here without a null
		// check.
		teacherViewController.apkImportDialog.saveApps();

		if (!SessionState.isRegistered) {
			screenCaptureThread.isStop = true;
			screenCaptureThread.interrupt();
		}

		// Each image view is cleared before its bitmap is recycled, because drawing a recycled
		// bitmap throws.
		connectImage.setImageBitmap(null);
		if (connectBitmap != null && !connectBitmap.isRecycled()) {
			connectBitmap.recycle();
			System.gc();
		}
		if (disconnectBitmap != null && !disconnectBitmap.isRecycled()) {
			disconnectBitmap.recycle();
			System.gc();
		}

		langSettingImage.setImageBitmap(null);
		if (langSettingBitmap != null && !langSettingBitmap.isRecycled()) {
			langSettingBitmap.recycle();
			System.gc();
		}

		logoImage.setImageBitmap(null);
		if (logoBitmap != null && !logoBitmap.isRecycled()) {
			logoBitmap.recycle();
			System.gc();
		}

		pptShowImage.setImageBitmap(null);
		if (pptShowBitmap != null && !pptShowBitmap.isRecycled()) {
			pptShowBitmap.recycle();
			System.gc();
		}
		mobileBoothImage.setImageBitmap(null);
		if (mobileBoothBitmap != null && !mobileBoothBitmap.isRecycled()) {
			mobileBoothBitmap.recycle();
			System.gc();
		}
		// The fields are cleared after recycling, so these bitmaps cannot be reused from this
		// activity afterwards.
		connectBitmap = null;
		disconnectBitmap = null;
		langSettingBitmap = null;
		logoBitmap = null;
		pptShowBitmap = null;
		mobileBoothBitmap = null;

		if (modelPopup != null && modelPopup.isShowing()) {
			modelPopup.dismiss();
		}
		modelPopup = null;

		languageDialog = null;
		languageAttr = null;
		photoDialog = null;
		// 释放IqClassWebOperator
		if (teacherViewController.iqClassWebOperator != null) {
			teacherViewController.iqClassWebOperator.unRegistBroadcast();
		}
		// 释放AppUpdateChecker
		if (teacherViewController.updatePanel != null) {
			AppUpdateChecker updatePanel = teacherViewController.updatePanel;
			// The registered flag stops a second unregisterReceiver call, which throws
			// IllegalArgumentException for a receiver that is not registered.
			if (updatePanel.downloadReceiver != null && updatePanel.registered) {
				updatePanel.context.unregisterReceiver(updatePanel.downloadReceiver);
				updatePanel.registered = false;
			}
		}
		// 释放TabHostPanel

		if (teacherViewController.tabHost != null) {
			teacherViewController.tabHost.dismiss();
		}
		// 关闭资源面板
		if (teacherViewController.resourcePanel != null) {
			teacherViewController.resourcePanel.close();
		}
		// 关闭 APP面板
		teacherViewController.apkImportDialog.close();
		// 关闭WebIpDialog面板
		if (teacherViewController.webIpDialog != null) {
			teacherViewController.webIpDialog.close();
		}
		// Called after the panels above have been closed one by one, and before releaseResources
		// at the end.
		teacherViewController.dismissDialogs();
		// 关闭 AboutPanel面板
		if (teacherViewController.aboutPanel != null) {
			if (teacherViewController.aboutPanel.isShowing()) {
				teacherViewController.aboutPanel.dismiss();
			}
		}
		if ((actionDialog != null) && actionDialog.isShowing()) {
			actionDialog.dismiss();
		}

		// Inherited cleanup runs last, after every dialog and receiver above is released.
		releaseResources();
	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Request code 27 is the one OnMobileBoothClick uses for the camera intent. Because
		// EXTRA_OUTPUT was given, the photo is read from photoDialog.fileUri whether or not data
		// is null; nothing is loaded only when data is non-null and no output file is known.
		if (reqCode == 27) {
			if (data != null && photoDialog.fileUri == null) {
				Bundle extras = data.getExtras();
			} else {
				String photoPath = photoDialog.fileUri.getPath();
				Bitmap targetBitmap = CameraUtils.decodeSampledBitmap(photoPath,
						Offsets.offsetX, Offsets.offsetY);
				if (targetBitmap != null) {
					photoDialog.photoGrid.lastBitmap = targetBitmap;
					photoDialog.photoGrid.photoPath = photoPath;
					// Once the grid holds photosPerRow photos the new one is not added and the
					// grid's confirm popup is shown instead, although lastBitmap and photoPath
					// already hold it. For example, with photosPerRow 4, a photoCount of 4 shows
					// the popup and a photoCount of 3 adds the photo.
					if (photoDialog.photoGrid.photoCount >= photoDialog.photoGrid.photosPerRow) {
						ConfirmPopup pDialog = photoDialog.photoGrid.photoDialog;
						LinearLayout mainLayout = photoDialog.photoGrid.mainLayout;
						if (!pDialog.isShowing()) {
							pDialog.showAtLocation(mainLayout, Gravity.CENTER,
									0, 0);
						}
					} else {
						photoDialog.photoGrid.addPhotoPath(photoPath);
						photoDialog.photoGrid.addPhoto(targetBitmap);
					}

					// The photo panel is opened in both branches, so the teacher sees either the
					// grown grid or the popup on top of it.
					if (!photoDialog.isShowing()) {
						photoDialog.show();
					}
				}
			}
		}
	}

	/**
	 * 一下为内部类集合
	 * 
	 */

	public class OperatorMethodClass {

		private Context context;
		/**
		 * Maps a view id to the handler method for that view; onClick reads it and setClickRelfect
		 * fills it.
		 */
		private Map<Integer, Method> clickMethodMap;
		private Map<String, Method> messageMethodMap;
		private Map<String, Method> fileMethodMap;

		public OperatorMethodClass(Context context) {
			this.context = context;
			setClickRelfect();
		}

		private void setClickRelfect() {
			// getClass() is OperatorMethodClass here, so getDeclaredMethod finds only methods
			// declared in this inner class. If one lookup fails, the NoSuchMethodException skips
			// every entry after it, so the order of the four lookups matters.
			Class<?> cls = getClass();
			clickMethodMap = new HashMap<Integer, Method>();
			try {
				Method tMethod = cls.getDeclaredMethod("OnPPTShowClick",
						new Class[] { View.class });
				tMethod.setAccessible(true);
				clickMethodMap.put(R.id.lnrPPTShow_ppt, tMethod);
				tMethod = cls.getDeclaredMethod("OnMobileBoothClick",
						new Class[] { View.class });
				tMethod.setAccessible(true);
				clickMethodMap.put(R.id.lnrMobileBooth_ppt, tMethod);

				tMethod = cls.getDeclaredMethod("clickConnect",
						new Class[] { View.class });
				tMethod.setAccessible(true);
				clickMethodMap.put(R.id.imgConnect_Navigator, tMethod);

				tMethod = cls.getDeclaredMethod("clickLanguageChange",
						new Class[] { View.class });
				tMethod.setAccessible(true);
				clickMethodMap.put(R.id.imgLangSetting_Navigator, tMethod);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Only the four ids put in clickMethodMap lead to a handler, and other ids are ignored.
		 * The handlers not in the map, such as clickKeTang, are reached only by direct calls.
		 * Errors, including exceptions thrown inside a handler that arrive wrapped in
		 * InvocationTargetException, are printed and not passed on.
		 */
		public void onClick(View v) {
			int id = v.getId();
			Method tMethod = clickMethodMap.get(id);
			if (tMethod != null) {
				try {
					tMethod.setAccessible(true);
					tMethod.invoke(this, new Object[] { v });
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * 以下部分为点击事件处理方法(统一参数:View)
		 * 
		 */

		public void clickKeTang(View v) {
			// While menus are enabled, this disables the clicked view and blocks back presses
			// through backAllowed.
			if (!menuEnabled)
				return;
			v.setEnabled(false);
			backAllowed = false;
		}

		public void clickBeiKe(View v) {
			if (!menuEnabled)
				return;
			v.setEnabled(false);
			backAllowed = false;
			// Same as clickKeTang, and it also clears the session's connection state through
			// SessionState.clearConnection.
			SessionState.clearConnection();

		}

		public void clickInteract(View v) {
			if (namePopup.popupWindow != null
					&& !namePopup.popupWindow.isShowing()) {
				namePopup.popupWindow.showAsDropDown(v);
			}

		}

		public void clickExam(View v) {
			// The two commands are written one after the other over TcpSocket, in this order.
			TcpSocket.writeTcpData("#P#ANDROID_T_PC_CloseScreen");
			TcpSocket.writeTcpData("#R#ANDROIDR_T_PC_BeginActiveMode@2");
		}

		// 关于面板
		public void clickAbout(View v) {
			// Only creates the popup the first time; it is kept in modelPopup so that setLanguage
			// and onDestroy can reach it.
			if (modelPopup == null) {
				modelPopup = new TeacherModelPopup(context);
			}
		}

		public void clickIQCloud(View v) {
			// Opens the cloud page in an external viewer, then writes a login message over
			// TcpSocket.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse("http://teacher.cloud.example:8080/");
			intent.setData(uri);
			IqClassTeacherModelAcitvity.this.startActivity(intent);

			TcpSocket.writeTcpData("#P#ANDROID_T_PC_LoginIQCloud");
		}

		public void clickExit(View v) {
			// Stops the TCP server and records the exit before killing its own process; no
			// lifecycle callbacks of this activity run after the kill.
			TcpSocketServer.stopServer(context);
			AnalyticsHelper.recordAppExit(context);
			Process.killProcess(Process.myPid());
		}

		public void clickConnect(View v) {
			// State 1 makes showBackDialog build the two-button dialog with cancel and exit.
			showBackDialog(IqClassTeacherModelAcitvity.this, 1);
		}

		public void clickModelSet(View v) {
		}

		public void clickWangPang(View v) {
			// This handler and the next four use iqClassWebOperator, which onCreate only creates
			// when SessionState.isRunning was true.
			iqClassWebOperator.CloudOperator();
		}

		public void clickPublicResource(View v) {
			iqClassWebOperator.CommenOperator(username);
		}

		public void clickPrivateResource(View v) {
			iqClassWebOperator.XianBenOperator(username);
		}

		public void clickMycollect(View v) {
			iqClassWebOperator.MyCollectOpertor(username);
		}

		public void clickMyAppley(View v) {
			iqClassWebOperator.MyToolOperator(username);
		}

		public void clickMyDownload(View v) {
			getTeacherViewController(IqClassTeacherModelAcitvity.this);
		}

		public void clickEbook(View v) {
		}

		public void clickHomeWork(View v) {
		}

		public void clickBroadOrMessage(View v) {
			// The message panel is created once and cached on the controller. In splash type 1
			// every pushed student is added to its chat window before the chat is shown; in type 2
			// the panel is attached to the clicked view.
			if (teacherViewController.iqClassPanel == null) {
				teacherViewController.iqClassPanel = new MessageDispatcher(
						teacherViewController.context,
						teacherViewController.mainView);
			}
			MessageDispatcher iqClassPanel = teacherViewController.iqClassPanel;
			if (SplashState.splashType == 1) {
				int size = StudentPushHandler.items.size();
				for (int i = 0; i < size; i++) {
					iqClassPanel.chatWindow.addStudent(StudentPushHandler.items
							.get(i));
				}
				iqClassPanel.chatWindow.showChat();
			} else if (SplashState.splashType == 2) {
				iqClassPanel.panel.attachView(v, 1);
			}
		}

		public void clickIQClassApp(View v) {
			ApkInfoDialog dialog = teacherViewController.apkImportDialog;

			if (!dialog.isShowing()) {
				dialog.show();
			}
		}

		public void clickScreenShare(View v) {
			// Toggles screen sharing: isOwner flips, and the matching open or close command is
			// written over TcpSocket.
			if (!SessionState.isOwner) {
				TcpSocket.writeTcpData("#P#ANDROID_T_PC_OpenScreen");
				SessionState.isOwner = true;
			} else {
				SessionState.isOwner = false;
				TcpSocket.writeTcpData("#P#ANDROID_T_PC_CloseScreen");
			}
		}

		public void OnRemoteControlClick(View v) {
		}

		public void OnPPTShowClick(View v) {
			if (SessionState.isConnect) {
				StartPPTShow();
			} else {
				Toast toast = Toast.makeText(context,
						International.getLanStr("connectServer"),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0); // 居中显示
				toast.show();
			}
		}

		/**
		 * Checks the connection again, so it can also be called on its own; the start state is set
		 * to 0 before PPTShowActivity is launched.
		 */
		public void StartPPTShow() {
			if (SessionState.isConnect) {
				PPTShowActivity.startState = 0;
				Intent intent = new Intent();
				intent.setClass(context, PPTShowActivity.class);
				startActivity(intent);
			} else {
				Toast toast = Toast.makeText(context,
						International.getLanStr("connectServer"),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0); // 居中显示
				toast.show();
			}
		}

		/**
		 * The output Uri is stored on photoDialog before the camera starts, because
		 * onActivityResult reads the photo from that Uri. The request code 27 must match the one
		 * checked there.
		 */
		public void OnMobileBoothClick(View v) {
			if (SessionState.isConnect) {
				AnalyticsHelper.recordEvent(context, "MobileBooth");
				// create Intent to take a picture and return control to the
				// calling
				// application
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// create a file to save the image
				photoDialog.fileUri = TeacherPhotoDialog
						.newImageFileUri();

				// set the image file name
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoDialog.fileUri);

				// start the image capture Intent
				((Activity) context).startActivityForResult(intent, 27);
			} else {
				Toast toast = Toast.makeText(context,
						International.getLanStr("connectServer"),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0); // 居中显示
				toast.show();
			}
		}

		public void clickLanguageChange(View v) {

			if (actionDialog == null) {
				TeacherModelActionListener actionChange = new TeacherModelActionListener(
						IqClassTeacherModelAcitvity.this);
				actionDialog = new ActionDialog(IqClassTeacherModelAcitvity.this,
						actionChange);
			}
			// Centres the dialog under the settings icon. For example, an icon 48 px wide and a
			// dialog 200 px wide give an offset of (48 - 200) / 2 = -76.
			int imgWidth = langSettingImage.getWidth();
			int dialogWidth = actionDialog.getWidth();
			int offsetX = (imgWidth - dialogWidth) / 2;
			actionDialog.setLanguage();
			if (!actionDialog.isShowing()) {
				actionDialog.showAsDropDown(langSettingImage, offsetX, 0);
			}
		}

		public void OnTouchBoardClick(View v) {
			// Same guard as the other launchers: it opens TouchBoardActivity only when connected
			// and otherwise shows a centred "connectServer" toast.
			if (SessionState.isConnect) {
				Intent intent = new Intent();
				intent.setClass(context, TouchBoardActivity.class);
				startActivity(intent);
			} else {
				Toast toast = Toast.makeText(context,
						International.getLanStr("connectServer"),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0); // 居中显示
				toast.show();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Texts are refreshed each time the window gains focus, for example after the language
		// dialog closes, before the superclass is told.
		if (hasFocus) {
			setLanguage();
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * These static accessors give listener and helper classes access to private fields of a given
	 * instance.
	 */
	public static LoadingDialog getReconnectTask(IqClassTeacherModelAcitvity act) {
		return act.reconnectTask;
	}
	
	public static IQLanguageDialog getLanguageDialog(IqClassTeacherModelAcitvity act) {
		return act.languageDialog;
	}
	
	public static ReadLanguageAttr getLanguageAttr(IqClassTeacherModelAcitvity act) {
		return act.languageAttr;
	}

	public static View getMainView(IqClassTeacherModelAcitvity act) {
		return act.mainView;
	}

	public static TeacherViewController getTeacherViewController(
			IqClassTeacherModelAcitvity act) {
		return act.teacherViewController;
	}

	public static SocketMessage getSocketMessage(IqClassTeacherModelAcitvity act) {
		return act.socketMessage;
	}

	public static void setState(IqClassTeacherModelAcitvity act, int state) {
		// Needs socketMessage to have been set through setSocketMessage first; nothing in onCreate
		// assigns it.
		act.socketMessage.messageState = state;
	}

	/** A busy navigator takes no menu actions. */
	public final void setBusy(boolean busy) {
		menuEnabled = !busy;
	}

	/** Leaving the class returns the navigator to its first mode. */
	public static void resetModel() {
		currentMode = 0;
	}

	public static ModelHost getModelHost(IqClassTeacherModelAcitvity act) {
		return act.modelHost;
	}

	public static void setSocketMessage(IqClassTeacherModelAcitvity act,
			SocketMessage socketMessage) {
		act.socketMessage = socketMessage;
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Builds an empty AlertDialog for any id; its content is replaced in onPrepareDialog with
		// the exit view that onBackPressed inflated before calling showDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				teacherViewController.context);
		builder.setItems(null, null);
		return builder.create();
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		// The same cached exit view is set as content each time the dialog is prepared.
		dialog.setContentView(teacherViewController.exitDialogView);
	}
	
	public static ActionDialog getActionDialog(IqClassTeacherModelAcitvity act) {
		return act.actionDialog;
	}
	
	public static AlertDialog getAlertDialog(IqClassTeacherModelAcitvity act) {
		return act.alertDialog;
	}
	
	public static void disablePrompt() {
		promptArmed = false;
	}
	
	public static void showBackDialog(IqClassTeacherModelAcitvity act, int state) {
		// State 0 gives a single OK button that goes to BackToClassClickListener, unless
		// promptArmed was cleared. Any other state gives cancel and OK buttons for
		// BackCancelListener and TeacherModelExitListener. Either dialog is stored in
		// act.alertDialog, so onBackPressed sees it while it is showing.
		if (state == 0) {
			if(!promptArmed) {
				promptArmed = true;
				return;
			}
			act.alertDialog = new AlertDialog.Builder(act)
					.setTitle(International.getLanStr("Prompt"))
					.setMessage(International.getLanStr("Back2Load_1"))
					.setPositiveButton(International.getLanStr("btnOK_1"),
							new BackToClassClickListener(act)).show();
		} else {
	        act.alertDialog = new AlertDialog.Builder(act)
			.setTitle(International.getLanStr("Prompt"))
			.setMessage(International.getLanStr("Back2Load_2"))
			.setNegativeButton(International.getLanStr("btnCancel"),
					new BackCancelListener(act))
			.setPositiveButton(International.getLanStr("btnOK_2"),
					new TeacherModelExitListener(act))
			.show();
		}
	}	
	
}
