/*
 * Runs as a started Android service that links this device to a remote PC peer. Text control
 * messages arrive as '@'-separated strings whose first field is a header, and payload bytes arrive
 * on a separate file socket. onCreate builds the shared intents, bundles and buffers, then starts
 * a FileSendThread, the file thread and the message thread. The message thread maps each header to
 * a handler by reflection; handlers update static session flags, reply on the control socket, or
 * queue a FileChunk. The file thread drains that queue, reads the matching bytes from the file
 * socket, and broadcasts each result, splitting large payloads into chunks. onDestroy raises the
 * stop flags, wakes both threads and unregisters the receivers.
 */
package com.veldarel.android.iqboard.iqclass.server;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;

import app.board.SplashState;
import app.board.MiscUtils;
import app.board.ImageUtils;
import app.board.SessionState;
import app.board.ByteUtils;
import app.board.SocketMessage;
import app.board.SendPacket;
import app.board.SocketMessageHandler;
import app.board.SocketMessageCallback;
import app.board.FileSendThread;
import app.board.BaseSocketThread;
import app.board.FileSocketHolder;
import app.board.FileChunk;
import app.board.StudentPushHandler;
import app.board.ActivityReceiver;
import app.board.ModelHost;
import app.board.FileRecvHandler;
import app.board.ScreenLookDialog;
import app.board.NetworkAwareActivity;
import app.board.IqClassMessageHandler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps its status in static flags so activities and the nested threads can read them without a
 * reference to the service; isServerStart is refreshed from the system's running-service list by
 * startServer and stopServer.
 */
public class IqClassSocketServer extends Service{

	
	
	
	/**
	 * Static so other components can reach the live message thread; onCreate replaces it each time
	 * the service is created.
	 */
	public static SocketMessgeThread messageThread;
	/**
	 * Scratch buffer for outgoing replies; every writer clears it before appending, so a reply
	 * never carries text from an earlier one.
	 */
	private StringBuffer sendBuffer;
	private static boolean isFirstRun = true;
	private static StringBuffer messageBuffer;
	
	
	public Bundle messageBundle;
	/**
	 * Answer state broadcast to activities: sendBuffer holds ordinary questions, logBuffer
	 * annotation questions and receiveBuffer per-student lines, each item followed by '#fzh#';
	 * messageStatus decides which handlers may append.
	 */
	public SocketMessage messageData;
	public Intent messageIntent;
	
	
	private ModelHost stopWatcher;
	private FileSendThread connectionWatcher;
	
	public Intent objectIntent;
	public Bundle objectBundle;
	public Intent floatIntent;
	public SocketFileThread fileThread;
	public BroadcastReceiver activityReceiver;
	public int counter = 0;
	private boolean receiverRegistered = false;//是否已注册广播接收者
	private Bundle styleBundle;
	private Intent remoteStartIntent;
	private Intent exitIntent;
	private String remoteStartAction = "remote.start.vnc.action";
	private String exitAction = "org.ruida.app.iqcloud.exit.action";
	public static boolean isServerStart = false;//服务是否启动
	public static boolean isScreenLooking = false;//是否正在查看教师屏幕
	public static boolean isActiveMode = false;//是否处于活动模式，默认否
	public static boolean isInInteractive = false;//是否处于互动模式，默认否
	private int retryCount = 0;
	private int maxRetry = 20;
	/**
	 * Set true only in onCreate; onSocketClosed flips it to false, so the disconnect work runs at
	 * most once per service instance.
	 */
	private Boolean isConnected = true;//标记是否连接状态
	/**
	 * Must equal this class's fully qualified name, because ServerRunning compares it with the
	 * class names of running services.
	 */
	private static String serverName = "com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer";
	
	public static void noOp(){}
	public static void noOpSecond(){}

	/**
	 * Whatever this holds when onCreate runs is what the message thread receives.
	 */
	public static View mainView;
	
	
	
	/**
	 * Returning null makes the service startable only, never bindable.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	/**
	 * Creates every intent, bundle and buffer before starting the three threads, because the
	 * threads read these fields as soon as they run.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		retryCount = 0;
		messageBuffer = new StringBuffer();
		messageData = new SocketMessage();
		messageIntent = new Intent("iqclass.server.IqClassSocketServer.Message");
		objectIntent = new Intent("iqclass.server.IqClassSocketServer.Object");
		messageThread = new SocketMessgeThread(this,mainView);
		sendBuffer = new StringBuffer();
		fileThread = new SocketFileThread();
		isConnected = true;
		SessionState.isTeacher = false;
		floatIntent = new Intent("iqclass.server.IqClassSocketServer.float");
		stopWatcher = new ModelHost(this);
		receiverRegistered = false;
		exitIntent = new Intent(exitAction);
		styleBundle = new Bundle();
		remoteStartIntent = new Intent(remoteStartAction);
		
		
		// The message handlers append to these buffers without null checks, so they exist before
		// the message thread starts.
		messageData.sendBuffer = new StringBuffer();
		messageData.receiveBuffer = new StringBuffer();
		messageData.logBuffer = new StringBuffer();
		connectionWatcher = new FileSendThread(this);
		messageBundle = new Bundle();
		objectBundle = new Bundle();
		activityReceiver = new ActivityReceiver(this);
		// receiverRegistered was just set false, so this registration always happens; the flag
		// lets onDestroy unregister exactly once.
		if(!receiverRegistered)
		{
			IntentFilter filter = new IntentFilter("iqclass.server.IqClassSocketServer.ActivityIninOk");
			registerReceiver(activityReceiver,filter);
			receiverRegistered = true;
		}
		// The consumer file thread is started before the message thread, which queues work into
		// it.
		connectionWatcher.start();
		fileThread.start();
		messageThread.start();
	}
	
	/**
	 * Sends the exit broadcast and then the remote-start broadcast with style 2; called on
	 * entering interactive or active mode. styleBundle is shared, so style 2 overwrites any
	 * earlier value.
	 */
	public final void sendStopBroadcasts(){
		sendBroadcast(exitIntent);
		styleBundle.putInt("style", 2);
		remoteStartIntent.putExtras(styleBundle);
		sendBroadcast(remoteStartIntent);
	}
	
	/**
	 * Sets every stop flag before waking the threads, so each loop sees threadStop at its next
	 * check and exits instead of waiting again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		fileThread.threadStop = true;
		messageThread.threadStop = true;
		stopWatcher.isStop = true;
		// With messageIntent null, sendMessageDataWithWait skips its broadcast if a handler runs
		// after destruction.
		messageIntent = null;
		objectIntent = null;
		messageIntent = null;
		connectionWatcher.isStop = true;
		connectionWatcher.interrupt();
		fileThread.myThreadNotify();
		messageThread.MessageThreadNotify();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, hence the registered-flag guards on both receivers.
		if(connectionWatcher.registered && connectionWatcher.receiver != null)
		{
			connectionWatcher.context.unregisterReceiver(connectionWatcher.receiver);
			connectionWatcher.registered = false;
		}
		if(receiverRegistered)
		{
			receiverRegistered = false;
			unregisterReceiver(activityReceiver);
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		
		super.onStart(intent, startId);
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	
	/**
	 * Static entry so socket code holding a service reference can report a close; the reason is
	 * only logged.
	 */
	public static void notifySocketClosed(IqClassSocketServer service, String reason) {
		service.onSocketClosed(reason);
	}

	/**
	 * Resets session state on every call, but the disconnect work runs only while isConnected is
	 * still true. Example: two close reports in a row log twice but send at most one remote-start
	 * broadcast.
	 */
	private synchronized void onSocketClosed(String reason) {
		Log.e("TcpSocketClose", reason);
		
		SessionState.resetState();
		synchronized(isConnected)
		{
			if(isConnected)
			{
				isConnected = false;
				// Only splash type 1 gets the remote-start broadcast, with style 2 in the shared
				// styleBundle.
				if(SplashState.splashType == 1)
				{
					styleBundle.putInt("style", 2);
					remoteStartIntent.putExtras(styleBundle);
					sendBroadcast(remoteStartIntent);
				}
				IqClassMessageHandler.setDisConnectOPerator();
			}
		}
		
	}

	/**
	 * Refreshes isServerStart from the running-service list and sends a start intent only when the
	 * service is not listed.
	 */
	public static void startServer(NetworkAwareActivity ctx) {
		isServerStart = ServerRunning(ctx, serverName);
		if(!isServerStart)
		{
			ctx.startService(new Intent(ctx, IqClassSocketServer.class));
			isServerStart = true;
		}
	}
	
	/**
	 * Wakes a thread blocked in myThreadWait through notify on its monitor; a null thread is
	 * ignored. A notify sent while no thread waits is not kept, unlike the interrupt used by
	 * myThreadNotify.
	 */
	public static void notifyFileThread(SocketFileThread fileThread) {
		if(fileThread == null)
			return;
		synchronized(fileThread)
		{
			fileThread.notify();
		}
	}
	
	/***
	 * 停止服务
	 * @param ctx
	 */
	public static void stopServer(Context ctx) {
		// ctx must be an Activity, because it is cast before stopService; the cast runs only when
		// the service is listed as running.
		isServerStart = ServerRunning(ctx, serverName);
		if(isServerStart)
		{
			((Activity) ctx).stopService(new Intent(ctx, IqClassSocketServer.class));
			isServerStart = false;
		}
	}
	
	
	/***
	 * 检测应用服务是否已经启动
	 * @param mContext
	 * @param serviceName
	 * @return
	 */
	public static boolean ServerRunning(Context mContext, String serviceName) {
		// Scans at most 500 running-service entries and returns true on the first whose class name
		// equals serviceName; an empty list returns false at once.
		boolean isWork = false;  
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(500);  
                //设置一个合理的上限值
        int size = myList.size();   
        if (size <= 0) {   
            return false;   
        }   
        for (int i = 0; i < size; i++) {   
            String mName = myList.get(i).service.getClassName().toString();   
            if (mName.equals(serviceName)) {   
                isWork = true;   
                break;   
            }   
        }   
        return isWork;   
    }

	
	
	
	/**
	 * Receives control messages and runs one handler per header. Handlers that expect a payload
	 * reply on the control socket and hand a FileChunk to fileThread, which reads the bytes.
	 * Handlers that take over an exchange clear isSend; setBeginActiveMode sets it again.
	 */
	public class SocketMessgeThread extends IqClassMessageHandler{

		public final IqClassSocketServer server = IqClassSocketServer.this;
		public boolean isSend = true;
		private final int SCREEN = 1;
		private final int FILE = 2;
		private final int PUSH = 3;
		private final int NONE = 4;
		/**
		 * Milliseconds passed to sendMessageDataWithWait by the mode-change handlers.
		 */
		private final int waitTime = 5000;
		private boolean isWait = false;
		/**
		 * Header string to handler; every handler receives the whole message, header included.
		 */
		public Map<String, Method> methodMapMsg;
		
		/**
		 * Builds the reflective table and then the handler, both before onCreate starts the
		 * thread.
		 */
		public SocketMessgeThread(Context ctx, View mainView) {
			super(ctx, mainView);
			isSend = true;
			isWait = false;
			setRelfect();
			setHandler();
		}

		/**
		 * getDeclaredMethod looks only at the runtime class, so these lookups succeed only while
		 * that class is SocketMessgeThread itself. All lookups share one try, so the first missing
		 * method leaves it and every later header unregistered; renaming a handler needs the
		 * matching name here changed too.
		 */
		private void setRelfect(){
		    
	    	Class<? extends SocketMessgeThread> methClass = getClass();
	    	methodMapMsg = new HashMap<String, Method>();
	
			try {
				Method oneStuMethod = methClass.getDeclaredMethod("AndroidPad_PC_T_ReturnBlackScreen",new Class<?>[]{String.class});
				oneStuMethod.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_T_ReturnBlackScreen",oneStuMethod);
				
				Method answerBack = methClass.getDeclaredMethod("setAnswerStar", new Class<?>[]{String.class});
				answerBack.setAccessible(true);
				methodMapMsg.put("#R#ANDROIDR_PC_T_AnswerState", answerBack);
				
				Method pushMehod = methClass.getDeclaredMethod("setStudentPushData",new Class<?>[]{String.class});
				pushMehod.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_S_PushContent", pushMehod);
				
				Method teacherData = methClass.getDeclaredMethod("setTeacherDrawData", new Class<?>[]{String.class});
				teacherData.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_S_TeacherDrawData", teacherData);
	
				Method screenLookMethod = methClass.getDeclaredMethod("startTeacherScreenLook", new Class<?>[]{String.class});
				screenLookMethod.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_T_ScreenSize", screenLookMethod);
				
				Method homeworkBegin = methClass.getDeclaredMethod("studentHomeWorkBegin", new Class<?>[]{String.class});
				homeworkBegin.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_S_HomeworkBegin", homeworkBegin);
				
				//暂无
				Method studentCanNoPush = methClass.getDeclaredMethod("studentCanNoPush", new Class<?>[]{String.class});
				studentCanNoPush.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_S_DisStuPushContent",studentCanNoPush);
				
				Method heiPing = methClass.getDeclaredMethod("setHeiPing", new Class<?>[]{String.class});
				heiPing.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_TS_BlackScreen",heiPing);
				
				Method setOneStudent = methClass.getDeclaredMethod("setOneStudent", new Class<?>[]{String.class});
				setOneStudent.setAccessible(true);
				methodMapMsg.put("#R#ANDROIDR_PC_TS_SendOneStu",setOneStudent);
				
				Method setOneQuestion = methClass.getDeclaredMethod("setOneQuestion", new Class<?>[]{String.class});
				setOneQuestion.setAccessible(true);
				methodMapMsg.put("#R#ANDROIDR_PC_TS_SendOneQuestion",setOneQuestion);
				
				Method activeMode = methClass.getDeclaredMethod("setBeginActiveMode", new Class<?>[]{String.class});
				activeMode.setAccessible(true);
				methodMapMsg.put("#R#ANDROIDR_PC_TS_BeginActiveMode",activeMode);

				Method outInteractive = methClass.getDeclaredMethod("setOutInteractive", new Class<?>[]{String.class});
				outInteractive.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_TS_OutInteractive",outInteractive);
				
				Method finishActive = methClass.getDeclaredMethod("setFinishActive", new Class<?>[]{String.class});
				finishActive.setAccessible(true);
				methodMapMsg.put("#R#ANDROIDR_PC_TS_FinishActive",finishActive);

				Method sendInitOK = methClass.getDeclaredMethod("setSendInitDataOK", new Class<?>[]{String.class});
				sendInitOK.setAccessible(true);
				methodMapMsg.put("#R#ANDROIDR_PC_TS_SendInitDataOK",sendInitOK);
				
				Method enterInteractive = methClass.getDeclaredMethod("setEnterInteractive", new Class<?>[]{String.class});
				enterInteractive.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_TS_EnterInteractive",enterInteractive);
				
				Method beginScreenShare = methClass.getDeclaredMethod("openScreenShare", new Class<?>[]{String.class});
				beginScreenShare.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_T_BeginScreenShare",beginScreenShare);
				
				Method setPushFinish = methClass.getDeclaredMethod("setPushFinish", new Class<?>[]{String.class});
				setPushFinish.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_TS_FinishPushContent",setPushFinish);
				
				//多屏画面开关
				Method OnManyScreenPic = methClass.getDeclaredMethod("AndroidPad_PC_T_OnManyScreenPic", new Class<?>[]{String.class});
				OnManyScreenPic.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_T_OnManyScreenPic",OnManyScreenPic);
				
				//发送题目文件结束
				Method finishSendQuestionFile = methClass.getDeclaredMethod("AndroidPad_PC_TS_FinishSendQuestionFile", new Class<?>[]{String.class});
				finishSendQuestionFile.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_TS_FinishFinishSendQuestionFile",finishSendQuestionFile);
				
				//文件传输错误
				Method streamSendError= methClass.getDeclaredMethod("AndroidPad_PC_TS_StreamSendError", new Class<?>[]{String.class});
				streamSendError.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_TS_StreamSendError",streamSendError);
				
				
				//作业结束
				Method matchEnd= methClass.getDeclaredMethod("AndroidPad_PC_S_HomeworkEnd", new Class<?>[]{String.class});
				matchEnd.setAccessible(true);
				methodMapMsg.put("#P#ANDROID_PC_S_HomeworkEnd",matchEnd);
				
				
				//获取电子书总页数
				Method pageCount = methClass.getDeclaredMethod("AndroidLink_S_C_FilePageCount", new Class<?>[]{String.class});
				pageCount .setAccessible(true);
				methodMapMsg.put("#L#LINK_S_C_FilePageCount",pageCount);
				

			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}

		private void setHandler(){
			handler = new SocketMessageHandler(this);
		}

		/**
		 * Canonicalizes both paths and returns baseDir + name only when the target lies strictly
		 * inside baseDir. A name that resolves elsewhere, such as '../x', or to baseDir itself,
		 * such as an empty name, gives null, as does an IOException. The result is a plain
		 * concatenation, so baseDir must end with a separator.
		 */
		private String childPath(String baseDir, String name){
			try {
				File base = new File(baseDir).getCanonicalFile();
				File target = new File(base, name).getCanonicalFile();
				if(target.getPath().startsWith(base.getPath() + File.separator))
					return baseDir + name;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Replies '#P#ANDROID_TS_PC_ClientCanNotSendStream@' plus the seat id; sent when no usable
		 * target path exists.
		 */
		private void sendCanNotSendStream(TcpSocketServer.MyTcpClass socket){
			sendBuffer.delete(0, sendBuffer.length());
			sendBuffer.append("#P#ANDROID_TS_PC_ClientCanNotSendStream");
			sendBuffer.append("@");
			sendBuffer.append(SessionState.seatId);
			socket.writeData(sendBuffer.toString());
		}

		/**
		 * Once the base class run returns, the thread stays in setRun until threadStop is set.
		 */
		@Override
		public void run() {
			super.run();
			setRun();
		}
		
		/**
		 * Raises stopRecvFile on the file thread; putObjectSocketData clears it again when the
		 * next item is queued.
		 */
		private void AndroidPad_PC_TS_StreamSendError(String recvData){
			
			if(recvData.contains("#P#ANDROID_PC_TS_StreamSendError"))
				fileThread.stopRecvFile = true;
			
		}

		
		/**
		 * Dismisses the progress dialog if one exists; the message body is ignored.
		 */
		private void AndroidPad_PC_S_HomeworkEnd(String recvData){
			
			if(mProgressDialog != null)
				mProgressDialog.dismiss();

		}
		
		/**作用：接收电子书总页数
		 * recvData数据形式：#L#LINK_S_C_FilePageCount@总页数@电子书名字
		 * @param recvData
		 */
		private void AndroidLink_S_C_FilePageCount(String recvData){
			
			// Example: '#L#LINK_S_C_FilePageCount@12@book' sets pageCount 12 and lastMsg 'book'. A
			// non-numeric count stores 0, and missing fields leave the old values.
			if(recvData.contains("#L#LINK_S_C_FilePageCount")){
				
				String[] pageCount = recvData.split("@");
				if(pageCount.length > 1)
				{
					try {
						SessionState.pageCount = Integer.parseInt(pageCount[1]);
					} catch (NumberFormatException e) {
						SessionState.pageCount = 0;
					}
				}
				if(pageCount.length > 2)
					SessionState.lastMsg = pageCount[2];
			}
			
		}
		
		
		/**
		 * Field 1 gives how many bytes the file thread reads from the file socket for this item,
		 * through setPushFinishData.
		 */
		private void setPushFinish(String recvData){
			
			if(recvData.contains("#P#ANDROID_PC_TS_FinishPushContent"))
			{
				String[] temp = recvData.split("@");
				int dataLength = Integer.parseInt(temp[1]);
				FileChunk convert = new FileChunk();
				convert.recvData = recvData;
				convert.dataLength = dataLength;
				fileThread.putObjectSocketData(convert);
			}
		}
		

		/**
		 * Queues a fixed 8-byte read; the file thread maps this header to the same
		 * setPushFinishData read as FinishPushContent.
		 */
		private void AndroidPad_PC_TS_FinishSendQuestionFile(String recvData){
			
			if(recvData.contains("#P#ANDROID_PC_TS_FinishFinishSendQuestionFile"))
			{
				final int dataLength = 8;//该数据长度是固定的
				FileChunk convert = new FileChunk();
				convert.recvData = recvData;
				convert.dataLength = dataLength;
				fileThread.putObjectSocketData(convert);
			}
		}

		/**
		 * Field 1 counts the screens: 1 disables screen look, 2 enables it, and any other number
		 * leaves canScreenLook unchanged.
		 */
		private void AndroidPad_PC_T_OnManyScreenPic(String recvData){
			
			if(recvData.contains("#P#ANDROID_PC_T_OnManyScreenPic"))
			{
				String[] temp = recvData.split("@");
				int screenPeopleCount = Integer.parseInt(temp[1]);
				if(screenPeopleCount == 1)
					ScreenLookDialog.canScreenLook = false;
				else if(screenPeopleCount == 2)
					ScreenLookDialog.canScreenLook = true;
			}
		}
		
		
		/**
		 * Registers a fresh SocketMessageCallback under the key 'IqClassSocketServer' every 100 ms
		 * until threadStop is set; an interrupt, as from MessageThreadNotify, only cuts the
		 * current sleep short.
		 */
		public void setRun() {
			while (!threadStop) {
					TcpSocketServer.addMsgOnLinstener("IqClassSocketServer",new SocketMessageCallback(this));
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}
		
		/**
		 * Broadcasts messageData only while SessionState.pendingCount is non-zero and
		 * messageIntent still exists, then clears isSend and pauses up to timeout ms. With
		 * pendingCount 0, nothing is sent and there is no pause.
		 */
		public void sendMessageDataWithWait(int timeout){
			if(SessionState.pendingCount != 0)
			{
				messageBundle.putSerializable("iqclass.server.IqClassSocketServer.Message", messageData);
				if(messageIntent != null)
				{
					messageIntent.putExtras(messageBundle);
					sendBroadcast(messageIntent);
					isSend = false;
					MessageThreadWait(timeout);
				}
			}
		}
		
		
		/**
		 * sleep is static, so this pauses the calling thread for the given milliseconds while it
		 * holds this object's monitor.
		 */
		public void MessageThreadWait(int time){
			isWait = true;
			synchronized(this)
			{
				try {
					sleep(time);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		/**
		 * Interrupts this thread; in setRun this ends the 100 ms sleep so the loop can recheck
		 * threadStop.
		 */
		public void MessageThreadNotify(){
			
			isWait = false;
			synchronized(this)
			{
				interrupt();
			}
		}
		
		
		
		
		
		
		/**
		 * Accepts the message only when the header starts the string, the splash type is 1 and
		 * messageStatus is 1. The header is 28 characters, so skipping 29 also drops the character
		 * after it; the rest is appended to receiveBuffer, followed by '#fzh#'.
		 */
		public void setOneStudent(String recvStr){
			if(recvStr.contains("#R#ANDROIDR_PC_TS_SendOneStu"))
				if(recvStr.indexOf("#R#ANDROIDR_PC_TS_SendOneStu") == 0 && SplashState.splashType == 1 && messageData.messageStatus == 1)
				{
					int dataLength = recvStr.length();
					try {
						char[] chs = new char[dataLength - 29];
						System.arraycopy(recvStr.toCharArray(), 29, chs, 0,  dataLength -29);
						recvStr = new String(chs, 0, chs.length);
						messageData.receiveBuffer.append(recvStr);
						messageData.receiveBuffer.append("#fzh#");
						
					} catch (NumberFormatException e) {
						e.fillInStackTrace();
					}
					catch(ArrayIndexOutOfBoundsException e){
						e.fillInStackTrace();
					}
				}
			
		}
		
		/**
		 * The header is 33 characters, so both branches keep everything from offset 34 on. Splash
		 * type 1 accepts any messageStatus except 4 and files the text by field 2: '10' goes to
		 * logBuffer, anything else to sendBuffer. Splash type 2 accepts only status 0 or 2 and
		 * always uses sendBuffer.
		 */
		public void setOneQuestion(String recvStr){
			if(recvStr.indexOf("#R#ANDROIDR_PC_TS_SendOneQuestion") == 0)
			{
				
				if(SplashState.splashType == 1)
				{
					if(messageData.messageStatus != 4){
						try {
							
							String[] temp = null;
							char[] chs = null;
							String dataMessage = null;
							int dataLength = recvStr.length();
							temp = recvStr.split("@");
							chs = new char[dataLength - 34];
							System.arraycopy(recvStr.toCharArray(), 34, chs, 0, dataLength -34);
							dataMessage = new String(chs, 0, chs.length);
							if(temp[2].trim().equals("10"))
							{
								//是批注问题
								messageData.logBuffer.append(dataMessage);
								messageData.logBuffer.append("#fzh#");
							}
							else
							{
								//不是批注问题，普通题目
								messageData.sendBuffer.append(dataMessage);
								messageData.sendBuffer.append("#fzh#");
							}
							
						} catch (NumberFormatException e) {
							e.fillInStackTrace();
						}
						catch(ArrayIndexOutOfBoundsException e){
							e.fillInStackTrace();
						}
						catch (NullPointerException e) {
						}
					}
				}
				else if(SplashState.splashType == 2)
				{
					if(messageData.messageStatus == 0 || messageData.messageStatus == 2)
					{
						int dataLength = recvStr.length();
						char[] chs = new char[dataLength - 33 - 1];
						System.arraycopy(recvStr.toCharArray(), 34, chs, 0, dataLength -33 -1);
						String msgStr = new String(chs, 0, chs.length);
						messageData.sendBuffer.append(msgStr);
						messageData.sendBuffer.append("#fzh#");
					}
				}
			}
			
		}
		
		/**
		 * Field 1 is tested with contains, and '1' is checked first, so a value like '12' takes
		 * the first branch. In splash type 1 that branch empties all three buffers and sets status
		 * 1; the '2' branch sets status 2 and empties only sendBuffer. A message without field 1
		 * sets status -1.
		 */
		public void setBeginActiveMode(String recvStr){
			
			
			String[] activeMsg = recvStr.split("@");
			try{
				if(activeMsg[1].contains("1"))
				{
					if(SplashState.splashType == 1)
					{
						messageData.sendBuffer.delete(0, messageData.sendBuffer.length());
						messageData.receiveBuffer.delete(0, messageData.receiveBuffer.length());
						messageData.logBuffer.delete(0, messageData.logBuffer.length());
						messageData.messageStatus = 1;
						isActiveMode = false;
						isSend = true;
					}
					else if(SplashState.splashType == 2)
					{
						isActiveMode = false;
						isSend = true;
					}
				}
				else if(activeMsg[1].contains("2"))
				{
					isActiveMode = false;
					isSend = true;
					messageData.messageStatus = 2;
					messageData.sendBuffer.delete(0, messageData.sendBuffer.length());
				}
			}
			
			catch(ArrayIndexOutOfBoundsException e)
			{
				messageData.messageStatus = -1;
				e.fillInStackTrace();
			}
		}
		
		/**
		 * Leaves interactive mode and broadcasts pending answers, pausing up to waitTime.
		 */
		public void setOutInteractive(String recvStr){
			isInInteractive = false;
			sendMessageDataWithWait(waitTime);
		}
		
		/**
		 * A repeat while already interactive only clears isSend; the first entry sets the flag,
		 * sends the stop broadcasts, then broadcasts any pending data.
		 */
		public void setEnterInteractive(String recvStr){
			if(isInInteractive)
			{
				isSend = false;
			}
			else
			{
				isInInteractive = true;
				sendStopBroadcasts();
				sendMessageDataWithWait(waitTime);
			}
		}
		
		public void setFinishActive(String recvStr){
			isActiveMode = false;
			sendMessageDataWithWait(waitTime);
		}
		
		/**
		 * Uses the same repeat guard as setEnterInteractive, keyed on isActiveMode instead.
		 */
		public void setSendInitDataOK(String recvStr){
			if(isActiveMode)
			{
				isSend = false;
			}
			else
			{
				isActiveMode = true;
				sendStopBroadcasts();
				sendMessageDataWithWait(waitTime);
			}
		}
		
		/**
		 * Only while messageStatus is 0, takes the second-to-last field as messageStyle:
		 * 'hdr@a@3@x' splits into four parts and gives 3. Too few fields or a non-number leaves
		 * messageStyle unchanged.
		 */
		public void setAnswerStar(String recvStr){
			if(messageData.messageStatus == 0)
			{
				String[] temp = recvStr.split("@");
				try {
					messageData.messageStyle = Integer.parseInt(temp[temp.length - 2]);
				} catch (ArrayIndexOutOfBoundsException e) {
					e.fillInStackTrace();
				}
				catch (NumberFormatException e) {
					e.fillInStackTrace();
				}
			}
		}
		
		/**
		 * Sends the length header from ByteUtils.getScreenPicTag on the control socket, then the
		 * bytes on the file socket, each under that socket's own lock. A null socket makes
		 * synchronized throw NullPointerException, which ends the send without error.
		 */
		private void OperatorScreenLookBitmap(byte[] datas){
			
			int dataLength = datas.length;
			int seatId = SessionState.seatId;
			SendPacket data = new SendPacket();
			data.sendHeader = ByteUtils.getScreenPicTag(dataLength);
			data.fileByte = datas;
			try {
				synchronized(TcpSocket.tcpSocket)
				{
					TcpSocket.tcpSocket.writeData(data.sendHeader);
				}
				synchronized(FileSocketHolder.socket)
				{
					FileSocketHolder.socket.writeData(data.fileByte);
				}
				
			} catch (NullPointerException e) {
				return;
			}
		}
		
		/**
		 * 题目接收
		 * @param recvStr
		 */
		public void setStudentPushData(String recvStr){
			// Replies and queues the file first, then posts a style-0 message carrying the raw
			// text to the handler.
			System.out.println("setStudentPushData");
			isSend = false;
			setFilePushContent(recvStr,TcpSocket.tcpSocket);
			
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putInt("style", 0);
			b.putString("recvData", recvStr);
			msg.setData(b);
			handler.sendMessage(msg);
		}
		
		/***
		 * 推送题目
		 */
		public void setFilePushContent(String data,TcpSocketServer.MyTcpClass socket){
			String s = null;
			try {
				s = ImageUtils.getExternalStoragePath();
				sendBuffer.delete(0, sendBuffer.length());
				if(s == null)
				{
					sendBuffer.append("#P#ANDROID_TS_PC_ClientCanNotSendStream");
					sendBuffer.append("@");
					sendBuffer.append(SessionState.seatId);
					socket.writeData(sendBuffer.toString());
					return;
				}
				String fileName = null;
				String temp[] = data.split("@");
				int imageType = Integer.parseInt(temp[1]);
				int length = Integer.parseInt(temp[2]);
				// Dividing by 0.0F gives an infinity or NaN, and 0.0F times either is NaN, which
				// casts to int 0, so x and y are always 0.
				float widthProportion = SessionState.windowWidth / 0.0F;
				float heightProportion = SessionState.windowHeight / 0.0F;
				int WindowWidthTeacher = (int)(0.0F * widthProportion);
				int WindowHeightTeacher = (int)(0.0F * heightProportion);
				if(imageType == 6)
				{
					//互动题目
				}
				else if(imageType == 5)
				{
					fileName = childPath("/mnt/sdcard/BrataLix/studentHomeWork/", temp[3]);
					if(fileName == null)
					{
						sendCanNotSendStream(socket);
						return;
					}
				}
				else
				{
					fileName = childPath("/mnt/sdcard/BrataLix/PPTShow/", temp[3]);
					if(fileName == null)
					{
						sendCanNotSendStream(socket);
						return;
					}
				}
				FileChunk convert = new FileChunk();
				convert.recvData = data;//接收信息
				convert.filePath = fileName;//存放文件位置
				convert.x = WindowWidthTeacher;//宽度
				convert.y = WindowHeightTeacher;//高度
				convert.dataType = imageType;//文件类型
				convert.dataLength = length;//文件大小
				sendBuffer.append("#P#ANDROID_TS_PC_ClientCanSendStream");
				sendBuffer.append("@");
				sendBuffer.append(SessionState.seatId);
				socket.writeData(sendBuffer.toString());
				fileThread.putObjectSocketData(convert);
			} catch (IndexOutOfBoundsException e) {
				return;
			}
			catch(NumberFormatException e){
				return;
			}
		}

		
		
		
		/**
		 * Field 1 is the byte count that the file thread reads through setDrawData; a missing or
		 * non-numeric field is not caught here.
		 */
		public void setTeacherDrawData(String recvStr){
			FileChunk convert = new FileChunk();
			convert.recvData = recvStr;
			String[] temp = recvStr.split("@");
			int tempFileType = Integer.parseInt(temp[1]);
			convert.dataLength = tempFileType;
			isSend = false;
			fileThread.putObjectSocketData(convert);			
		}
		
		/**
		 * The first call sets isScreenLooking and wakes the file thread, which then stops waiting
		 * between passes while the flag stays set. The reply carries no seat id, and nothing is
		 * queued when the control socket is null.
		 */
		public void startTeacherScreenLook(String recvStr){
			isSend = false;
			if(!isScreenLooking)
			{
				isScreenLooking = true;
				fileThread.myThreadNotify();
			}
			if(TcpSocket.tcpSocket != null)
			{
				TcpSocket.tcpSocket.writeData("#P#ANDROID_TS_PC_ClientCanSendStream");
				String[] temp = recvStr.split("@");
				int size = Integer.parseInt(temp[1]);
				FileChunk convert = new FileChunk();
				convert.recvData = recvStr;
				convert.dataLength = size;
				fileThread.putObjectSocketData(convert);	
			}
			
		}


		/**
		 * Field 1 picks the folder: text containing 'RS#EBOOK' means the ebook folder; anything
		 * else means the homework folder and sets isHomeWork. Field 2 is the file name, checked by
		 * childPath before isHomeWork or homeWorkFileName change, and field 3 is the byte count.
		 */
		public void studentHomeWorkBegin(String recvStr){
			
			isSend = false;
			String[] temp = recvStr.split("@");
			String baseDir;
			boolean homeWork = false;
			
			if(temp[1].trim().contains("RS#EBOOK"))
			{				
				baseDir = "/mnt/sdcard/BrataLix/IqClassEbook/";
			}
			else
			{	
				baseDir = "/mnt/sdcard/BrataLix/studentHomeWork/";
				homeWork = true;
			}
			String filePath = childPath(baseDir, temp[2]);
			if(filePath == null)
			{
				sendCanNotSendStream(TcpSocket.tcpSocket);
				return;
			}
			if(homeWork)
				isHomeWork = true;
			homeWorkFileName = filePath;
			int tempInt = Integer.parseInt(temp[3]);
			FileChunk convert = new FileChunk();
			convert.dataLength = tempInt;
			convert.recvData = recvStr;
			convert.filePath = homeWorkFileName;
			sendBuffer.delete(0, sendBuffer.length());
			sendBuffer.append("#P#ANDROID_TS_PC_ClientCanSendStream");
			sendBuffer.append("@");
			sendBuffer.append(SessionState.seatId);
			String str = sendBuffer.toString();
			TcpSocket.tcpSocket.writeData(str);
			fileThread.putObjectSocketData(convert);
		}
		
		
		public void studentCanNoPush(String recvStr){
		}
		
	
		/**
		 * Posts the raw text to the handler, resets the session and connection state, sets
		 * SessionState.isTeacher, wakes the file thread, then broadcasts the current messageData.
		 */
		public void KitOutStudent(String recvStr){
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putInt("style", 0);
			b.putString("recvData", recvStr);
			msg.setData(b);
			handler.sendMessage(msg);
			SessionState.resetState();
			setDisConnectOPerator();
			SessionState.isTeacher = true;
			fileThread.myThreadNotify();
			messageBundle.putSerializable("iqclass.server.IqClassSocketServer.Message", messageData);
			messageIntent.putExtras(messageBundle);
			sendBroadcast(messageIntent);
		}
		
		/**
		 * Splash type 1 passes the text to StudentPushHandler; any other type ignores the text and
		 * toggles tipEnabled.
		 */
		public void setHeiPing(String recvStr){
			if(SplashState.splashType == 1)
			{
				StudentPushHandler.setHeiPing(recvStr);
			}
			else
			{
				if(!SessionState.tipEnabled)
				{
					SessionState.tipEnabled = true;
				}
				else
				{
					SessionState.tipEnabled = false;
				}
			}
		}
		
		/**
		 * Field 1 is a student id; the first item in StudentPushHandler.items with that id has
		 * blackScreen cleared, and an unknown id changes nothing.
		 */
		public void AndroidPad_PC_T_ReturnBlackScreen(String recvStr){
			
			
			if(recvStr.contains("#P#ANDROID_PC_T_ReturnBlackScreen"))
			{
				String[] headers = recvStr.split("@");
				int id = Integer.parseInt(headers[1]);
				for(int i =0; i < StudentPushHandler.items.size(); i++)
				{
					if(StudentPushHandler.items.get(i).studentId == id)
					{
						StudentPushHandler.items.get(i).blackScreen = false;
						break;
					}
				}
			}
			
			
		}
		
		/**
		 * isOwner becomes true only when field 1 is 1.
		 */
		public void openScreenShare(String recvData){
		
			String[] tempStrings = recvData.split("@");
			int teacherID = Integer.parseInt(tempStrings[1]);
			if(teacherID == 1)
				SessionState.isOwner = true;
			else
				SessionState.isOwner = false;
		}
		
	}
	
	/**
	 * Consumer for the FileChunk items queued by the message handlers. Each item's header selects
	 * a reader that leaves its bytes in buffer, or null when the data went to a file. run then
	 * broadcasts the item, in chunks when the buffer is large.
	 */
	public class SocketFileThread extends BaseSocketThread{

		
		private String bitmapRecvOver = "bitmapRecvOver";
		private boolean isWait = false;
		/**
		 * Result of the last reader; run reads it right after each invoke.
		 */
		private byte[] buffer = null;
		/**
		 * Queue shared with the message thread; both sides lock the list itself.
		 */
		ArrayList<FileChunk> objectSocketDataList;
		private Map<String, Method> methodMap;
		private static final String studentApk = "IQClass_Student.apk";
		private static final String teacherApk = "IQClass_Teacher.apk";
		
		/**
		 * Without screen look, each pass blocks in myThreadWait until woken; with it, passes
		 * repeat without waiting. A null file socket skips the queue. The queue is drained while
		 * its lock is held, so putObjectSocketData blocks until every queued read finishes. An
		 * item whose header has no reader is dropped without a broadcast.
		 */
		@Override
		public void run() {
			super.run();
			while (!threadStop) {
				if(!isScreenLooking)
					myThreadWait();
				if(FileSocketHolder.socket == null)
					continue;
				synchronized(objectSocketDataList)
				{ 
					while(objectSocketDataList.size() != 0){
						FileChunk convert = objectSocketDataList.remove(0);
						String[] temp = convert.recvData.split("@");
						Method method = methodMap.get(temp[0]);
						if(method != null){
							try {
								method.setAccessible(true);
								// Reader exceptions arrive wrapped in InvocationTargetException
								// and are only printed, so that item gets no broadcast.
								method.invoke(this,convert);
								if(buffer == null)
								{
									// A null buffer means the reader stored a file, so the item is
									// broadcast with no bytes and dataLength 0.
									sendOjectSocketData(convert,null,true);
								}
								else
								{
									sendObjectSocketDataMore(convert,buffer);
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (InvocationTargetException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		
		
		public SocketFileThread(){
			threadStop = false;
			isHomeWork = false;
			objectSocketDataList = new ArrayList<FileChunk>();
			setHandle();
			setRelfect();
		}
		
		
		private void setHandle(){
			handler = new FileRecvHandler(this);
		}
		
		
		/**
		 * Both finish headers share setPushFinishData and differ only in the byte count the
		 * message handler put in the chunk. The same runtime-class rule for getDeclaredMethod
		 * applies here.
		 */
		private void setRelfect(){
			
			Class<? extends SocketFileThread> mClass = this.getClass();
	    	methodMap = new HashMap<String, Method>();
	    	try {
				Method pushMethod = mClass.getDeclaredMethod("setPushContent", new Class<?>[]{FileChunk.class});
				pushMethod.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_S_PushContent", pushMethod);
				
				Method drawMehod = mClass.getDeclaredMethod("setDrawData", new Class<?>[]{FileChunk.class});
				drawMehod.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_S_TeacherDrawData", drawMehod);

				Method homeWorkMethod = mClass.getDeclaredMethod("setHomeworkBegin", new Class<?>[]{FileChunk.class});
				homeWorkMethod.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_S_HomeworkBegin", homeWorkMethod);
				
				Method screenShotMethod = mClass.getDeclaredMethod("setTeacherScreen", new Class<?>[]{FileChunk.class});
				screenShotMethod.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_T_ScreenSize", screenShotMethod);
				
				Method setPushFinishData = mClass.getDeclaredMethod("setPushFinishData", new Class<?>[]{FileChunk.class});
				setPushFinishData.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_TS_FinishPushContent",setPushFinishData);
				methodMap.put("#P#ANDROID_PC_TS_FinishFinishSendQuestionFile",setPushFinishData);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 学生接收
		 * @param convert
		 */
		private void setPushContent(FileChunk convert){

			if(convert.dataType != 6 && convert.dataType != 7)
			{//file
				readByteData(convert.filePath,convert.dataLength,handler,FileSocketHolder.socket);
				buffer = null;
				Log.i("ReciveFile", "正在接收数据，文件名为：" + convert.filePath + Integer.toString(convert.dataLength));
			}
			else
			{//bitmap
				buffer = readInteractBitmap(FileSocketHolder.socket, convert.recvData);
				Log.i("ReciveFile", "正在接收数据，文件名为：" + convert.filePath + Integer.toString(convert.dataLength));
			}
		}
		
		/***
		 * 教师推送
		 * @param convert
		 */
		private void setDrawData(FileChunk convert){
			buffer =setTeacherDrawData(FileSocketHolder.socket, convert.dataLength);
		}
		
		
		/**
		 * 学生接收
		 * @param convert
		 */
		private void setHomeworkBegin(FileChunk convert){
			isHomeWork = true;
			readByteData(convert.filePath,convert.dataLength,handler,FileSocketHolder.socket);
			Log.i("ReciveFile", "正在接收数据，文件名为：" + convert.filePath + Integer.toString(convert.dataLength));
			buffer = null;
			String extension = MiscUtils.getFileExtension(convert.filePath);
			if(extension.equals("apk"))
			{
				if(convert.filePath.contains(studentApk))
				{
					
				}
				else if(convert.filePath.contains(teacherApk))
				{
					
				}
				SessionState.installApk(context,convert.filePath);
			}
			
		}
		
		/***
		 * 教师接收数据完成
		 * @param convert
		 */
		private void setPushFinishData(FileChunk convert){
			if(FileSocketHolder.socket != null)
			{
				buffer = FileSocketHolder.socket.readData(convert.dataLength);
			}
		}
		
		
		/***
		 * 教师屏幕快照
		 * @param convert
		 */
		private void setTeacherScreen(FileChunk convert){
			if(FileSocketHolder.socket != null)
			{
				buffer = FileSocketHolder.socket.readData(convert.dataLength);
			}
		}
		
		
		
	
		public final void setFileRecvProcess(int arg1, int arg2) {
			
			
		}
		
		/**
		 * Reads fileLength bytes from the given socket; setDrawData passes the file socket.
		 */
		protected byte[] setTeacherDrawData(TcpSocket socket,int fileLength) {
		
			return socket.readData(fileLength);
			
		}
		
		/**
		 * Attaches data, sets sendFlag 0, sets dataLength 0 when data is null, then broadcasts the
		 * chunk under the Object action through the shared objectIntent.
		 */
		public void sendOjectSocketData(FileChunk convert,byte[] data,boolean flag){
			
			convert.fileByte = data;
			convert.sendFlag = 0;
			if(convert.fileByte == null)
				convert.dataLength = 0;
			objectBundle.putSerializable("iqclass.server.IqClassSocketServer.Object", convert);
			objectIntent.putExtras(objectBundle);
			sendBroadcast(objectIntent);
		}
		
		/**
		 * Data longer than 262144 bytes is cut into 262144-byte pieces tagged chunkStyle 0 for the
		 * first, 1 for the middle ones and 2 for the last, with dataLength holding the full size;
		 * 262144 bytes or fewer go whole with chunkStyle 3. Example: 600000 bytes go as 262144
		 * (0), 262144 (1) and 75712 (2). The loop ends only through the last-piece return.
		 */
		private void sendObjectSocketDataMore(FileChunk convert,byte[] data){
			
			int imageBytesLength = data.length;
			int offset = 0;
			byte[] subBytes = null;
			convert.dataLength = data.length;
			boolean isFirstChunk = true;//是否是第一块
			/**
			 * 分块传输
			 */
			int tempLength = 262144;
			while(imageBytesLength > tempLength)
			{
				if(imageBytesLength - offset > tempLength)
				{
					subBytes = new byte[tempLength];
					System.arraycopy(data, offset,subBytes , 0, subBytes.length);
				}
				else
				{
					subBytes = new byte[imageBytesLength - offset];
					System.arraycopy(data, offset,subBytes , 0, subBytes.length);
				}
				offset += subBytes.length;
				convert.fileByte = subBytes;
				if(offset >= imageBytesLength)
				{
					//最后一块
					convert.chunkStyle = 2;
					sendOjectSocketData(convert,subBytes,true);
					return;
				}
				if(isFirstChunk)
				{
					//开始分块发送
					convert.chunkStyle = 0;
					isFirstChunk = false;
				}
				else
				{
					//传输分块中
					convert.chunkStyle = 1;
				}
				sendOjectSocketData(convert,subBytes,false);
				
			}
			convert.chunkStyle = 3;
			sendOjectSocketData(convert,data,true);
		}
		
		
		/**
		 * Blocks on this object's monitor until a notify, as in notifyFileThread, or an interrupt,
		 * as in myThreadNotify. An interrupt sent while the thread is not waiting stays pending,
		 * so the next wait returns at once and that wake-up is not lost.
		 */
		public void myThreadWait() {
			
			if(!isWait)
				isWait = true;
			synchronized(this)
			{
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Uses interrupt rather than notify, so the signal is kept even if the thread has not yet
		 * reached wait.
		 */
		public void myThreadNotify() {
			if(isWait)
				isWait = false;
			synchronized(this)
			{
				interrupt();
			}
		}
		
		
		/**
		 * Appends under the list lock, clears stopRecvFile for the new transfer and wakes the
		 * thread; callers block here while run is draining the queue.
		 */
		public void putObjectSocketData(FileChunk convert){
			
			
			synchronized(objectSocketDataList)
			{
				objectSocketDataList.add(convert);
				stopRecvFile = false;
				myThreadNotify();
			}
		}

		
		
	}


	
}
