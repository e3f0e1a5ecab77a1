/*
 * Drives the server search login screen: it measures the window, opens a UDP socket, and starts
 * one thread that broadcasts a search request every second and another that turns each reply into
 * a message for DeviceMessageHandler. Saved servers from LoadedDeviceStore fill serverList,
 * serverDataList and the server edit text, and addServer grows the list and rebuilds the drop-down
 * popup. Click handlers clear the input hint, show the server drop-down and open the settings
 * menu, whose entries MenuItemListener runs. The constructor's order matters: initScreenSize sets
 * ImageUtils.density, which onClick uses later, and serverEditText must be found before
 * loadSavedServers and setLanguage use it.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.project.veldarel.iqclick.socket.UdpRecvData;
import com.example.project.veldarel.iqclick.socket.UdpSocket;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.IQLanguageDialog;
import com.veldarel.android.iqboard.language.International;
import com.veldarel.android.iqboard.language.ReadLanguageAttr;

import java.util.ArrayList;

public class ServerSearchView implements View.OnClickListener, TextView.OnEditorActionListener {
	protected Context context;
	protected View mainView;
	protected int dialogWidth = 300;
	protected ImageView titleImageView;
	protected EditText editText;
	protected EditText serverEditText;
	protected Button okButton;
	protected Class<?> targetClass;
	protected int textColor = -1;
	int hintColor = -1;
	/**
	 * Cleared by stopSearch; the flag on searchThread is what ends the broadcasts.
	 */
	boolean searchEnabled = true;
	private LinearLayout loginLayout;
	private final String nameKey = "name";
	String classTitle = "";

	/**
	 * Replaced by the saved server addresses when loadSavedServers finds any.
	 */
	protected String[] serverIps = {"192.168.2.59"};
	protected LoadingDialog loadingDialog;
	protected String connectError;
	private ImageView languageImageView;
	private Bitmap settingBitmap;
	public Bitmap backgroundBitmap;
	public String localIp;
	private NamePopupWindow serverListPopup;
	ActionDialog languagePopup;
	IQLanguageDialog languageDialog;
	ReadLanguageAttr languageAttr;
	TeacherModelPopup infoPopup;

	/**
	 * Addresses offered in the drop-down, in insertion order; addServer refuses addresses already
	 * present.
	 */
	public ArrayList<String> serverList;
	public ArrayList<UdpRecvData> serverDataList;
	public UdpSocket udpSocket = null;
	public UdpReceiveThread receiveThread = null;
	public SearchThread searchThread = null;

	public ServerSearchView(LaunchActivity context, View mainView) {
		this.context = context;
		this.mainView = mainView;
		mainView.setBackgroundResource(R.drawable.bk_login);

		initScreenSize();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();  
        float density = dm.density;

				udpSocket = null;
				serverList = new ArrayList<String>();
				serverDataList = new ArrayList<UdpRecvData>();
				searchThread = new SearchThread();
				receiveThread = new UdpReceiveThread();
				targetClass = null;
				connectError = LanguageResources.getLanStr("ServerConnectError");
				searchEnabled = true;

				// With Wi-Fi enabled, the socket uses the network's broadcast address; if that
				// address cannot be found, no socket is opened and neither thread starts.
				if (NetUtils.isWifiEnabled2(context)) {
					localIp = NetUtils.getBroadcastAddress(context);
					if (localIp != null) {
						if (udpSocket == null) {
							udpSocket = new UdpSocket(localIp);
						}

						searchThread.start();
						receiveThread.start();
					}
				}else {
					// Without Wi-Fi, both threads still start using a fixed broadcast address.
					if (udpSocket == null) {
						udpSocket = new UdpSocket("192.168.1.255");
					}
					searchThread.start();
					receiveThread.start();
					// 如果没有连接WiFi，并提示
					String connectWiFi = LanguageResources.getLanStr("connectWiFi");
					NetUtils.showToast(connectWiFi, context);
				}

				LayoutInflater inflater = LayoutInflater.from(this.context);

				titleImageView = (ImageView) mainView.findViewById(R.id.iqClassLoad_title_imageView);
				languageImageView = (ImageView) mainView.findViewById(R.id.iqClassLoad_language_imageView);
				settingBitmap = ImageUtils.decodeRawResource(this.context, R.drawable.iqclass_set);
				languageImageView.setImageBitmap(settingBitmap);
				languageImageView.setOnClickListener(this);
				languageImageView.setBackgroundDrawable(new ImageUtils.SelectorView(context).createStateDrawable());

				classTitle = LanguageResources.getLanStr("iqclickClass");
				
				serverEditText = (EditText)mainView.findViewById(R.id.iqClassLoad_server_editText);
				serverEditText.setOnClickListener(this);
				serverEditText.setOnEditorActionListener(this);

				loginLayout = (LinearLayout) mainView.findViewById(R.id.lnr1_Login);

				// Must stay after serverEditText is found and before setLanguage, which shows the
				// hint only if no valid saved address was loaded here.
				loadSavedServers();
				
				ItemActionListener itemActionListener = new ItemActionListener(ServerSearchView.this);

				loadingDialog = new LoadingDialog(this.context, false, "setLoadingDialog", itemActionListener);
		        
		        // 获取语言配置资源
				languageAttr = new ReadLanguageAttr(context);
		        // 语言设置
		        setLanguage();
		        
		        ServerSearchLanguageListener languageListener = new ServerSearchLanguageListener(ServerSearchView.this);
		        languageDialog = new IQLanguageDialog(this.context, languageListener);
	}

	private void loadSavedServers() {
		Activity ctx = (Activity)context;
		UdpRecvData[] data = LoadedDeviceStore.loadDevices(ctx);
		// Returns with the lists untouched when nothing is stored.
		if (data == null) {
			return;
		}
		int count = data.length;
		String[] ips = new String[count];
		for(int i = 0; i < count; i++)
		{
			serverList.add(data[i].ip);
			ips[i] = data[i].ip;
			serverDataList.add(data[i]);
		}
		// The first stored device's address goes into the edit text, with the cursor placed at its
		// end.
		UdpRecvData firstIp = LoadedDeviceStore.loadFirstDevice(ctx);
			serverEditText.setText(firstIp.ip);
			serverEditText.setSelection(serverEditText.getText().length());
        serverIps = ips;
	}
	
	/**
	 * Returns false for an invalid address or one already in serverList; otherwise it appends the
	 * address and rebuilds the drop-down from the whole list, e.g. [A, B] plus C gives a
	 * three-entry popup [A, B, C].
	 */
	public final boolean addServer(String ipAddress) {
		if (!NetUtils.isValidIpAddress(ipAddress)) {
			return false;
		}
		boolean isAdd = true;
		final int size = serverList.size();
		final String[] devices = new String[size + 1];
		for (int i = 0; i < size; i++) {
			final String device = serverList.get(i);
			if (device.equals(ipAddress)) {
				isAdd = false;
				break;
			}
		}
		if (isAdd) {
			serverList.add(ipAddress);
			for (int i = 0; i < size + 1; i++) {
				devices[i] = serverList.get(i);
			}
			final ChoiceSelectListener choiceSelectListener = new ChoiceSelectListener(ServerSearchView.this, devices);
			// The popup width follows the edit text's current width, so it matches the field it
			// drops down under.
			serverListPopup = new NamePopupWindow(context, devices, serverEditText.getWidth(), choiceSelectListener, false);
		}
		return isAdd;
	}

	/** Stops the search broadcasts. */
	static void stopSearch(ServerSearchView view) {
		// The search thread checks this flag only after each one-second sleep and send, so at most
		// one more broadcast may go out.
		view.searchThread.stopSearch = true;
		view.searchEnabled = false;
	}

	/** Opens the command channel to the server in SessionState. */
	final void prepareConnect() {
		TcpSocketServer.connectionTCP(SessionState.ip, SessionState.port);
	}
	
	public final void launchTargetActivity() {   
        // Does nothing until targetClass is set; after starting the target and finishing this
        // activity, targetClass is cleared so a repeated call does nothing.
        if (targetClass != null) {
            searchThread.stopSearch = true;
            Intent i = new Intent();;
            i.setClass(context, targetClass);
            ((Activity)context).startActivity(i);
            ((Activity)context).finish();
            targetClass = null;
        }
    }
	
	// 清理图像，释放内存
	public final void recycleBitmaps() {
		// Each ImageView is cleared before its bitmap is recycled, because drawing a recycled
		// bitmap throws.
		titleImageView.setImageBitmap(null);
		if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
			this.backgroundBitmap.recycle();
			System.gc();
		}
		
        languageImageView.setImageBitmap(null);
        if (this.settingBitmap != null && !this.settingBitmap.isRecycled()) {
			this.settingBitmap.recycle();
			System.gc();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iqClassLoad_server_editText:
			Object obj = serverEditText.getTag(R.id.iqClassLoad_server_editText);
			// Tag 1 marks the grey hint text set by setLanguage; the first tap clears it, switches
			// to black text and sets tag 2, so later taps keep what the user typed.
			if (obj != null && "1".equals(obj)) {
				serverEditText.setTextColor(context.getResources().getColor(R.color.black));
				serverEditText.setText("");
				serverEditText.setTag(R.id.iqClassLoad_server_editText, "2");
			}
			// Once a server has been found, the tap drops the server list down under the login row.
			if (serverListPopup != null && !serverListPopup.popupWindow.isShowing()) {
				serverListPopup.popupWindow.showAsDropDown(loginLayout);
			}
			break;
		case R.id.iqClassLoad_language_imageView:
			// The menu is created on first use and reused afterwards.
			if (languagePopup == null) {
		        MenuItemListener menuItemListener=new MenuItemListener(ServerSearchView.this);
		        languagePopup = new ActionDialog(context, menuItemListener);
			}
			
			// 菜单相对设置图标水平居中，向下偏移5dp
			int x = (languageImageView.getWidth() - languagePopup.getWidth()) / 2;
			// 5dp converted to pixels with rounding, e.g. density 2.0 gives 10 px.
			// ImageUtils.density is set by initScreenSize in the constructor.
			int y = (int)(5 * ImageUtils.density + 0.5f);
            // Labels are refreshed on every open; x centres the menu under the icon, e.g. an icon
            // width of 60 and a menu width of 100 give x = -20.
            languagePopup.setLanguage();
            if (!languagePopup.isShowing()) {
            	languagePopup.showAsDropDown(languageImageView, x, y);
            }
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
    	case EditorInfo.IME_ACTION_DONE:
			// Pressing Done acts like tapping the OK button; returning false leaves the editor's
			// own handling of the action in place.
			okButton.performClick();
                break;
    	default:
    		break;
		}
		return false;
	}
	
	// 开启线程接收,发送端回复的ip地址
	public final class UdpReceiveThread extends Thread {
		boolean isStop = false;
		private boolean ready = false;
		String ipKey="ip";
		String classKey="class";
		String subjectKey="subject";
		String teacherKey="teacher";
		final ServerSearchView searchView = ServerSearchView.this;
		private Handler handler = new DeviceMessageHandler(this);

		public UdpReceiveThread() {
			super();
			isStop = false;
			ready = false;
		}

		@Override
		public void run() {
			super.run();
			// Each non-null reply is copied into a Bundle under the four keys above and sent to
			// handler as a Message.
			while(!isStop)
			{
				if(udpSocket!=null){
					UdpRecvData  messageRecvData = udpSocket.recvData();
					if (messageRecvData != null) {
						Message msg = new Message();  
						Bundle bundle=new Bundle();  
						bundle.putString(ipKey, messageRecvData.ip);  
						bundle.putString(classKey, messageRecvData.className);  
						bundle.putString(subjectKey, messageRecvData.subject);  
						bundle.putString(teacherKey, messageRecvData.teacherName);  
						msg.setData(bundle);
		                handler.sendMessage(msg);
					}
				}
			}		
				  
		}
	}

	public final class SearchThread extends Thread {
		public boolean stopSearch = false;

		public SearchThread() {
			super();
			stopSearch = false;
		}
	
		@Override
		public void run() {
			super.run();
			// A stop requested before the thread runs makes it return without sending anything.
			if(stopSearch){
				return ;
			}
			while(!stopSearch)
			{
				try {
					// The sleep comes before each send, so the first request goes out about one
					// second after start and then one goes out per second; an interrupt is only
					// logged and the loop continues.
					Thread.sleep(1000);
					if(udpSocket!=null){
						udpSocket.sendData("#R#ANDROIDR_Client_Search@2");
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 检测APP，窗口大小
	 * 获取该APP所在窗口的大小，并计算纵向和横向像素
	 */
	public final void initScreenSize() {
	     Rect outRect1 = new Rect();
	        ((Activity)context).getWindow().findViewById(Window.ID_ANDROID_CONTENT)
	            .getWindowVisibleDisplayFrame(outRect1);
	     
	        int windowHeight = outRect1.height();  
	        int windowWidth = outRect1.width();
	        
	        DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
	        int w = dm.widthPixels; 
	        int h = dm.heightPixels; 
	        
		       // The longer screen side goes to Offsets.offsetX and the shorter to offsetY
		       // whatever the orientation, e.g. 1080 x 1920 gives offsetX 1920 and offsetY 1080.
		       if (w > h) {
		    	   Offsets.offsetX = w;   // 较长的一边
		           Offsets.offsetY = h;
		       }else {
		    	   Offsets.offsetX = h;
		           Offsets.offsetY = w;
		       }

	         // The window size stored below comes from the full display metrics, not from the
	         // visible frame measured above.
	         SessionState.seatCount = outRect1.top;    // 状态栏的高
	         SessionState.windowHeight = Offsets.offsetY;     // 本序的高
	         SessionState.windowWidth = Offsets.offsetX;      // 本序的宽
	         // onClick needs this to convert the menu's dp offset to pixels.
	         ImageUtils.density = context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * 设置语言显示方式
	 */
	public final void setLanguage() {
		if(okButton!=null)
    		okButton.setText(LanguageResources.getLanStr("Enter"));
		// 默认显示输入IP

    	if (!NetUtils.isValidIpAddress(serverEditText.getText().toString())) {
    		// Text that is not a valid IP address, including earlier hint text, is replaced by the
    		// localized hint, tagged 1 and shown in grey; a valid address keeps its text and gets
    		// tag 2 in black.
    		serverEditText.setText(International.getLanStr("InputServerIP"));
    		serverEditText.setTag(R.id.iqClassLoad_server_editText, "1");
    		serverEditText.setTextColor(context.getResources().getColor(R.color.gray));
    	}
    	else {
    		serverEditText.setTag(R.id.iqClassLoad_server_editText, "2");
    		serverEditText.setTextColor(context.getResources().getColor(R.color.black));
    	}
    	// Puts the cursor at the end of whichever text is now shown.
    	serverEditText.setSelection(serverEditText.getText().length());
    	// The info popup is relabelled only if it has already been created.
    	if (infoPopup != null) {
			infoPopup.setLanguage();
		}
	}

    // 显示个人信息
	public final void showInfoPopup() {
		// Created on first request and reused; it is relabelled and shown centred over mainView
		// only when it is not already showing.
		if (infoPopup == null) {
			infoPopup = new TeacherModelPopup(context);
		}
		if (!infoPopup.isShowing()) {
			infoPopup.setLanguage();
			infoPopup.update();
			infoPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);
		}
	}
}
