/*
 * Turns the screen into a remote touchpad. Finger moves, taps, double taps and scroll-bar swipes
 * become mouse-event strings, and sendMouseEvent writes them to the shared TCP socket while
 * SessionState.isConnect is true. Pad touches go first through onTouch, which records points and
 * handles drags once a double tap has begun, and then into a GestureDetector whose GestureListener
 * callbacks advance the touchState machine. A single tap is not sent at once: it posts this
 * activity as a Runnable for 250 ms, and run() clicks only if no double tap or drag started
 * meanwhile. A broadcast receiver shows the connect panel when a server message reports state 3,
 * and the tool popup dims the window until it is dismissed.
 */
package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

/**
 * The activity is its own click, touch and popup-dismiss listener, and also the Runnable that
 * handler posts for the delayed single-tap click.
 */
public class TouchBoardActivity extends NetworkAwareActivity implements View.OnClickListener, View.OnTouchListener, PopupWindow.OnDismissListener, InputImageView.CommitListener, ToolbarPopup.ToolbarCallback, ToolbarPopup.ActionListener, Runnable
{
    private TextView exitText = null;
    private LinearLayout exitLayout = null;
    private TextView titleText = null;
    private Button leftButton = null;
    private Button rightButton = null;
    /**
     * Its current width and height travel in every mouse message, including clicks and wheel
     * steps.
     */
    private LinearLayout touchPadLayout = null;
    private RelativeLayout scrollBarLayout = null;
    private ImageView toolButton = null;    
    private ToolbarPopup toolPopup = null;
    /**
     * Its window token is what every hideSoftInputFromWindow call in this class uses to close the
     * soft keyboard.
     */
    InputImageView inputImage = null;
    LinearLayout connectLayout = null;
    private TextView connectText = null;
    private Button connectButton = null;

    private GestureDetector gestureDetector = null;
    /**
     * Two-slot sliding window of uptime stamps for isRapidClick. A double-tap DOWN pushes one
     * stamp, the matching UP pushes another, and clearClickTimes zeroes both afterwards.
     */
    private long[] clickTimes = new long[2];
    
    /**
     * True only between a DOWN and an UP on the scroll bar, so wheel steps are sent only during a
     * press there.
     */
    private boolean scrolling = false;
    /**
     * Position of the previous scroll-bar event. Each move is compared with it and then overwrites
     * it.
     */
    private Point scrollPoint = new Point(0, 0);
    
    /**
     * Position of the last move actually sent. Deltas are measured from here, so it is reset on
     * every pad DOWN and UP and after each sent move.
     */
    private Point lastPoint = new Point(0, 0);
    private Point currentPoint = new Point(0, 0);
    
    InputMethodManager inputMethodManager = null;
    private SocketMessage receivedMessage;
    /**
     * Created on the UI thread in onCreate, so both the keyboard toggle and the delayed run()
     * execute on that thread alongside the touch callbacks that share touchState.
     */
    private MessageHandler handler = null;
    private MessageReceiver receiver = null;
    /**
     * Pairs the registration made in onCreate with the single unregisterReceiver call in
     * onDestroy.
     */
    private boolean receiverRegister = false;
    
    // 0 idle, 1 dragging, 2 pressed (double tap down), 3 drag released, 4 single tap clicked, 5 double clicked
    private int touchState = 0;

    public TouchBoardActivity()
    {
        super();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this order
        // cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_touch_board);
        
        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        exitLayout = (LinearLayout)findViewById(R.id.lnExit_tb);
        exitLayout.setOnClickListener(this);
        exitText = (TextView)findViewById(R.id.txtExit_tb);
        exitText.setText(International.getLanStr("Exit_tb"));
        titleText = (TextView)findViewById(R.id.txtTittle_tb);
        titleText.setText(International.getLanStr("tittle_tb"));
        leftButton = (Button)findViewById(R.id.btnLeft_tb);
        leftButton.setOnClickListener(this);
        leftButton.setText(International.getLanStr("leftkey_tb"));
        rightButton = (Button)findViewById(R.id.btnRight_tb);
        rightButton.setOnClickListener(this);
        rightButton.setText(International.getLanStr("rightkey_tb"));
        scrollBarLayout = (RelativeLayout)findViewById(R.id.rlSimltScrollBar_tb);
        scrollBarLayout.setOnTouchListener(this);
        toolButton = (ImageView)findViewById(R.id.imgToolCaller_tb);
        toolButton.setOnClickListener(this);
        toolButton.setOnTouchListener(this);
        touchPadLayout = (LinearLayout)findViewById(R.id.lnTouchSimlt_tb);
        touchPadLayout.setOnClickListener(this);
        touchPadLayout.setOnTouchListener(this);
        // The activity is passed as both toolbar callback and action listener, and as the dismiss
        // listener that restores full window opacity.
        toolPopup = new ToolbarPopup(this,this,this);
        toolPopup.setOnDismissListener(this);
        
        inputImage = (InputImageView)findViewById(R.id.inputImage);
        inputImage.setFocusable(true);
        inputImage.setFocusableInTouchMode(true);
        inputImage.commitListener = this;
        
        gestureDetector = new GestureDetector(this, new GestureListener());
        
        connectLayout = (LinearLayout)findViewById(R.id.lnTouchPad_connect);
        connectText = (TextView)findViewById(R.id.txtTouchPad_connect);
		connectText.setText(International.getLanStr("ServerOff"));
        connectButton = (Button)findViewById(R.id.btnTouchPad_connect);
		connectButton.setText(International.getLanStr("ConnectServer"));
        connectButton.setOnClickListener(this);
        // The connect panel stays hidden until MessageReceiver calls setConnected(true).
        connectLayout.setVisibility(View.GONE);
        
        handler = new MessageHandler();
        touchState = 0;
        
        ServerStateListener serverStateListener = new ServerStateListener(this);
		// Shown from the connect button after a connection attempt starts.
		reconnectTask = new LoadingDialog(this, false, "setLoadingDialog", serverStateListener);  
		
		receiver = new MessageReceiver();
        // The flag keeps the receiver from being registered twice and tells onDestroy whether
        // there is anything to unregister.
        if (!receiverRegister)
        {
			receiverRegister = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction("iqclass.server.IqClassSocketServer.Message");
			MiscUtils.registerAppReceiver(this, receiver, filter);
        }
    }
    
    /**
     * Message 1, posted by OnKeyBoardClick, toggles the soft keyboard. Other message codes are
     * ignored.
     */
    public final class MessageHandler extends Handler
    {
        @Override
        public final void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
            }
        }
    }
    
    public final class MessageReceiver extends BroadcastReceiver
    {
    	@Override
    	public void onReceive(Context context, Intent intent)
    	{
    		// The action string is also the key of the extra that carries the SocketMessage.
    		if(intent.getAction().equals("iqclass.server.IqClassSocketServer.Message"))
    		{
    			Bundle bundle = intent.getExtras();
    			// A broadcast without extras is dropped, leaving the previous receivedMessage in
    			// place.
    			if(bundle == null){return;}
    			receivedMessage = (SocketMessage) bundle.get("iqclass.server.IqClassSocketServer.Message");
    			// Only state 3 is acted on: the connect panel is shown, any popup dialog is closed
    			// in splash type 2, and reconnectNetwork is called.
    			if (receivedMessage.messageState == 3)
    			{
    				 setConnected(true);
    				 if (SplashState.splashType == 2)
    				 {
    					 if (popupDialog != null)
    						 popupDialog.dismiss();
    				 }
    				 reconnectNetwork();
    			}
    		}
    	}
    }
    
@Override
public final void markExiting(){
	super.markExiting();
}

/**
 * Closes the keyboard if it is active. onDestroy calls this after unregistering the receiver.
 */
@Override
public final void releaseResources(){
	super.releaseResources();
	
    if(inputMethodManager.isActive()){
      inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
    }
    
    if (SessionState.isConnect)
    {
    	TcpSocketServer.MyTcpClass tcpSocket = TcpSocket.tcpSocket;
    }
}

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // Guarded by the flag so an activity whose onCreate never registered does not unregister.
        if (receiver != null && receiverRegister)
            unregisterReceiver(receiver);
        
        releaseResources();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.touch_board, menu);
        return true;
    }
    
    @Override
    public void onClick(View view)
    {
        // Every click closes the soft keyboard before it is dispatched by view id.
        if(inputMethodManager.isActive()){
        	inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
        }
        
        switch (view.getId())
        {
            case R.id.btnLeft_tb:
                OnLeftKeyClick(view);
                break;
                
            case R.id.btnRight_tb:
                OnRightKeyClick(view);
                break;

            case R.id.imgToolCaller_tb:
                OnToolCallerClick(view);
                break;

            case R.id.lnExit_tb:
                OnExitClick(view);
                break;
            case R.id.btnTouchPad_connect:
            	// A connection attempt and the loading dialog start only with Wi-Fi on. Otherwise
            	// a localized toast is shown and nothing is sent.
            	if (NetUtils.isWifiEnabled2(this))
                {
                	SessionState.connectToServer();
                	reconnectTask.show();
                }
                else
                {
                	NetUtils.showToast(LanguageResources.getLanStr("connectWiFi"), this);
                }
            	break;
        }
    }
    
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Views not matched below, such as inputImage if it shares this listener, report the touch
        // as consumed.
        boolean b = true;
        
        switch (view.getId())
        {
            case R.id.lnTouchSimlt_tb:
            	switch (event.getAction())
            	{
        	        // Both points start at the finger, so the first move delta is measured from
        	        // the touch-down spot.
        	        case MotionEvent.ACTION_DOWN:
                        if(inputMethodManager.isActive()){
                        	inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
                        }
                        currentPoint.x= (int) event.getX();
                        currentPoint.y = (int) event.getY();
                        lastPoint.x= (int) event.getX();
                        lastPoint.y = (int) event.getY();
                        
                        Log.i("TouchPad", "touch_DOWN");
       	              break;
       	              
        	        // Resetting both points on UP keeps a later gesture from inheriting a stale
        	        // offset.
        	        case MotionEvent.ACTION_UP:
        	        	currentPoint.x= (int) event.getX();
                        currentPoint.y = (int) event.getY();
                        lastPoint.x= (int) event.getX();
                        lastPoint.y = (int) event.getY();
                        
                        Log.i("TouchPad", "touch_UP");
            		  break;
            		  
        	        case MotionEvent.ACTION_MOVE:
        	        	// States 2 and 1 mean a double tap is held down or is already dragging.
        	        	// Moves are handled here with the left button held, not by onScroll.
        	        	if (touchState == 2 || touchState == 1)
        	        	{
        	        		currentPoint.x= (int) event.getX();
                            currentPoint.y = (int) event.getY();
                            // The threshold is 5 dp rounded to pixels, for example density 2 gives
                            // (int)10.5 = 10 px. Because lastPoint is updated only when a move is
                            // sent, small moves add up until together they pass the threshold.
                            if (Math.sqrt((currentPoint.x - lastPoint.x) * (currentPoint.x - lastPoint.x) + (currentPoint.y - lastPoint.y) * (currentPoint.y - lastPoint.y)) - 
                            		(int) (5 * ImageUtils.density + 0.5f) > 1e-8f)
                            {
                            	// On the first move past the threshold a left-down (event 1) is
                            	// sent once. The state turns to dragging, so later moves send only
                            	// deltas.
                            	if (touchState != 1)
                            	{
                            		touchState = 1;
                            		sendMouseEvent("#L#LINK_C_S_MouseDO", 1, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0, 0);
                            	}
                            	int delX = currentPoint.x - lastPoint.x;
                            	int delY = currentPoint.y - lastPoint.y;
                            	// Event 0 carries the delta since the last sent move. For example,
                            	// lastPoint (100,200) and current (112,195) send dx 12 and dy -5.
                            	sendMouseEvent("#L#LINK_C_S_MouseDO", 0, touchPadLayout.getWidth(), touchPadLayout.getHeight(), delX, delY);
                            	Log.i("TouchPad", "smlt_touch_move, delX = " + delX + ", delY = " + delY);
                            	// lastPoint moves only after a delta is sent, so moves below the
                            	// threshold are not lost.
                            	lastPoint.x= (int) event.getX();
                            	lastPoint.y = (int) event.getY();
                            }
	                        // Returning here keeps these moves away from the GestureDetector, so
	                        // onScroll does not send a second, buttonless move for the same
	                        // motion.
	                        return true;
        	        	}
            		  break;
        	    }
                
                // The detector receives DOWN, UP and any MOVE not consumed above. Its result
                // decides whether the pad reports the touch as handled.
                b = gestureDetector.onTouchEvent(event);
                
                break;
                
            case R.id.rlSimltScrollBar_tb:
            	// Masking strips the pointer index, so a multi-touch DOWN or UP is not mistaken
            	// for a move.
            	switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        if(inputMethodManager.isActive()){
                        	inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
                        }
                        
                        scrolling = true;
                        scrollPoint.x = (int) event.getX();
                        scrollPoint.y = (int) event.getY();
                        
                        Log.i("TouchPad", "scr_touch_down");
                        break;
                    case MotionEvent.ACTION_UP:
                        scrolling = false;
                        scrollPoint.x = (int) event.getX();
                        scrollPoint.y = (int) event.getY();
                        
                        Log.i("TouchPad", "scr_touch_up");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        PointF first = new PointF(event.getX(), event.getY());
                        PointF firstCopy = new PointF(scrollPoint.x, scrollPoint.y);
                        double double1 = Math.sqrt((first.x - firstCopy.x) * (first.x - firstCopy.x) + (first.y - firstCopy.y) * (first.y - firstCopy.y));
                        // A step counts only if it is more than 1 px overall and more than 1 px
                        // vertically, so horizontal jitter sends nothing.
                        if (scrolling && double1 - 1.0 > 1e-8f && Math.abs(first.y - firstCopy.y) > 1.000001)
                        {
                            // Finger moving down (dy > 0) sends wheel down (6), otherwise wheel up
                            // (5). For example, y 100 to 104 sends 6, and y 104 to 100 sends 5.
                            // The 10,10 pair is sent in place of a delta.
                            if (first.y - firstCopy.y > 1e-08f)
                                sendMouseEvent("#L#LINK_C_S_MouseDO", 6, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 10, 10);
                            else if (first.y - firstCopy.y < 1e-08f)
                                sendMouseEvent("#L#LINK_C_S_MouseDO", 5, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 10, 10);
                            Log.i("TouchPad", "scr_touch_move");
                        }
                        
                        // Updated on every move, even one below the threshold, so each step is
                        // compared only with the previous event.
                        scrollPoint.x = (int) event.getX();
                        scrollPoint.y = (int) event.getY();
                        break;
                }
                // The scroll bar always consumes its events, so no click reaches its layout.
                b = true;
                break;
                
            case R.id.imgToolCaller_tb:
            	// Left unconsumed, so the tap reaches the button's click listener.
            	b = false;
            	break;
        }
        return b;
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        switch (event.getKeyCode())
        {
            // Enter closes the keyboard, but the key is still passed on through
            // super.dispatchKeyEvent.
            case KeyEvent.KEYCODE_ENTER:
                if(inputMethodManager.isActive()){
                	inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }
    
    public void OnLeftKeyClick(View view)
    {
        if(inputMethodManager.isActive()){
        	inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
        }
        
        // Left-down (1) followed by left-up (3) makes one left click. This pair is also what run()
        // uses for a delayed single tap.
        sendMouseEvent("#L#LINK_C_S_MouseDO", 1, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0, 0);
        sendMouseEvent("#L#LINK_C_S_MouseDO", 3, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0, 0);
    
        Log.i("TouchPad", "左键点击");
    }

    public void OnRightKeyClick(View view)
    {
        if(inputMethodManager.isActive()){
        	inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
        }
        
        // Right-down (2) then right-up (4) makes one right click.
        sendMouseEvent("#L#LINK_C_S_MouseDO", 2, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0, 0);
        sendMouseEvent("#L#LINK_C_S_MouseDO", 4, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0, 0);
        Log.i("TouchPad", "右键点击");
    }
    
    public void OnToolCallerClick(View view)
    {
        if(inputMethodManager.isActive()){
        	inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
        }

        // The window is dimmed before the popup opens. onDismiss sets alpha back to 1.0.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.2F;
        this.getWindow().setAttributes(lp);

        toolPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }   

    /**
     * Toggling goes through handler, so it runs later on the UI thread and not inside the current
     * event.
     */
    public void OnKeyBoardClick(View view)
    {
        handler.sendEmptyMessage(1);
    }

    public void OnExitClick(View view)
    {
        if(inputMethodManager.isActive()){
          inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
        }
        if (SessionState.isConnect)
        {
          TcpSocketServer.MyTcpClass tcpSocket = TcpSocket.tcpSocket;
        }
        
        // The overridden finish() also marks the activity as exiting.
        finish();
    }
    
    /**
     * markExiting runs after the finish request, so every finish path, including the exit button,
     * marks the exit.
     */
    @Override
    public void finish()
    {
    	super.finish();
    	super.markExiting();
    }
    
    /**
     * Shifts the window left, stores the current uptime in the last slot, and returns true when
     * the span from oldest to newest is at most 500 ms. With slots [10000, 10300] the span is 300,
     * giving true. After a clear the oldest slot is 0, so the first call after boot-time zero
     * returns false.
     */
    public static boolean isRapidClick(long[] clickTimes)
    {
        // For the two-slot array this copies slot 1 into slot 0, dropping the oldest stamp.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        long long1 = clickTimes[clickTimes.length - 1] - clickTimes[0];
        if (0 != 0)
        	return  (long1 - 500L >= 0)&&(long1 - 500L <= 0);
        else
        	return (long1 - 500L <= 0);
    }
    
    /**
     * Zeroing makes the next comparison start from 0, so a stale stamp cannot pair with a new one.
     */
    public static void clearClickTimes(long[] clickTimes)
    {
        for (int i = 0; i < clickTimes.length; i++)
        	clickTimes[i] = 0;
    }
    
    /**
     * Only onDoubleTapEvent, onScroll and onSingleTapUp change state or send events. The other
     * callbacks log and defer to the base class.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public final boolean onDoubleTap(MotionEvent event)
        {
        	int action = event.getAction();
        	switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                	Log.i("TouchPad", "onDoubleTap_Down");
                    break;
                    
                case MotionEvent.ACTION_MOVE:
                	Log.i("TouchPad", "onDoubleTap_Move");
                    break;
                    
                case MotionEvent.ACTION_UP:
                	Log.i("TouchPad", "onDoubleTap_Up");
                    break;
                    
             };
            return super.onDoubleTap(event);
        }
        
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent event)
        {
        	int action = event.getAction();
        	switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                	Log.i("TouchPad", "onSingleTapConfirmed_Down");
                    break;
                    
                case MotionEvent.ACTION_MOVE:
                	Log.i("TouchPad", "onSingleTapConfirmed_Move");
                    break;
                    
                case MotionEvent.ACTION_UP:
                	Log.i("TouchPad", "onSingleTapConfirmed_Up");
                    break;
                    
        	};
            return super.onSingleTapConfirmed(event);
        }
        
        /**
         * The GestureDetector calls this with the second tap's DOWN, its MOVEs and its UP. Any
         * MOVE that onTouch consumed while in states 1 or 2 never arrives here.
         */
        @Override
        public final boolean onDoubleTapEvent(MotionEvent event)
        {
            int action = event.getAction();
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                	// State 2 lets onTouch treat the next moves as a drag, and makes a pending
                	// run() skip its single click.
                	touchState = 2;
                    // Only the stamp is wanted here; the result is ignored. The UP below compares
                    // against it.
                    isRapidClick(clickTimes);
                    break;

                case MotionEvent.ACTION_UP:
                    // A second tap that never dragged becomes a double click or nothing. A drag is
                    // ended with a left-up.
                    if (touchState != 1)
                    { 
                        // The span checked is from the second DOWN to this UP. For example, DOWN
                        // at 10000 and UP at 10400 give 400 ms and a double click, while 10700
                        // gives 700 ms and no click.
                        if (isRapidClick(clickTimes))
                        {
                        	//双击左键事件
                        	if(inputMethodManager.isActive()){
                              inputMethodManager.hideSoftInputFromWindow(inputImage.getWindowToken(), 0);
                            }
                        	// Two full left-down/left-up pairs are sent back to back as one double
                        	// click.
                        	sendMouseEvent("#L#LINK_C_S_MouseDO", 1, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0, 0);
                            sendMouseEvent("#L#LINK_C_S_MouseDO", 3, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0, 0);
                            sendMouseEvent("#L#LINK_C_S_MouseDO", 1, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0, 0);
                            sendMouseEvent("#L#LINK_C_S_MouseDO", 3, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0, 0);
                            touchState = 5;
                            Log.i("TouchPad", "onDoubleTapEvent_DBClick");
                        }
                        else
                        {
                        	Log.i("TouchPad", "onDoubleTapEvent_Up");
                        	touchState = 0;
                        }
                    }
                    else
                    {
                    	
                        //鼠标抬起事件
                    	sendMouseEvent("#L#LINK_C_S_MouseDO", 3, touchPadLayout.getWidth(), touchPadLayout.getHeight(), 0,0);
                        // State 3 makes a pending run() skip its click. The next single tap or
                        // run() sets it back to idle.
                        touchState = 3;
                        Log.i("TouchPad", "onDoubleTapEvent_DragUp");
                    }
                    // Cleared on every double-tap release, so the next double tap starts with an
                    // empty window.
                    clearClickTimes(clickTimes);
                    break;

                case MotionEvent.ACTION_MOVE:
                	Log.i("TouchPad", "onDoubleTapEvent_Move");
                    break;

                default:
                	Log.i("TouchPad", "onDoubleTapEvent_other: = " + action);
                    break;
           }
           return super.onDoubleTapEvent(event);
        }
        
        @Override
        public final boolean onDown(MotionEvent event)
        {
        	Log.i("TouchPad", "OnDown");
        	return super.onDown(event);
        }
        
        @Override
        public final void onLongPress(MotionEvent event)
        {
        	Log.i("TouchPad", "onLongPress");
            super.onLongPress(event);
        }
        
        /**
         * Only reached for moves onTouch did not consume, that is when no double tap is active.
         * These send plain moves without a button held.
         */
        @Override
        public final boolean onScroll(MotionEvent sourceEvent, MotionEvent targetEvent,
                float distanceX, float distanceY)
        {
        	switch (targetEvent.getAction())
        	{
        	    case MotionEvent.ACTION_DOWN:
        	    	Log.i("TouchPad", "onScroll_Down_2");
        	        break;
        	    
        	    case MotionEvent.ACTION_UP:
        	    	Log.i("TouchPad", "onScroll_Up_2");
        	        break;
        	    
        	    case MotionEvent.ACTION_MOVE:
        	    	currentPoint.x= (int) targetEvent.getX();
                    currentPoint.y = (int) targetEvent.getY();
                    // Deltas come from lastPoint, not distanceX/distanceY, so the first scroll
                    // includes the slop travelled since DOWN.
                    int delX = currentPoint.x - lastPoint.x;
                    int delY = currentPoint.y - lastPoint.y;
                    sendMouseEvent("#L#LINK_C_S_MouseDO", 0, touchPadLayout.getWidth(), touchPadLayout.getHeight(), delX, delY);
                    Log.i("TouchPad", "onScroll_Move_2, delx = " + delX + ", dely = " + delY);
                	
                    // Advancing lastPoint after each send keeps deltas from overlapping.
                    lastPoint.x= (int) targetEvent.getX();
                    lastPoint.y = (int) targetEvent.getY();
        	        break;
        	}
        	
        	return super.onScroll(sourceEvent, targetEvent, distanceX,distanceY);
        }
        
        @Override
        public final boolean onFling(MotionEvent sourceEvent, MotionEvent targetEvent,
                float velocityX, float velocityY)
        {
        	switch (sourceEvent.getAction())
        	{
        		case MotionEvent.ACTION_DOWN:
            	    Log.i("TouchPad", "onFling_Down");
            	     break;
            	    
            	case MotionEvent.ACTION_UP:
            	    Log.i("TouchPad", "onFling_Up");
            	     break;
            	    
            	case MotionEvent.ACTION_MOVE:
            	    Log.i("TouchPad", "onFling_Move");
            	     break;
        	}
        	
        	return super.onFling(sourceEvent, targetEvent, velocityX, velocityY);
        }
        
        @Override
        public final void onShowPress(MotionEvent event)
        {
        	switch (event.getAction())
        	{
        		case MotionEvent.ACTION_DOWN:
        			Log.i("TouchPad", "onShowPress_Down");
        			break;
        			
        		case MotionEvent.ACTION_MOVE:
        			Log.i("TouchPad", "onShowPress_Move");
        			break;
        			
        		case MotionEvent.ACTION_UP:
        			Log.i("TouchPad", "onShowPress_Up");
        			break;
        	}
        	super.onShowPress(event);
        }
        
        @Override
        public final boolean onSingleTapUp(MotionEvent event)
        {
        	switch (event.getAction())
        	{
        		case MotionEvent.ACTION_DOWN:
        		    Log.i("TouchPad", "onSingleTapUp_Down");
        		    break;
        		    
        		case MotionEvent.ACTION_MOVE:
        		    Log.i("TouchPad", "onSingleTapUp_Move");
        		    break;
        		    
        		case MotionEvent.ACTION_UP:
        			// No delayed click is scheduled while a double tap is held down (state 2).
        			if (touchState != 2)
        			{
        				if (touchState == 3 || touchState == 5)
        					touchState = 0;
        				// The click is deferred 250 ms so that a double tap starting in that
        				// window can set state 2 and make run() skip it.
        				handler.postDelayed(TouchBoardActivity.this, 250);
        			}
        			break;
        	}
        	return super.onSingleTapUp(event);
        }
    }
   
    // mouseEvent: 0 move, 1 left down, 2 right down, 3 left up, 4 right up, 5 wheel up, 6 wheel down
    public static void sendMouseEvent(String action,int mouseEvent, int w, int h, int x, int y)
    {
        // While not connected, events are dropped without any error.
        if (SessionState.isConnect)
        {
        	StringBuffer mouseMsg = new StringBuffer();
        	
        	// Fields are joined with '@', for example "#L#LINK_C_S_MouseDO@0@720@1280@12@-5" for a
        	// move of 12,-5 on a 720x1280 pad.
        	mouseMsg.append(action).append("@").append(mouseEvent).append("@").append(w).append("@").append(h).append("@").append(x).append("@").append(y);
        	TcpSocket.tcpSocket.writeData(mouseMsg.toString());
        	
            Log.i("TouchPad", mouseMsg.toString());
        }
    }
    
    /**
     * Undoes the 0.2 dimming that OnToolCallerClick applied before showing the popup.
     */
    @Override
    public void onDismiss()
    {
        WindowManager.LayoutParams layoutparams = this.getWindow().getAttributes();
        layoutparams.alpha = 1.0F;
        this.getWindow().setAttributes(layoutparams);
    }
    
	@Override
	public void onBackPressed()
	{
		if (SessionState.isConnect)
		{
        	TcpSocketServer.MyTcpClass tcpSocket = TcpSocket.tcpSocket;
		}
		super.onBackPressed();
	}

	/**
	 * Runs 250 ms after a single tap. States 0 and 4 send a left click and record state 4. States
	 * 3 and 5 are set back to idle without clicking. States 1 and 2 are left unchanged.
	 */
	@Override
	public void run()
	{
		if (touchState != 2 && touchState != 1
				&& touchState != 3 && touchState != 5)
		{
			OnLeftKeyClick(leftButton);
			touchState = 4;
		}
		else if (touchState == 3 || touchState == 5)
            touchState = 0;
	}
	
	/**
	 * A true flag shows and enables the connect panel and clears SessionState.isConnect, so
	 * sendMouseEvent drops events. A false flag sets isConnect and hides and disables the panel.
	 */
	public final void setConnected(boolean flag)
    {
        if (flag)
        {
        	connectLayout.setVisibility(View.VISIBLE);
        	connectLayout.setEnabled(true);
        	SessionState.isConnect = false;
        }
        else
        {
        	SessionState.isConnect = true;
        	connectLayout.setVisibility(View.GONE);
        	connectLayout.setEnabled(false);
        }
    }
}
