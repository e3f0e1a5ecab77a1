/*
 * Shows a full-screen splash screen while a background init thread runs, and decides when to hand
 * control on by counting timer ticks. onCreate clears the static load flag, sets the splash type,
 * starts a one-second Timer, creates the SplashHandler and starts SplashInitThread; the static
 * markLoadFinished lets other code report that loading is done. The first window focus reads the
 * saved language, decodes the splash image and records in SessionState whether external storage is
 * mounted, which createAppDirectories later checks. Back press and onDestroy both cancel the
 * timer; back press also stops the socket server and kills the process.
 */
package com.bratalix.veldarel;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.veldarel.android.iqboard.language.International;
import com.veldarel.android.iqboard.language.MultiLanguage;
import com.veldarel.android.iqboard.language.ReadLanguageAttr;

import app.board.SplashState;
import app.board.AnalyticsHelper;
import app.board.BitmapRecycleThread;
import app.board.SessionState;
import app.board.ImageUtils;
import app.board.LanguageHelper;
import app.board.NetworkAwareActivity;
import app.board.SplashHandler;
import app.board.SplashInitThread;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen. It sets SplashState.splashType to 2, starts SplashInitThread, and ticks once a
 * second until SplashHandler gets message 1.
 */
public class SplashActivity extends NetworkAwareActivity {

	public static String TEACHER_UPDATE_INI = "IqClass_Teacher_Update.ini";
	public static String STUDENT_UPDATE_INI = "IqClass_Student_Update.ini";
	
	/**
	 * Static, so it outlives any one activity instance; onCreate clears it, otherwise a flag left
	 * true by an earlier launch would let a new launch end its wait at tick 3.
	 */
	private static boolean loadFinished = false;
	
	private ImageView splashImage = null;
	private Bitmap splashBitmap = null;
	private TextView logoText = null;
	private TextView splashText = null;
	private Handler mHandler = null;
	private boolean firstFocus = true;
	
	private Timer timer = new Timer();
	private TimerTask timerTask = null;
	/**
	 * The timer's first run is at 0 ms, so tick n fires near (n-1)*1000 ms: tick 3 at about 2 s,
	 * tick 4 at about 3 s.
	 */
	private int tickCount = 0;  //计时器触发的次数, tickCount * 1000 = 时间, 单位:毫秒
	
	public static void markLoadFinished() {
		loadFinished = true;
	}
	
	/**
	 * Hands out the instance's own Timer; once cancel() has run on it, Timer.schedule throws
	 * IllegalStateException.
	 */
	public static Timer getTimer(SplashActivity act) {
		return act.timer;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_splash);
		
		firstFocus = true;
		loadFinished = false;
		
		// Read by IqClassEBookTcpOperator, whose student kick-out handler acts only while this is
		// 2.
		SplashState.splashType = 2;
		
		timerTask = new DelayTask();
		// The timer starts before mHandler is assigned below; ticks 1 and 2 never touch mHandler,
		// and tick 3 comes about 2 s later.
		timer.schedule(timerTask, 0, 1000);  // 每秒钟记录一次
		
		mHandler = new SplashHandler(this);

		splashImage = (ImageView) findViewById(R.id.imgv2_splash);
		logoText = (TextView) findViewById(R.id.txtvLogo_splash);
		splashText = (TextView) findViewById(R.id.txtvWord_splash);
		// The saved language ID is loaded only at first focus, and the texts are refreshed with it
		// on later focus gains.
		setLanguage();

		SplashInitThread splashThread = new SplashInitThread(this);
		splashThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * 当窗口第一次获取焦点时，即为程序第一次启动时。
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus gain does the one-time setup; each later one only re-applies the
		// language texts, picking up the ID stored here.
		if (hasFocus) {
			if (firstFocus) {
				firstFocus = false;
				ReadLanguageAttr reader = new ReadLanguageAttr(this);
				int langID = reader.readLanguage();
				LanguageHelper.getInstance().iLangID = langID;
				MultiLanguage.getInstance().setLangID(langID);
				
				splashBitmap = ImageUtils.decodeRawResource(this, R.drawable.image2_splash);
				splashImage.setImageBitmap(splashBitmap);
				
    			//检查SD卡状态
    			String sdStatus = Environment.getExternalStorageState();
    			// True only for MEDIA_MOUNTED; a read-only or absent card leaves it false, and
    			// createAppDirectories then does nothing.
    			boolean enableSound = sdStatus != null && sdStatus.equals(Environment.MEDIA_MOUNTED);
    			SessionState.enableSound = enableSound;
    			SessionState.isRegistered = false;
			} else {
				setLanguage();
			}
		}
	}

	/**
	 * 根据语言调整标题和提示文本
	 */
	private void setLanguage() {
		// Each text gets three spans over its full length [0, length): a named font family, an
		// absolute pixel size from a dimension resource, and normal style. getDimension returns
		// pixels as a float and the cast truncates, e.g. 44.8 becomes 44.
		if (logoText != null) {
			String logoStr = International.getLanStr("IQBand");
			SpannableString spannableString = new SpannableString(logoStr);
			TypefaceSpan logoSpan = new TypefaceSpan("方正楷体繁体");
			int from = 0;
			int to = logoStr.length();
			spannableString.setSpan(logoSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The false argument makes the span read the size in pixels.
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) getResources().
					getDimension(R.dimen.FontSize44), false);
			spannableString.setSpan(sizeSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.NORMAL);
			spannableString.setSpan(styleSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			logoText.setText(spannableString);
		}
		
		// Same span set as the logo, sized from FontSize14.
		if (splashText != null) {
			String welcomeStr = International.getLanStr("SplashText");
			SpannableString spannableString = new SpannableString(welcomeStr);
			TypefaceSpan textSpan = new TypefaceSpan("方正楷体繁体");
			int from = 0;
			int to = welcomeStr.length();
			spannableString.setSpan(textSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) getResources().
					getDimension(R.dimen.FontSize14), false);
			spannableString.setSpan(sizeSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.NORMAL);
			spannableString.setSpan(styleSpan, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			splashText.setText(spannableString);
		}
	}

	/**
	 * 显示菜单窗口
	 * 
	 * @param menu 菜单
	 * @return true-显示菜单窗口，否则不显示
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 加载splash的menu布局
		getMenuInflater().inflate(R.menu.splash, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	/**
	 * 选中菜单项
	 * 
	 * @param item 菜单
	 * @return true-已处理该菜单项
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action; any other item goes to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 在SD卡上新建目录
	 */
	public static void createAppDirectories() {
		// Runs only when storage was mounted at the first focus gain. mkdir creates one level
		// only, so BrataLix must come before its subfolders.
		if (SessionState.enableSound) {
			File file = new File("/mnt/sdcard/BrataLix/");
			if (!file.exists())  //文件不存在时建立目录
				file.mkdir();
			
			file = new File("/mnt/sdcard/BrataLix/PPTShow/");
			if (!file.exists())
				file.mkdir();
			
			file = new File("/mnt/sdcard/BrataLix/Resource/");
			if (!file.exists())
				file.mkdir();

			file = new File("/mnt/sdcard/IQCloudDisk/");
			if (!file.exists())
				file.mkdir();
		}
		
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first; the timer is then cancelled so
		// DelayTask sends no further message 1, and killProcess comes last because nothing after
		// it would run.
		super.onBackPressed();

		timer.cancel();  //在应用退出前取消计时器
		//在应用退出时回收资源
		TcpSocketServer.stopServer(this);
		
		AnalyticsHelper.recordAppExit(this);
		Process.killProcess(Process.myPid());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
	
	@Override
	protected void onDestroy() {
		// The view lets go of the bitmap before it is queued on BitmapRecycleThread, so the
		// ImageView no longer draws a bitmap that another thread may free.
		splashImage.setImageBitmap(null);
		//将Bitmap交给回收线程释放
		if (splashBitmap != null) {
			BitmapRecycleThread recycleThread = BitmapRecycleThread.getInstance();
			recycleThread.pendingBitmaps.add(splashBitmap);
		}
		
		// Also reached after onBackPressed has already cancelled the timer; a second cancel() has
		// no effect.
		timer.cancel();  //在应用退出前取消计时器
		
		releaseResources();
		
		super.onDestroy();
	}

	/**
	 * Runs on the Timer's own thread, so it only posts to mHandler and does not touch views;
	 * tickCount is written only from that thread.
	 */
	public final class DelayTask extends TimerTask {
		@Override
		public final void run() {
			tickCount++;
			// With loadFinished set, message 1 goes out from tick 3 (about 2 s); without it, from
			// tick 4 (about 3 s). The timer keeps running, so each later tick sends message 1
			// again until the timer is cancelled.
			if ((tickCount >= 3 && loadFinished) ||
					(tickCount > 3)) {  //停留时间 > 3秒则通知Handler
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		}
	}

}
