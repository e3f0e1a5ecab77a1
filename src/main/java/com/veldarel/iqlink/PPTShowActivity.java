/*
 * Shows a slide deck page by page as its pages arrive from the classroom socket server, lets the
 * user draw on it, and mirrors navigation and strokes to the remote side over TCP. onCreate
 * registers three broadcast receivers, builds the tool icons, and hands one pages list to the
 * PaintView and the preview adapter. Background callbacks reach the UI only through UiHandler
 * message codes; code 4 ends the activity and is posted both by FinishTask and by the countdown's
 * finish callback. Arrow buttons and swipes only send a NextStep request, while preview taps also
 * call showPage at once. Incoming pen data is mapped with GlobalState.boardWidth and boardHeight,
 * which onPageClick rewrites whenever it rescales the board.
 */
package com.veldarel.iqlink;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.example.project.veldarel.iqclick.socket.client.DigitalTrans;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.language.International;

import app.board.AppGlobals;
import app.board.BitmapRecycleThread;
import app.board.BoardPage;
import app.board.ByteUtils;
import app.board.ClassHostActivity;
import app.board.CountdownDialog;
import app.board.CountdownTimer;
import app.board.EditorSettings;
import app.board.EraserTool;
import app.board.FileSocketHolder;
import app.board.GlobalState;
import app.board.ImageUtils;
import app.board.LoadingDialog;
import app.board.MiscUtils;
import app.board.NetworkAwareActivity;
import app.board.Offsets;
import app.board.PaintView;
import app.board.PenStrokeData;
import app.board.PointSendThread;
import app.board.PptAnimationListener;
import app.board.PptCallbackAdapter;
import app.board.PreviewAdapter;
import app.board.PushContentReceiver;
import app.board.SessionState;
import app.board.ShapeGroup;
import app.board.ShapeListener;
import app.board.SmoothLine;
import app.board.SocketMessage;
import app.board.TopActivityChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class PPTShowActivity extends NetworkAwareActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, PaintView.ChangePageListener, PaintView.PageClickListener, ShapeListener, CountdownDialog.StartListener, CountdownDialog.FinishListener {
	/**
	 * Read and written only through the static getDataHolder and setDataHolder pair below.
	 */
	private SocketMessage dataHolder;
	/**
	 * Each flag is checked and set inside synchronized(this) in onCreate, so each receiver is
	 * registered at most once per instance.
	 */
	private boolean messageReceiverRegistered = false;
    private boolean objectReceiverRegistered = false;
	
	/**
	 * Static, so it is shared by every instance: onCreate sets it true and finish sets it false.
	 */
	private static boolean isAlive = true;//activity对象是否存在
	/**
	 * A ClassHostActivity bound to this activity, registered for the server's Message action and
	 * unregistered in onDestroy.
	 */
	public BroadcastReceiver messageReceiver;//接收SocketServer发出的广播
	/**
	 * A PushContentReceiver bound to this activity, registered for the server's Object action.
	 */
	public BroadcastReceiver objectReceiver;
    /**
     * Created on the main thread in onCreate; codes 1 to 6 select the UI update in handleMessage.
     */
    public UiHandler uiHandler;
	public PaintView pageBoard;
	/**
	 * The same list object is assigned to pageBoard.pages, so any change to it is seen by the
	 * board.
	 */
	LinkedList<BoardPage> pages;
	public PreviewAdapter previewAdapter;
	/**
	 * Expected page total; UiHandler case 3 subtracts pages.size() from it to report how many
	 * pages remain.
	 */
	public int pageCount;
    public ImageView nextPageView = null;
    public ImageView lastPageView = null;
	public TextView pageInfoView = null;
	public TextView titleView = null;
	private RelativeLayout titleLayout = null;
	private ImageView penView = null;
	private ImageView allEraserView = null;
	private ImageView rectEraserView = null;
	private ImageView backView = null;
	private RelativeLayout penBoardLayout = null;
	private ImageView penBoardView = null;
	public RelativeLayout previewLayout = null;
	public GridView previewGrid = null;
	public RelativeLayout rootLayout = null;
    /**
     * Stays -1 until showPage succeeds; the navigation bounds checks compare it with pages.size().
     */
    private int currentPage = -1;
    /**
     * A java.util.Timer runs its tasks on a background thread, and once cancelled it throws
     * IllegalStateException on any later schedule call.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask = null;

    /**
     * Read only through isFileReady in the shown code.
     */
    public boolean fileReady = false;
	
	/**
	 * Static and shared across instances: 0 means no window focus has been seen yet.
	 * onWindowFocusChanged and UiHandler case 1 set it to 1, and nothing in this class sets it
	 * back to 0.
	 */
	public static byte startState = 0;
	/**
	 * Its countdown is replaced by UiHandler case 2 and stopped, then dismissed, by case 5 and by
	 * onDestroy.
	 */
	public CountdownDialog progressDialog = null;
	
	/**
	 * Registered directly with registerReceiver in onCreate; its own registered flag prevents a
	 * second registration.
	 */
	public EraserReceiver eraserReceiver = null;

	/**
	 * Each of these bitmaps is queued on BitmapRecycleThread.pendingBitmaps in onDestroy; the icon
	 * bitmaps are decoded in onCreate.
	 */
	private Bitmap spareBitmap;
    private Bitmap backBitmap = null;
	private Bitmap lastPageBitmap = null;
	private Bitmap nextPageBitmap = null;
	private Bitmap penBitmap = null;
	private Bitmap allEraserBitmap = null;
	private Bitmap rectEraserBitmap = null;
	private Bitmap hidePenBoardBitmap = null;
	private Bitmap showPenBoardBitmap = null;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP, so ACTION_MOVE drags the pen board only during
	 * a press that started on it.
	 */
	private boolean touching = false;
	/**
	 * Two timestamps used by isRapidTap: index 0 holds the press time and index 1 the release
	 * time.
	 */
	private long[] touchTimes = new long[2];
    /**
     * While this dialog is showing, onBackPressed returns early and the back press is ignored.
     */
    private AlertDialog confirmDialog = null;
	/**
	 * Each tool icon is laid out as an iconSize by iconSize box. The animations scale it to bitmap
	 * width divided by iconSize, so a 48 px bitmap gets scale 48.
	 */
	private int iconSize = 1;
	/**
	 * Each is replaced in onCreate by the matching bitmap's width. The width sets the icon's
	 * animated scale and its distance from the pen board centre.
	 */
	private int penWidth = 1;
	private int rectEraserWidth = 1;
	private int allEraserWidth = 1;

	/**
	 * The static accessors take the instance explicitly. Inner classes here use them, for example
	 * getUiHandler in EraserReceiver.
	 */
	public static SocketMessage getDataHolder(PPTShowActivity ppt){
		return ppt.dataHolder;
	}

	public static void setDataHolder(PPTShowActivity ppt, SocketMessage sm){
		ppt.dataHolder = sm;
	}

	public static int getPageCount(PPTShowActivity ppt){
		return ppt.pageCount;
	}

	public static void setPageCount(PPTShowActivity ppt, int pageCount){
		ppt.pageCount = pageCount;
	}

	public static ImageView getPenBoardView(PPTShowActivity ppt){
		return ppt.penBoardView;
	}

	public static UiHandler getUiHandler(PPTShowActivity ppt){
		return ppt.uiHandler;
	}

	public static PaintView getPageBoard(PPTShowActivity ppt){
		return ppt.pageBoard;
	}

	public static LinkedList getPages(PPTShowActivity ppt){
		return ppt.pages;
	}

	public static boolean isFileReady(PPTShowActivity ppt){
		return ppt.fileReady;
	}

	public static CountdownDialog getProgressDialog(PPTShowActivity ppt){
		return ppt.progressDialog;
	}

	public static Bitmap getShowPenBoardBitmap(PPTShowActivity ppt){
		return ppt.showPenBoardBitmap;
	}

	/**
	 * Reports the static flag, so it describes the most recent instance to run onCreate or finish.
	 */
	public static boolean isActive(){
		return isAlive;
	}

    public static void setConfirmDialog(PPTShowActivity ppt, AlertDialog confirm){
        ppt.confirmDialog = confirm;
    }

    /**
     * Runs on the Timer thread, so it does not call finish itself; it posts code 4 and UiHandler
     * finishes the activity on the main thread.
     */
    public final class FinishTask extends TimerTask {
		@Override
		public final void run() {
            Message msg = new Message();
            msg.what = 4;
            uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Removes itself on the first global layout pass and does nothing else. targetView must be set
	 * before that pass, or onGlobalLayout throws NullPointerException.
	 */
	public final class OneShotLayoutListener
    	implements ViewTreeObserver.OnGlobalLayoutListener {
    	
    	public View targetView = null;

    	@Override
    	public final void onGlobalLayout() {
    		targetView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    	}
    }

	/**
	 * Builds the whole screen, then prepares the countdown dialog whose callbacks end the
	 * activity. requestWindowFeature and setFlags run before setContentView, because Android
	 * rejects window features requested after content is set.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		//activity 全屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN ,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pptshow);
		isAlive = true;	//activity 存在标志
		
		// Starts the socket server only when its static flag says it is not running, so a second
		// instance reuses it.
		if(!IqClassSocketServer.isServerStart)
			IqClassSocketServer.startServer(this);
        
        // The receiver is created outside the guard, while the guarded block registers it only on
        // the first pass.
        messageReceiver = new ClassHostActivity(this);
        synchronized (this) {
            if (!messageReceiverRegistered) {
                messageReceiverRegistered = true;
                IntentFilter intentFilter = new IntentFilter();
				//接收SocketServer发出的广播
                intentFilter.addAction("iqclass.server.IqClassSocketServer.Message");
                MiscUtils.registerAppReceiver(this, messageReceiver, intentFilter);
            }
        }
		
        objectReceiver = new PushContentReceiver(this);
        synchronized (this) {
            if (!objectReceiverRegistered) {
                objectReceiverRegistered = true;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("iqclass.server.IqClassSocketServer.Object");
                MiscUtils.registerAppReceiver(this, objectReceiver, intentFilter);
            }
        }
        // An existing receiver is reused, and its registered flag stops a second registerReceiver
        // call for the same object.
        if(eraserReceiver==null)
			eraserReceiver = new EraserReceiver();
        if(!eraserReceiver.registered){
        	eraserReceiver.registered = true;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("ACTION_AllEraserCallBack");
            registerReceiver(eraserReceiver, intentFilter);
        }
        
        // Constructed here on the main thread, so the no-argument Handler binds to the main
        // looper.
        uiHandler = new UiHandler();
        // Starts empty with pageCount 0; the server receivers fill it later.
        pages = new LinkedList<BoardPage>();
        pageCount = 0;
        
        lastPageView = (ImageView)findViewById(R.id.imgvLastPage_ppt);//上一页
        lastPageView.setOnClickListener(this);
        lastPageBitmap = ImageUtils.decodeRawResource(this, R.drawable.lastpage);
        lastPageView.setImageBitmap(lastPageBitmap);

        nextPageView = (ImageView)findViewById(R.id.imgvNextPage_ppt);//下一页
        nextPageView.setOnClickListener(this);
        nextPageBitmap = ImageUtils.decodeRawResource(this, R.drawable.nextpage);
        nextPageView.setImageBitmap(nextPageBitmap);

        titleView = (TextView)findViewById(R.id.tvTittle_ppt);//标题栏上以名称形式显示文件名
        titleView.setText(International.getLanStr("DefaultTittle"));

        // Each icon gets its own params object, because one shared instance would tie all three
        // layouts together. All three are centred in the pen board layout.
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ivParams.width = iconSize;
		ivParams.height = iconSize;

		penView = (ImageView)findViewById(R.id.imgvPen_ppt);
        penView.setOnClickListener(this);
        penBitmap = ImageUtils.decodeRawResource(this, R.drawable.pen);
        penView.setImageBitmap(penBitmap);
        penView.setLayoutParams(ivParams);
        // The bitmap's pixel width, not the view's width, sets how far the pen icon moves and how
        // large it grows.
        penWidth = penBitmap.getWidth();

		RelativeLayout.LayoutParams ivParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
		ivParams2.width = iconSize;
		ivParams2.height = iconSize;
		allEraserView = (ImageView)findViewById(R.id.imgvAllEraser_ppt);
        allEraserBitmap = ImageUtils.decodeRawResource(this, R.drawable.alleraser);
		allEraserView.setImageBitmap(allEraserBitmap);
		allEraserView.setOnClickListener(this);
        allEraserView.setLayoutParams(ivParams2);
		allEraserWidth = allEraserBitmap.getWidth();

		RelativeLayout.LayoutParams ivParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ivParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
		ivParams3.width = iconSize;
		ivParams3.height = iconSize;
		rectEraserView = (ImageView)findViewById(R.id.imgvRectEraser_ppt);
		rectEraserView.setOnClickListener(this);
		rectEraserBitmap = ImageUtils.decodeRawResource(this, R.drawable.recteraser);
		rectEraserView.setImageBitmap(rectEraserBitmap);
		rectEraserView.setLayoutParams(ivParams3);
		rectEraserWidth = rectEraserBitmap.getWidth();

		backView = (ImageView)findViewById(R.id.imgvBack_ppt);
        backView.setOnClickListener(this);
        backBitmap = ImageUtils.decodeRawResource(this, R.drawable.back);
        backView.setImageBitmap(backBitmap);
		
		titleLayout = (RelativeLayout)findViewById(R.id.rltTittle_ppt);
		
		penBoardLayout = (RelativeLayout)findViewById(R.id.rltPenBoard_ppt);
		penBoardView = (ImageView)findViewById(R.id.imgvPenBoard_ppt);
		// Both listeners are attached: onTouch drags the pen board, and onClick toggles the tool
		// icons only when onTouch lets the tap through.
		penBoardView.setOnClickListener(this);
		penBoardView.setOnTouchListener(this);
		showPenBoardBitmap = ImageUtils.decodeRawResource(this, R.drawable.showpenboard);
		hidePenBoardBitmap = ImageUtils.decodeRawResource(this, R.drawable.hidepenboard);
		penBoardView.setImageBitmap(showPenBoardBitmap);
		// 1->show  2->hide
		penBoardView.setTag(R.id.imgvPenBoard_ppt, "1");

        previewLayout = (RelativeLayout)findViewById(R.id.rltPreview_ppt);
        previewGrid = (GridView)findViewById(R.id.grdvPreview_ppt);
		previewGrid.setOnItemClickListener(this);

		rootLayout = (RelativeLayout)findViewById(R.id.rltroot2_ppt);
		// Each listener only unregisters itself after the first layout and records nothing.
		ViewTreeObserver vto = rootLayout.getViewTreeObserver();
		OneShotLayoutListener otll = new OneShotLayoutListener();
		otll.targetView = rootLayout;
		vto.addOnGlobalLayoutListener(otll);
        pageBoard = (PaintView)findViewById(R.id.pbMain);
        // The board draws from this list, so pages added by the receivers become visible without
        // copying.
        pageBoard.pages = pages;
        pageBoard.setChangePageListener(this);
        pageBoard.setPBOnclickListener(this);
		vto = pageBoard.getViewTreeObserver();
		otll = new OneShotLayoutListener();
		otll.targetView = pageBoard;
		vto.addOnGlobalLayoutListener(otll);
        pageBoard.setDrawTouchUpCallBack(this);
		
        // The adapter is attached to previewGrid only later, by UiHandler case 5.
        previewAdapter = new PreviewAdapter(this, pages, new DefaultStrokeFactory(), new DefaultStrokeSorter());
        
        pageInfoView = (TextView)findViewById(R.id.tvPageInfo_ppt);
        pageInfoView.setText("0 / 0");

        PptCallbackAdapter ca = new PptCallbackAdapter(this);
        // The loading dialog gets a PptCallbackAdapter for this activity as its callback.
        // AppGlobals.appContext is then pointed at this activity.
        reconnectTask = new LoadingDialog(this, false, "setLoadingDialog", ca);
        AppGlobals.appContext = this;
        
        // One FinishTask for the whole lifetime: a TimerTask can be scheduled only once, so a
        // second onCountdownStart would throw IllegalStateException.
        timerTask = new FinishTask();
        // onCountdownStart schedules FinishTask 100 ms later, and onCountdownFinish posts code 4
        // at once.
        progressDialog = new CountdownDialog(this);
        progressDialog.startListener = this;
        progressDialog.finishListener = this;

		Log.i("PPTShowActivity", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		Log.i("PPTShowActivity", "--------------> oncreate");
    }
	
	/**
	 * On every focus gain the title and page counter are rebuilt. The first gain posts a
	 * TopActivityChecker one second later, and later gains redraw currentPage.
	 */
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("PPTShowActivity", "--------------> onWindowFocusChanged");
		if(hasFocus){
			if(startState==0){//第一次得到焦点
				startState = 1;
				uiHandler.postDelayed(new TopActivityChecker(this), 1000L);
			} else {
                // currentPage may still be -1 here, and showPage ignores that value.
                if(pages!=null && pages.size()>0){
                    showPage(currentPage);
                    Log.i("PPTShowActivity", Integer.toString(currentPage));
                }
			}
			
			// lastMsg holds a file path, and only its name is shown; null or empty falls back
			// to the default title.
			if(SessionState.lastMsg!=null && !"".equals(SessionState.lastMsg)){
				File f = new File(SessionState.lastMsg);
				titleView.setText(f.getName());
			} else {
				titleView.setText(International.getLanStr("DefaultTittle"));
			}
			
			// Uses SessionState.pageCount as the total, not pages.size(): with currentPage 2 and
			// pageCount 10 it shows "3 / 10".
			if(pages!=null && pages.size()>0)
	    		pageInfoView.setText(new StringBuilder(Integer.toString(currentPage+1)).append(" / ").append(Integer.toString(SessionState.pageCount)).toString());
	    	else
	    		pageInfoView.setText("0 / 0");
		}
	}
	
	/**
	 * Resets the session, queues the icon bitmaps for recycling, frees page bitmaps, and
	 * unregisters the receivers. It then stops the countdown, cancels the timer, resets the line
	 * style and calls releaseResources.
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		confirmDialog = null;
		BoardPage page;
		Log.i("PPTShowActivity", "ondestroy");
		// Clearing the session here means the next activity starts with no file name and a zero
		// page total.
		SessionState.pageCount = 0;
		SessionState.lastMsg = "";
		if(spareBitmap !=null){
			BitmapRecycleThread bitmapRecycleThread = BitmapRecycleThread.getInstance();
			if(spareBitmap!=null)
				bitmapRecycleThread.pendingBitmaps.add(spareBitmap);
		}
		// Each icon view is emptied before its bitmap is queued, so the view no longer refers to
		// that bitmap.
		allEraserView.setImageBitmap(null);
		if(allEraserBitmap !=null){
			BitmapRecycleThread bitmapRecycleThread = BitmapRecycleThread.getInstance();
			if(allEraserBitmap!=null)
				bitmapRecycleThread.pendingBitmaps.add(allEraserBitmap);
		}
		backView.setImageBitmap(null);
		if(backBitmap !=null){
			BitmapRecycleThread bitmapRecycleThread = BitmapRecycleThread.getInstance();
			if(backBitmap!=null)
				bitmapRecycleThread.pendingBitmaps.add(backBitmap);
		}
		penBoardView.setImageBitmap(null);
		if(hidePenBoardBitmap !=null){
			BitmapRecycleThread bitmapRecycleThread = BitmapRecycleThread.getInstance();
			if(hidePenBoardBitmap!=null)
				bitmapRecycleThread.pendingBitmaps.add(hidePenBoardBitmap);
		}
		lastPageView.setImageBitmap(null);
		if(lastPageBitmap !=null){
			BitmapRecycleThread bitmapRecycleThread = BitmapRecycleThread.getInstance();
			if(lastPageBitmap!=null)
				bitmapRecycleThread.pendingBitmaps.add(lastPageBitmap);
		}
		nextPageView.setImageBitmap(null);
        if(nextPageBitmap !=null){
			BitmapRecycleThread bitmapRecycleThread = BitmapRecycleThread.getInstance();
			if(nextPageBitmap!=null)
				bitmapRecycleThread.pendingBitmaps.add(nextPageBitmap);
		}
		penView.setImageBitmap(null);
        if(penBitmap !=null){
			BitmapRecycleThread bitmapRecycleThread = BitmapRecycleThread.getInstance();
			if(penBitmap!=null)
				bitmapRecycleThread.pendingBitmaps.add(penBitmap);
		}
		rectEraserView.setImageBitmap(null);
		if(rectEraserBitmap !=null){
			BitmapRecycleThread bitmapRecycleThread = BitmapRecycleThread.getInstance();
			if(rectEraserBitmap!=null)
				bitmapRecycleThread.pendingBitmaps.add(rectEraserBitmap);
		}
		// penBoardView was already emptied above, so this bitmap is only queued.
		if(showPenBoardBitmap !=null){
			BitmapRecycleThread bitmapRecycleThread = BitmapRecycleThread.getInstance();
			if(showPenBoardBitmap!=null)
				bitmapRecycleThread.pendingBitmaps.add(showPenBoardBitmap);
		}
		// Both bitmaps of every page are released before the list is cleared; pageBoard.pages
		// refers to this same list.
		for (int i = 0; i < pages.size(); i++) {
			page = pages.get(i);
			page.recycleBitmap();
			page.recycleFillBitmap();
		}
		pages.clear();
		// All three were registered in onCreate; unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(messageReceiver);
		unregisterReceiver(objectReceiver);
		unregisterReceiver(eraserReceiver);
		// The countdown is stopped before dismiss so it does not tick against a closed dialog.
		// BadTokenException is ignored for a window that is already gone.
		if(progressDialog.isShowing()){
			if(progressDialog.countdown!=null)
				progressDialog.countdown.stop();
			CountdownDialog progressDialog = this.progressDialog;
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.countdown.stop();
                    progressDialog.dismiss();
                }
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
            } catch(WindowManager.BadTokenException e) {
                // Do nothing
            }
		}
		// Drops a FinishTask that is still pending, so finish is not posted after destruction.
		timer.cancel();
		// EditorSettings is a shared singleton; onPageClick rescales the board only while
		// lineStyle equals 2.
		EditorSettings.getInstance().lineStyle = 2;
		releaseResources();
		Log.i("PPTShowActivity", "??????????????????????????????????????????????????????????????");
	}

	@Override
	protected void onResume() {
		Log.i("PPTShowActivity", "onResume");
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("PPTShowActivity", "onStop");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		Log.i("PPTShowActivity", "onStart");
		super.onStart();
	}

	/**
	 * Ignored while confirmDialog is showing. Otherwise it cancels the timer, sends EndSpeech when
	 * connected, clears the session, and leaves.
	 */
	@Override
	public void onBackPressed() {
        if(confirmDialog!=null && confirmDialog.isShowing()) {
            return;
        }
		// Cancelled only for a back press that leaves, so a swallowed one keeps the timer usable.
		timer.cancel();

		// The EndSpeech command is sent only when the session is connected and a TCP socket
		// exists; otherwise the activity just closes.
		if(SessionState.isConnect && TcpSocket.tcpSocket!=null){
			StringBuffer info = new StringBuffer();
			StringBuffer appendString = info.append("#L#LINK_C_S_EndSpeech");
			TcpSocket.tcpSocket.writeData(appendString.toString());
		}
		SessionState.pageCount = 0;
		SessionState.lastMsg = "";
		super.onBackPressed();
	}
	
	/**
	 * Sizes the preview grid so every page sits in one row. Width is (columnWidth + 2 × spacing) ×
	 * pageCount, for example (200 + 20) × 12 = 2640, but never less than the screen width.
	 */
	public static void layoutPreviewGrid(PPTShowActivity ppt){
        DisplayMetrics metrics = new DisplayMetrics();
        ppt.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float logicalDensity = metrics.density;
        int width = metrics.widthPixels;

		int columnWidth = ppt.previewAdapter.columnWidth;
		int horizontalSpacing = Math.round(ppt.getResources().getDimension(R.dimen.Value3));
		// With 3 pages and a 1920 px screen, 660 is below the screen width, so the grid is widened
		// to 1920.
		int scrollWidth = (columnWidth + horizontalSpacing * 2) * SessionState.pageCount;
		if(scrollWidth - width < 0)
			scrollWidth = width;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				scrollWidth, ppt.previewLayout.getHeight());
		// LinearLayout params are used here, so the grid's parent is expected to be a
		// LinearLayout.
		ppt.previewGrid.setLayoutParams(layoutParams);

		ppt.previewGrid.setColumnWidth(columnWidth);
		ppt.previewGrid.setHorizontalSpacing(horizontalSpacing * 2);
		ppt.previewGrid.setStretchMode(GridView.NO_STRETCH);
		// One column per expected page makes the grid a single row that scrolls sideways.
		ppt.previewGrid.setNumColumns(SessionState.pageCount);
	}
	
	/**
	 * Switches the board to pages[page] and updates the counter; out-of-range indices are ignored.
	 */
	public final void showPage(int page){
        // Accepts 0 ≤ page < pages.size(); page - pages.size() >= 0 is the upper bound written as
        // a subtraction.
        if(page < 0 || page - pages.size() >= 0)
        	return;

        // Before leaving the old page, pending eraser shapes are dropped and the page region is
        // redrawn at the board's size.
        if(pageBoard.currentPage!=null){
			EraserTool eraserTool = pageBoard.toolSelector.eraserTool;
        	eraserTool.shapes.clear();
    		eraserTool.listener.drawPageRegion(eraserTool.listener.getWidth(), eraserTool.listener.getHeight());
        }
        // The old page's fill bitmap is freed each time the page changes.
        if(pageBoard.currentPage!=null)
			pageBoard.currentPage.recycleFillBitmap();
        BoardPage switchTo = pages.get(page);
        
        // Falls back to the received count when no total is known: page 0 with 4 pages and
        // pageCount 0 shows "1 / 4".
        if(SessionState.pageCount>0)
        	pageInfoView.setText(new StringBuilder(Integer.toString(page+1)).append(" / ").append(Integer.toString(SessionState.pageCount)).toString());
        else
        	pageInfoView.setText(new StringBuilder(Integer.toString(page+1)).append(" / ").append(Integer.toString(pages.size())).toString());
        if(currentPage - page != 0)
        	currentPage = page;
		// setPageAttri binds the page and its index, and needsRedraw marks the board for
		// repainting.
		pageBoard.setPageAttri(switchTo, page);
		pageBoard.needsRedraw = true;
	}
	
	/**
	 * Serialises UI work sent from timers, receivers and threads onto the main thread. Code 1
	 * refreshes the title, 2 restarts the countdown, 3 shows receive progress, 4 finishes, 5
	 * closes the countdown and attaches the preview adapter, and 6 switches to pen mode.
	 */
	public final class UiHandler extends Handler {

		/**
		 * Private, so only this activity creates a handler, in onCreate.
		 */
		private UiHandler() {
			
		}
		
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);

            StringBuffer info = new StringBuffer();
			switch (msg.what) {
			// Refreshes the title from the file path or the default text. The preview is redrawn
			// only while it is visible, and startState is marked as started.
			case 1:
				if(SessionState.lastMsg!=null && !"".equals(SessionState.lastMsg)){
					File f = new File(SessionState.lastMsg);
					titleView.setText(f.getName());
				} else {
					titleView.setText(International.getLanStr("DefaultTittle"));
				}
				if(previewLayout.getVisibility()==View.VISIBLE){
					previewAdapter.notifyDataSetChanged();
				}
		        startState = 1;
				break;
			case 2:
				// The old countdown is stopped before the field is overwritten, because afterwards
				// nothing holds a reference to stop it.
				if(progressDialog.countdown!=null)
					progressDialog.countdown.stop();
		        progressDialog.countdownState = 1;
		        // restart the countdown from 3 with a one second step
		        progressDialog.countdown = new CountdownTimer(progressDialog, 3, 1000);
		        progressDialog.countdown.tickListener = progressDialog;
		        progressDialog.countdown.start();
				break;
			// Formats NowReciving with the received count and the remaining count: with 4 of 10
			// pages received the arguments are 4 and 6.
			case 3:
				if(SessionState.lastMsg!=null){
					File f = new File(SessionState.lastMsg);
					String str = new StringBuilder(f.getName()).append("    ").append(String.format(International.getLanStr("NowReciving"),
							getPages(PPTShowActivity.this).size(), getPageCount(PPTShowActivity.this) - getPages(PPTShowActivity.this).size())).toString();
					titleView.setText(str);
					previewLayout.getVisibility();
				}
				break;
			case 4:
				PPTShowActivity.this.finish();
				break;
			// The countdown is closed first, then the title shows the start text with the page
			// total. The grid gets one column per received page before the adapter is attached.
			case 5:
				if(progressDialog!=null){
					if(progressDialog.countdown!=null)
						progressDialog.countdown.stop();
					try {
						if (progressDialog.isShowing()) {
							progressDialog.countdown.stop();
							progressDialog.dismiss();
						}
					} catch(IllegalArgumentException e) {
						e.printStackTrace();
					} catch(WindowManager.BadTokenException e) {
						// Do nothing
					}
				}
				String str = new StringBuilder(International.getLanStr("StartReciveFile")).append(", ").append(International.getLanStr("PageCount")).append(Integer.toString(getPageCount(PPTShowActivity.this))).toString();
				titleView.setText(str);
				// A zero column count is not applied, so an empty list keeps the grid's previous
				// column setting.
				if(pages.size() > 0){
	    			previewGrid.setNumColumns(pages.size());
	    	    }
				previewGrid.setAdapter(previewAdapter);
				break;
	        // Posted by EraserReceiver after an all-eraser callback. It restores pen style 1 with
	        // width 1 and, when connected, sends "#L#LINK_C_S_SetCurPenMod@1".
	        case 6:
	        	if(pageBoard!=null){
					EditorSettings.getInstance().lineStyle = 1;
					EditorSettings.getInstance().strokeWidth = 1;
	            }
	        	if(SessionState.isConnect && TcpSocket.tcpSocket!=null){
			    	info.append("#L#LINK_C_S_SetCurPenMod").append("@").append("1");
			        TcpSocket.tcpSocket.writeData(info.toString());
				}
	        	break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Draws a stroke sent by a remote device. Fields 2 and 3 of the "@"-separated header give the
	 * sender's page size. The data holds a 4-byte point count, one byte each for R, B, G and pen
	 * size, and then 4-byte x and y values for each point.
	 */
	public final void handlePenData(String str, byte[] data){
        // Needs more than the 8 header bytes. Two points need 8 + 2 × 8 = 24 bytes.
        if(data.length - 8 <= 0)
        	return;
        try {
            // A header with fewer than four fields raises IndexOutOfBoundsException, and that
            // exception is swallowed below.
            String[] dArray = str.split("@");
            int width = Integer.parseInt(dArray[2]);
            int height = Integer.parseInt(dArray[3]);
            
            int boardHeight = GlobalState.boardHeight;
            int boardWidth = GlobalState.boardWidth;

    		int length = DigitalTrans.bytesToInt2(data, 0);
    		
			int stuIndex = 4;
			int penColorR = ByteUtils.toUnsignedInt(data[stuIndex]);
			stuIndex += 1;
			int penColorB = ByteUtils.toUnsignedInt(data[stuIndex]);
			stuIndex += 1;
			int penColorG = ByteUtils.toUnsignedInt(data[stuIndex]);
			stuIndex += 1;
			int penSize = ByteUtils.toUnsignedInt(data[stuIndex]);
			stuIndex += 1;
			// The bytes arrive as R, B, G and are placed back in R, G, B order, with alpha fixed
			// at 255.
			int color = Color.argb(/* A */255, penColorR, penColorG, penColorB);

    		// fit the sender's page into the local board, keeping its aspect ratio
    		float screenRatio = (float)boardWidth/(float)boardHeight;
    		float zoom;
    		float fullWidth;
    		float fullHeight;
    		// boardWidth and boardHeight are the local board size; onPageClick rewrites
    		// them whenever the board is rescaled. A sender page wider than the board is scaled by
    		// height, otherwise by width. With a 1600x1000 board, a 1920x1080 page gives zoom
    		// 1000/1080 ≈ 0.926, fullWidth 1728 and realWidth (1728-1920)/2 = -96, so every x is
    		// shifted by -96 before scaling. A 1024x768 page gives zoom 1600/1024 = 1.5625,
    		// fullHeight 640 and realHeight -64.
    		if((float)width/(float)height - screenRatio > 1e-8f){
				zoom = (float)boardHeight/(float)height;
				fullHeight = height;
				fullWidth = fullHeight * screenRatio;
    		} else {
				zoom = (float)boardWidth/(float)width;
				fullWidth = width;
				fullHeight = fullWidth / screenRatio;
    		}
    		
    		// One of the two offsets is always 0, because the branch above sets fullHeight =
    		// height or fullWidth = width.
    		int realWidth = (int)((fullWidth - width) / 2.0f);
    		int realHeight = (int)((fullHeight - height) / 2.0f);

			ArrayList<PointF> points = new ArrayList<>();
    		// The loop trusts the count from the header; if the data is shorter, the read throws
    		// IndexOutOfBoundsException and the whole stroke is dropped by the catch below.
    		for (int i = 0; i < length; i++) {
				float x = ((float)DigitalTrans.bytesToInt2(data, stuIndex) + realWidth) * zoom;
				stuIndex += 4;

				float y = ((float)DigitalTrans.bytesToInt2(data, stuIndex) + realHeight) * zoom;
				stuIndex += 4;

				points.add(new PointF(x, y));
    		}

			// Tagged with the 0-based currentPage, which is still -1 if no page has been shown.
			PenStrokeData source = new PenStrokeData();
			source.page = currentPage;
			source.points = points;
			source.color = color;
			source.eraserWidth = penSize;
			pageBoard.toolSelector.drawStroke(source);

			// The buffer goes back to FileSocketHolder.socket only after the stroke is drawn; the
			// exception paths skip this call.
			FileSocketHolder.socket.releaseByteData(data);
        } catch (NumberFormatException e) {
        
        } catch (IndexOutOfBoundsException e) {
            
        } catch(NullPointerException e) {
        	
        }
	}

	/**
	 * Hands the all-eraser callback to the main thread as UiHandler code 6.
	 */
	public final class EraserReceiver extends BroadcastReceiver {
		public boolean registered = false;

		@Override
		public final void onReceive(Context context, Intent intent) {
			// Compares the action with equals on the constant, so an intent without an action does
			// not throw.
			if("ACTION_AllEraserCallBack".equals(intent.getAction())){
				Message msg = new Message();
	    		msg.what = 6;
	    		getUiHandler(PPTShowActivity.this).sendMessage(msg);
			}
		}
	}

	/**
	 * Adds no members of its own; onCreate passes one instance of each class to PreviewAdapter.
	 */
	public final class DefaultStrokeFactory implements PreviewAdapter.StrokeFactory {
	}

	public final class DefaultStrokeSorter implements PreviewAdapter.StrokeSorter {
	}

	/**
	 * Ends the activity 100 ms after the countdown starts, unless the timer was already cancelled,
	 * which makes schedule throw IllegalStateException.
	 */
	@Override
	public final void onCountdownStart() {
		timer.schedule(timerTask, 100);
	}

	/**
	 * Besides finishing, it clears the static isAlive flag and calls markExiting.
	 */
	@Override
	public void finish() {
		super.finish();
		isAlive = false;
		markExiting();
	}

	/**
	 * Posts code 4, so the activity finishes on the handler's thread.
	 */
	@Override
	public final void onCountdownFinish() {
		Message msg = new Message();
		msg.what = 4;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Handles toolbar taps: arrows send a step request, the tool icons change EditorSettings, the
	 * pen board toggles the icon fan, and back leaves.
	 */
	@Override
	public void onClick(View v) {
    	StringBuffer info = new StringBuffer();
		switch (v.getId()) {
		// Sends NextStep@2 to step back, but does not move locally; nothing is sent when
		// currentPage is 0 or -1.
		case R.id.imgvLastPage_ppt:
			if(currentPage - 1 < 0)
				return;
			if(SessionState.isConnect && TcpSocket.tcpSocket!=null){
		    	info.append("#L#LINK_C_S_NextStep").append("@").append("2");
		        TcpSocket.tcpSocket.writeData(info.toString());
			}
			break;
		// Sends NextStep@1 unless currentPage is already the last page received; the page is
		// changed elsewhere.
		case R.id.imgvNextPage_ppt:
            if(currentPage + 1 - pages.size() >=0)
            	return;
            if(SessionState.isConnect && TcpSocket.tcpSocket!=null){
		    	info.append("#L#LINK_C_S_NextStep").append("@").append("1");
		        TcpSocket.tcpSocket.writeData(info.toString());
			}
            break;
			
		// Pen mode sets lineStyle and strokeWidth to 1.
		case R.id.imgvPen_ppt:
			if(pageBoard!=null){
				int value = 1;
				EditorSettings.getInstance().lineStyle = value;
            	EditorSettings.getInstance().strokeWidth = value;
			}
			break;
		// Both erasers use lineStyle 3 and differ only in handleRadius: 9 here and 10 for the all
		// eraser.
		case R.id.imgvRectEraser_ppt:
			if(pageBoard!=null){
				EditorSettings.getInstance().lineStyle = 3;
            	EditorSettings.getInstance().handleRadius = 9;
			}
			break;
		case R.id.imgvAllEraser_ppt:
			if(pageBoard!=null){
	        	EditorSettings.getInstance().lineStyle = 3;
            	EditorSettings.getInstance().handleRadius = 10;
			}
			break;
		// The tag on penBoardView records the fan state. "1" opens the fan and switches the tag to
		// "2"; any other tag runs the closing animation and sets lineStyle 2.
		case R.id.imgvPenBoard_ppt:
			Object object = penBoardView.getTag(v.getId());
			if(object!=null){
				if("1".equals(object)){	//show -> hide
					penBoardView.setImageBitmap(hidePenBoardBitmap);
					penBoardView.setTag(v.getId(), "2");

					// Each icon grows from 0 to bitmapWidth / iconSize over 500 ms while turning
					// once. The tiny addition keeps the value a float.
					float a = penWidth + 1e-8f;
					float scaleX1 = a/iconSize;
					float scaleY1 = a/iconSize;
					// The fan radius is the icon width plus half the board height. sin(90°) = 1,
					// so the pen ends straight above the board centre: with width 48 and board
					// height 96 it rises 96 px.
					float s = (float)((penWidth + penBoardView.getHeight()/2.0f) * Math.sin(Math.PI/2));
					PointF endPoint1 = new PointF(0f,0f);
					PointF startPoint1 = new PointF(0f,0f);
					PointF penBoardPoint1 = new PointF(penBoardView.getLeft() + penBoardView.getWidth()/2.0f, penBoardView.getTop() + penBoardView.getHeight()/2.0f);
					PointF penPoint1 = new PointF(penView.getLeft() + penView.getWidth()/2.0f, penView.getTop() + penView.getHeight()/2.0f);
					// The translation starts at the board centre minus the icon centre, so each
					// icon begins over the board and moves out from there.
					startPoint1.x = penBoardPoint1.x - penPoint1.x;
					startPoint1.y = penBoardPoint1.y - penPoint1.y;
					endPoint1.x = startPoint1.x - 0f;
					endPoint1.y = startPoint1.y - s;
					Log.i("PPTShowActivity", "pen------> left: " + Integer.toString(penView.getLeft()) + ", top: " + Integer.toString(penView.getTop()) + ", width: " + Integer.toString(penView.getWidth()) + ", height: " + Integer.toString(penView.getHeight()));
					Log.i("PPTShowActivity", "recteraser------> left: " + Integer.toString(rectEraserView.getLeft()) + ", top: " + Integer.toString(rectEraserView.getTop()) + ", width: " + Integer.toString(rectEraserView.getWidth()) + ", height: " + Integer.toString(rectEraserView.getHeight()));
					Log.i("PPTShowActivity", "a------> left: " + Integer.toString(penView.getLeft()) + ", top: " + Integer.toString(penView.getTop()) + ", width: " + Integer.toString(penView.getWidth()) + ", height: " + Integer.toString(penView.getHeight()));
					ObjectAnimator moveX1 = ObjectAnimator.ofFloat(penView, "translationX", startPoint1.x, endPoint1.x);
					ObjectAnimator moveY1 = ObjectAnimator.ofFloat(penView, "translationY", startPoint1.y, endPoint1.y);
					ObjectAnimator rotation1 = ObjectAnimator.ofFloat(penView, "rotation", 0f, 360f);
					ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(penView, "scaleX", 0f, scaleX1);
					ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(penView, "scaleY", 0f, scaleY1);
					AnimatorSet animatorSet1 = new AnimatorSet();
					animatorSet1.play(rotation1).with(moveX1).with(moveY1).with(scaleX2).with(scaleY2);
					animatorSet1.setDuration(500);
					animatorSet1.start();

					float scaleX2_2 = (rectEraserWidth + 1e-8f)/iconSize;
					float scaleY2_2 = (rectEraserWidth + 1e-8f)/iconSize;
					double sin60 = Math.sin(Math.PI/3);
					double sin30 = Math.sin(Math.PI/6);
					// The rect eraser ends left and up, 30° above horizontal: with radius 96 it
					// moves 83.1 px left and 48 px up.
					float s2 = (float)((rectEraserWidth + penBoardView.getHeight()/2.0f) * sin60);
					float s3 = (float)((rectEraserWidth + penBoardView.getHeight()/2.0f) * sin30);
					PointF penBoardPoint2 = new PointF(penBoardView.getLeft() + penBoardView.getWidth()/2.0f, penBoardView.getTop() + penBoardView.getHeight()/2.0f);
					PointF rectEraserPoint2 = new PointF(rectEraserView.getLeft() + rectEraserView.getWidth()/2.0f, rectEraserView.getTop() + rectEraserView.getHeight()/2.0f);
					startPoint1.x = penBoardPoint2.x - rectEraserPoint2.x;
					startPoint1.y = penBoardPoint2.y - rectEraserPoint2.y;
					endPoint1.x = startPoint1.x - s2;
					endPoint1.y = startPoint1.y - s3;
					ObjectAnimator moveX3 = ObjectAnimator.ofFloat(rectEraserView, "translationX", startPoint1.x, endPoint1.x);
					ObjectAnimator moveY3 = ObjectAnimator.ofFloat(rectEraserView, "translationY", startPoint1.y, endPoint1.y);
					ObjectAnimator rotation3 = ObjectAnimator.ofFloat(rectEraserView, "rotation", 0f, 360f);
					ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(rectEraserView, "scaleX", 0f, scaleX2_2);
					ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(rectEraserView, "scaleY", 0f, scaleY2_2);
					AnimatorSet animatorSet2 = new AnimatorSet();
					animatorSet2.play(rotation3).with(moveY3).with(moveX3).with(scaleX3).with(scaleY3);
					animatorSet2.setDuration(500);
					animatorSet2.start();

					float scaleX2_3 = (allEraserWidth + 1e-8f)/iconSize;
					float scaleY2_3 = (allEraserWidth + 1e-8f)/iconSize;
					float s2_3 = (float)((allEraserWidth + penBoardView.getHeight()/2.0f) * sin60);
					float s3_3 = (float)((allEraserWidth + penBoardView.getHeight()/2.0f) * sin30);
					PointF allEraserPoint2 = new PointF(allEraserView.getLeft() + allEraserView.getWidth()/2.0f, allEraserView.getTop() + allEraserView.getHeight()/2.0f);
					startPoint1.x = penBoardPoint2.x - allEraserPoint2.x;
					startPoint1.y = penBoardPoint2.y - allEraserPoint2.y;
					endPoint1.x = startPoint1.x - s2_3;
					// The all eraser mirrors the rect eraser below the horizontal, so the three
					// icons fan out to the left of the board.
					endPoint1.y = startPoint1.y + s3_3;
					ObjectAnimator moveX4 = ObjectAnimator.ofFloat(allEraserView, "translationX", startPoint1.x, endPoint1.x);
					ObjectAnimator moveY4 = ObjectAnimator.ofFloat(allEraserView, "translationY", startPoint1.y, endPoint1.y);
					ObjectAnimator rotation4 = ObjectAnimator.ofFloat(allEraserView, "rotation", 0f, 360f);
					ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(allEraserView, "scaleX", 0f, scaleX2_3);
					ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(allEraserView, "scaleY", 0f, scaleY2_3);
					AnimatorSet animatorSet3 = new AnimatorSet();
					animatorSet3.play(rotation4).with(moveY4).with(moveX4).with(scaleX4).with(scaleY4);
					animatorSet3.setDuration(500);
					animatorSet3.start();
					// Leaves the switch, so the closing animation below runs only when the tag is
					// not "1".
					break;
				}
				if(pageBoard!=null){
					EditorSettings.getInstance().lineStyle = 2;
	            }
				float a = penWidth + 1e-8f;
				float scaleX1 = a/iconSize;
				float scaleY1 = a/iconSize;
				// Closing mirrors opening: each icon moves from its fan position back to the board
				// centre and shrinks to 0.
				float s = (float)((penWidth + penBoardView.getHeight()/2.0f) * Math.sin(Math.PI/2));
				PointF endPoint1 = new PointF(0f,0f);
				PointF startPoint1 = new PointF(0f,0f);
				PointF penBoardPoint1 = new PointF(penBoardView.getLeft() + penBoardView.getWidth()/2.0f, penBoardView.getTop() + penBoardView.getHeight()/2.0f);
				PointF penPoint1 = new PointF(penView.getLeft() + penView.getWidth()/2.0f, penView.getTop() + penView.getHeight()/2.0f);
				endPoint1.x = penBoardPoint1.x - penPoint1.x;
				endPoint1.y = penBoardPoint1.y - penPoint1.y;
				startPoint1.x = endPoint1.x - 0f;
				startPoint1.y = endPoint1.y - s;
				ObjectAnimator moveX1 = ObjectAnimator.ofFloat(penView, "translationX", startPoint1.x, endPoint1.x);
				ObjectAnimator moveY1 = ObjectAnimator.ofFloat(penView, "translationY", startPoint1.y, endPoint1.y);
				ObjectAnimator rotation1 = ObjectAnimator.ofFloat(penView, "rotation", 0f, 360f);
				ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(penView, "scaleX", scaleX1, 0f);
				ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(penView, "scaleY", scaleY1, 0f);
				AnimatorSet animatorSet1 = new AnimatorSet();
				animatorSet1.play(rotation1).with(moveX1).with(moveY1).with(scaleX2).with(scaleY2);
				animatorSet1.setDuration(500);
				animatorSet1.start();

				float b = rectEraserWidth + 1e-8f;
				float scaleX2_2 = b/iconSize;
				float scaleY2_2 = b/iconSize;
				double sin60 = Math.sin(Math.PI/3);
				double sin30 = Math.sin(Math.PI/6);
				float s2 = (float)((rectEraserWidth + penBoardView.getHeight()/2.0f) * sin60);
				float s3 = (float)((rectEraserWidth + penBoardView.getHeight()/2.0f) * sin30);
				PointF rectEraserPoint2 = new PointF(rectEraserView.getLeft() + rectEraserView.getWidth()/2.0f, rectEraserView.getTop() + rectEraserView.getHeight()/2.0f);
				endPoint1.x = penBoardPoint1.x - rectEraserPoint2.x;
				endPoint1.y = penBoardPoint1.y - rectEraserPoint2.y;
				startPoint1.x = endPoint1.x - s2;
				startPoint1.y = endPoint1.y - s3;
				ObjectAnimator moveX2 = ObjectAnimator.ofFloat(rectEraserView, "translationX", startPoint1.x, endPoint1.x);
				ObjectAnimator moveY2 = ObjectAnimator.ofFloat(rectEraserView, "translationY", startPoint1.y, endPoint1.y);
				ObjectAnimator rotation2 = ObjectAnimator.ofFloat(rectEraserView, "rotation", 0f, 360f);
				ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(rectEraserView, "scaleX", scaleX2_2, 0f);
				ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(rectEraserView, "scaleY", scaleY2_2, 0f);
				AnimatorSet animatorSet2 = new AnimatorSet();
				animatorSet2.play(moveX2).with(moveY2).with(rotation2).with(scaleX3).with(scaleY3);
				animatorSet2.setDuration(500);
				animatorSet2.start();

				float scaleX3_2 = (allEraserWidth + 1e-8f)/iconSize;
				float scaleY3_2 = (allEraserWidth + 1e-8f)/iconSize;
				float s3_3 = (float)((allEraserWidth + penBoardView.getHeight()/2.0f) * sin60);
				float s4 = (float)((allEraserWidth + penBoardView.getHeight()/2.0f) * sin30);
				PointF allEraserPoint3 = new PointF(allEraserView.getLeft() + allEraserView.getWidth()/2.0f, allEraserView.getTop() + allEraserView.getHeight()/2.0f);
				endPoint1.x = penBoardPoint1.x - allEraserPoint3.x;
				endPoint1.y = penBoardPoint1.y - allEraserPoint3.y;
				startPoint1.x = endPoint1.x - s3_3;
				startPoint1.y = endPoint1.y + s4;
				ObjectAnimator moveX3 = ObjectAnimator.ofFloat(allEraserView, "translationX", startPoint1.x, endPoint1.x);
				ObjectAnimator moveY3 = ObjectAnimator.ofFloat(allEraserView, "translationY", startPoint1.y, endPoint1.y);
				ObjectAnimator rotation3 = ObjectAnimator.ofFloat(allEraserView, "rotation", 0f, 360f);
				ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(allEraserView, "scaleX", scaleX3_2, 0f);
				ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(allEraserView, "scaleY", scaleY3_2, 0f);
				AnimatorSet animatorSet3 = new AnimatorSet();
				animatorSet3.play(moveX3).with(moveY3).with(rotation3).with(scaleX4).with(scaleY4);
				animatorSet3.setDuration(500);
				// The tag is not changed on this path; PptAnimationListener is attached to the
				// last rotation animator.
				rotation3.addListener(new PptAnimationListener(this));
				animatorSet3.start();
			}
			break;
		// Sends EndSpeech when connected and then finishes, which also clears isAlive.
		case R.id.imgvBack_ppt:
			if(SessionState.isConnect && TcpSocket.tcpSocket!=null){
				StringBuffer info1 = new StringBuffer();
				StringBuffer appendString = info1.append("#L#LINK_C_S_EndSpeech");
				TcpSocket.tcpSocket.writeData(appendString.toString());
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Drags the pen board layout while pressed. A release within 250 ms of the press returns
	 * false, so the view still handles the tap as a click. A longer press returns true on
	 * ACTION_UP, so a drag does not also toggle the icons.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		switch (event.getActionMasked()) {
			// Recording the press time here lets ACTION_UP measure the press length.
			case MotionEvent.ACTION_DOWN:
				touching = true;
				isRapidTap(touchTimes, 0, 250);
				break;
			case MotionEvent.ACTION_UP:
				if(touching){
					// A 120 ms press counts as a tap, so onClick still runs; a 600 ms press
					// consumes the release.
					if(!isRapidTap(touchTimes, 0, 250)){
						ret = true;
					}
					// Both slots are zeroed so the next press is timed from scratch.
					for (int i = 0; i < touchTimes.length; i++) {
						touchTimes[i] = 0;
					}
				}
				touching = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(touching){
					RelativeLayout view = penBoardLayout;
					float currentX = event.getRawX();
					float currentY = event.getRawY();
					// Centres the layout on the finger. For a 200×100 layout at raw point (500,
					// 300) this gives left 400 and top 250. Raw screen coordinates are used
					// directly as margins.
					int left = (int)(currentX - view.getLayoutParams().width/2);
					int top = (int)(currentY - view.getLayoutParams().height/2);
					int right = (int)(currentX + view.getLayoutParams().width/2);
					int bottom = (int)(currentY + view.getLayoutParams().height/2);
					ViewGroup parent = (ViewGroup) view.getParent();
					if(parent!=null){
						// right and bottom become distances from the parent's right and bottom
						// edges: 1920 − 600 = 1320 in a 1920-wide parent.
						right = parent.getWidth() - right;
						bottom = parent.getHeight() - bottom;
					}
					if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams){
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
						// Only the margin pair already in use is moved, left and top first; if all
						// four margins are 0 the layout never moves.
						if(params.leftMargin!=0 || params.topMargin!=0){
							params.leftMargin = left;
							params.topMargin = top;
						} else if(params.rightMargin!=0 || params.bottomMargin!=0){
							params.rightMargin = right;
							params.bottomMargin = bottom;
						}
					} else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
						if(params.leftMargin!=0 || params.topMargin!=0){
							params.leftMargin = left;
							params.topMargin = top;
						}
						if(params.rightMargin!=0 || params.bottomMargin!=0){
							params.rightMargin = right;
							params.bottomMargin = bottom;
						}
					}
					// Setting the same params object again makes the view lay itself out with the
					// changed margins.
					view.setLayoutParams(view.getLayoutParams());
				}
				break;
			default:
				break;
		}
		return ret;
	}
	
	/**
	 * Shifts the two-slot history left, stores the current uptime last, and takes delta as last
	 * minus first. The -250L tests are constants: the outer one always holds and the inner one
	 * never does. The method therefore returns minInterval ≤ delta ≤ maxInterval.
	 */
	private static boolean isRapidTap(long[] times, long minInterval, long maxInterval) {
		System.arraycopy(times, 1, times, 0, times.length - 1);//移位 , 将第一个的数据覆盖第二个 . 不断的移位, 第一位一直是上次的数值
        times[times.length - 1] = SystemClock.uptimeMillis(); // 将本次的时间的值赋值到最后一位
        long delta = times[times.length - 1] - times[0];
        if (-250L != 0L) {
            if (-250L > 0L) {
                maxInterval = 0L;
                minInterval = 250L;
            }
            return delta - minInterval >= 0L && delta - maxInterval <= 0L;
        }
        return delta - 250L <= 0L;
    }

	/**
	 * Sends the 1-based page number, so tapping position 0 sends ChangePage@1, then shows the page
	 * locally at once.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(SessionState.isConnect && TcpSocket.tcpSocket!=null){
			StringBuffer info = new StringBuffer();
			// Unlike the arrow buttons, this path moves the local page without waiting for the
			// remote side.
			info.append("#L#LINK_S_C_ChangePage").append("@").append(Integer.toString(position + 1));
	        TcpSocket.tcpSocket.writeData(info.toString());
		}
		showPage(position);
	}

	/**
	 * Gathers the points of every SmoothLine child of a finished shape into one PenStrokeData. It
	 * sends that data on a new PointSendThread with the StuPenDrawData header; colour and size are
	 * not set here.
	 */
	@Override
	public final void onShapeChanged(ShapeGroup shape) {
		if(shape!=null && (shape instanceof ShapeGroup)){
			ShapeGroup stroke = (ShapeGroup)shape;
			PenStrokeData source = new PenStrokeData();
			// The page is sent 1-based here, while handlePenData tags incoming strokes with the
			// 0-based currentPage.
			source.page = pageBoard.pageIndex + 1;
			for (int i = 0; i < stroke.children.size(); i++) {
				if(stroke.children.get(i) instanceof SmoothLine){
					SmoothLine line = (SmoothLine)stroke.children.get(i);
					for (int j = 0; j < line.points.size(); j++) {
						source.points.add(new PointF(line.points.get(j).x, line.points.get(j).y));
					}
				}
			}
			// Sending requires a connection and the file socket. A new thread per shape keeps
			// socket writes off the UI thread.
			if(SessionState.isConnect && FileSocketHolder.socket!=null){
				TcpSocket socket = FileSocketHolder.socket;
				PointSendThread penpointsend = new PointSendThread(this, socket, source, "#P#ANDROID_T_PC_StuPenDrawData");
				penpointsend.start();
			}
		}
	}

	/**
	 * A positive direction requests the next page and a negative one the previous page; 0 does
	 * nothing. Like the arrow buttons, it only sends NextStep and moves no page locally.
	 */
	@Override
	public final void onPageChange(int direction) {
		StringBuffer info = new StringBuffer();
		if(direction>0)
    	{
			if(currentPage + 1 - pages.size() >=0)
            	return;
			
			if(SessionState.isConnect && TcpSocket.tcpSocket!=null){
			    info.append("#L#LINK_C_S_NextStep").append("@").append("1");
		        TcpSocket.tcpSocket.writeData(info.toString());
			}
		}
    	else if(direction<0)
    	{
    		if(currentPage - 1 < 0)
				return;
			if(SessionState.isConnect && TcpSocket.tcpSocket!=null){
			    info.append("#L#LINK_C_S_NextStep").append("@").append("2");
		        TcpSocket.tcpSocket.writeData(info.toString());
			}
    	}
	}

	/**
	 * Acts only while lineStyle is 2. It toggles the title bar, resizes the root layout, and
	 * scales the board to fit between the arrow buttons. It then stores the new board size in
	 * Offsets and GlobalState.
	 */
	@Override
	public final void onPageClick() {
		if(EditorSettings.getInstance().lineStyle==2){
			int scWidth1 = getResources().getDisplayMetrics().widthPixels;
        	int scHeight1 = getResources().getDisplayMetrics().heightPixels;
        	
            int x = pageBoard.getWidth();
            int y = pageBoard.getHeight();
            
            float scaleX = 1f;
            float scaleY = 1f;
            
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)((RelativeLayout)pageBoard.getParent()).getLayoutParams();
            // The usable width lies between the arrow buttons, minus the board parent's side
            // margins.
            int scWidth2 = nextPageView.getLeft() - lastPageView.getRight() - params.leftMargin - params.rightMargin;
            float ratio1 = 1;
            if(scHeight1!=0)
            	ratio1 = (0f + scWidth2)/(0f + scHeight1);
            float ratio2 = 1;
            if(y!=0)
            	ratio2 = (0f + x)/(0f + y);
            // scWidth2 is reused to hold a target height. When the free area is wider than the
            // board's aspect, the height is the screen height; otherwise it is the width divided
            // by the board aspect. Screen 1920×1080 with 1700 px free and a 1600×1000 board gives
            // 1.574 < 1.6, so the target is round(1700 / 1.6) = 1063.
            if(ratio1 - ratio2 > 1e-8)
        		scWidth2 = scHeight1;
            else
				scWidth2 = Math.round(scWidth2/ratio2);
            // The scale is target height over current board height: 1063 / 1000 = 1.063, applied
            // to both axes.
            if(y!=0)
            	scaleX = (0f + scWidth2)/(0f + y);
            scaleY = scaleX;
            
            RelativeLayout.LayoutParams layoutParams;
			// Showing the title shrinks the root by the preview layout's height; hiding it gives
			// the root the full screen.
			if (titleLayout.getVisibility() == android.view.View.GONE) {
				titleLayout.setVisibility(android.view.View.VISIBLE);

				layoutParams = new RelativeLayout.LayoutParams(scWidth1,scHeight1 - previewLayout.getHeight());
			} else {
				titleLayout.setVisibility(android.view.View.GONE);

				layoutParams = new RelativeLayout.LayoutParams(scWidth1,scHeight1);
			}
            rootLayout.setLayoutParams(layoutParams);
            
			// In the example the board becomes round(1600 × 1.063) = 1701 by 1063. handlePenData
			// reads the GlobalState copy to map incoming strokes.
			Offsets.offsetX = Math.round(x * scaleX);
			Offsets.offsetY = Math.round(y * scaleY);
            	
            	GlobalState.boardWidth = Offsets.offsetX;
            	GlobalState.boardHeight = Offsets.offsetY;
            	
			// zoom accumulates across clicks, so repeated rescaling multiplies it.
			pageBoard.zoom *= scaleX;
			pageBoard.resizeView(scaleX, x, y);
		}
	}
}
