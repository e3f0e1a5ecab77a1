/*
 * Wraps a ConfigRequestReceiver that is registered for its sendAction broadcast when the operator
 * is created and unregistered through unRegistBroadcast. Each of the handlers CloudOperator,
 * XianBenOperator, CommenOperator, MyCollectOpertor and MyToolOperator calls setIp. When iqCloud
 * is false, each one also sets the receiver's selectedIndex to a fixed value (1, 4, 5, 2 and 3
 * respectively). InputStreamTOString reads a whole stream as UTF-8 text.
 */
package com.veldarel.android.iqboard.iqclass.webServer;

import android.content.Context;
import android.content.IntentFilter;

import app.board.ConfigRequestReceiver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IqClassWebOperator {

	private boolean iqCloud = true;
	public static boolean isClick = false;
	private Class<?> cls;
	public static final String MyDownload = "/mnt/sdcard/IQCloudDisk/";
	
	private ConfigRequestReceiver reciver;
	private Context context;
	private String username;
	private String userNameKey="username";
	public  IqClassWebOperator(Context context,Class<?> cls) {
		this.context = context;
		this.cls = cls;
		reciver = new ConfigRequestReceiver(context);
		// 注册广播
		if (!reciver.registered) {
			IntentFilter filter = new IntentFilter(reciver.sendAction);
			reciver.context.registerReceiver(reciver, filter);
			reciver.registered = true;
		}
		setIp();
		
	}

	private void setIp(){
	}
	
	public  void unRegistBroadcast() {
		// The registered flag keeps registration and unregistration paired, so a second call does
		// nothing.
		if (reciver.registered) {
			reciver.context.unregisterReceiver(reciver);
			reciver.registered = false;
		}
	}
	public void CloudOperator() {
		setIp();
		if (!iqCloud) {
			reciver.selectedIndex = 1;
		}
	}

	public  void XianBenOperator(String username) {
		setIp();
		if (!iqCloud) {
			reciver.selectedIndex = 4;
		}
	};

	public  void CommenOperator(String username) {
		setIp();
		if (!iqCloud) {
			reciver.selectedIndex = 5;
		}
	};

	public  void MyCollectOpertor(String username) {
		setIp();
		if (!iqCloud) {
			reciver.selectedIndex = 2;
		}
	};

	public  void MyToolOperator(String username) {
		setIp();
		if (!iqCloud) {
			reciver.selectedIndex = 3;
		}
	};

	public  void exit() {
	}
	public static void exitWeb(Context context){
	}
	public  void UpLoadOperotr(String path) {
	};

	/**
	 * available() only sizes the initial buffer; the loop reads in 4096-byte chunks until read
	 * returns -1. Example: 10000 bytes could arrive as reads of 4096, 4096 and 1808. The stream is
	 * not closed here, so closing it stays with the caller.
	 */
	public static String InputStreamTOString(InputStream in) throws IOException {
		int size = in.available();
		ByteArrayOutputStream out = new ByteArrayOutputStream(size);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

}
