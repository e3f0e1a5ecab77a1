/*
 * Holds process-wide session state as static fields (connection settings, seat and class details,
 * flags) and groups the helpers that act on it. File data is broadcast in chunks of at most 256 KB
 * and reassembled from chunks into a shared static buffer, so sending and receiving each run
 * synchronized on the class. Other helpers open the control and file sockets, parse class-info and
 * tip messages, reset per-class state, start an APK install and keep a first-launch help flag in
 * the activity's preferences.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.bratalix.veldarel.SplashActivity;
import com.veldarel.android.iqboard.language.International;

import java.io.File;

public final class SessionState {
	public static boolean sendingFile=false;
	public static int windowWidth;
    public static int windowHeight;

    public static boolean isOwner=false;

    //socket
    public static String ip;

    public static Class<?> serviceClass;
    public static boolean isRunning=false;
    public static boolean autoConnect=true;
	public static boolean enabled=true;
	public static boolean isRegistered =false;
	public static boolean isConnect = false;
	public static boolean canSend= true;
	public static boolean isTeacher=false;
	public static boolean isLocked=false;
	public static boolean tipEnabled = false;
	public static boolean enableSound = true;
	public static boolean exitLocked = false;
	public static boolean active = false;
	public static boolean hasFailed = false;
	public static Class<?> teacherActivityClass;

	public static int seatId;
	public static int seatCount;
	public static int classNumber;
	public static int port = 16191;
	public static int udpPort = 16190;
	public static int socketPort = 16193;
	public static int sendType;
	public static int pendingCount;
	public static int pageCount;
	public static int connectMode = 1;
	public static String serverName;
	public static String className;

	public static int status=0;
	
	public static  int msgTypeSeven=0x07;
	public static  int msgTypeEight=0x08;
	public static  int msgTypeNine=0x09;


	
	/**
	 * Chunk size limit of 256 KB (262144 bytes); a file of this size or smaller goes out in one
	 * style-3 broadcast.
	 */
	private static final int RW_MAX=1024*256;
	
	/**
	 * Assembly buffer for received chunks, sized from the first chunk's dataLength; writeOffset is
	 * the next free position in it.
	 */
	private static byte[] buf;
	public static int writeOffset=0;
	/**
	 * The same Intent and Bundle are reused for every chunk broadcast, and each send replaces the
	 * previous extra under the same key.
	 */
	public static Intent mIntent=new Intent("iqclass.server.IqClassSocketServer.SendObject");
	public static Bundle mBundle=new Bundle();
	
	public static SocketDataHolder notifier;
	
	public static boolean receivingFile = false;
	public static boolean autoReconnect = true;
	public static int errorCount=0;
	public static String lastMsg="";
	
	static{
		notifier=new SocketDataHolder();
	}
	// files above 256K go in chunks: style 0 first, 1 middle, 2 last; style 3 is a single send
	public synchronized static void sendFileChunks(Context context, SendPacket toSendData, byte[] fileBytes){
		if(fileBytes==null){
			toSendData.fileByte=fileBytes;
			toSendData.sendStyle=3;
			
			mBundle.putSerializable("iqclass.server.IqClassSocketServer.SendObject", toSendData);
			mIntent.putExtras(mBundle);
			context.sendBroadcast(mIntent);
		}else{
			int offset = 0;
			int total = fileBytes.length;
			// sendProgress carries the full file length, and the same toSendData object is changed
			// and rebroadcast for every chunk.
			toSendData.sendProgress=fileBytes.length;
			
			int index=1;
			while(true){
				// For example, a 614400-byte file is sent as 262144 bytes with style 0, 262144
				// bytes with style 1, then 90112 bytes with style 2, after which the method
				// returns.
				if(total<=RW_MAX) break;
				
				byte[]bytes;
				if ((total - offset) > RW_MAX) {
					bytes = new byte[RW_MAX];
					System.arraycopy(fileBytes, offset, bytes, 0, bytes.length);
				} else {
					bytes = new byte[total - offset];
					System.arraycopy(fileBytes, offset, bytes, 0, bytes.length);
				}
				toSendData.fileByte=bytes;
				
				offset += bytes.length;
				if(offset>=total){
					toSendData.sendStyle=2;
					
					mBundle.putSerializable("iqclass.server.IqClassSocketServer.SendObject", toSendData);
					mIntent.putExtras(mBundle);
					context.sendBroadcast(mIntent);
					
					return;
				}
				if(index==1){
					toSendData.sendStyle=0;
					index=0;
				}else{
					toSendData.sendStyle=1;
				}
				
				mBundle.putSerializable("iqclass.server.IqClassSocketServer.SendObject", toSendData);
				mIntent.putExtras(mBundle);
				context.sendBroadcast(mIntent);
			}
			// Reached only when the file fits in one chunk, so offset is still 0 and the whole
			// array is sent.
			toSendData.sendStyle=3;
			
			byte[] bytes = new byte[total];
			System.arraycopy(fileBytes, offset, bytes, 0, bytes.length);
			toSendData.fileByte=bytes;
			
			mBundle.putSerializable("iqclass.server.IqClassSocketServer.SendObject", toSendData);
			mIntent.putExtras(mBundle);
			context.sendBroadcast(mIntent);
		}
	}
	/**
	 * Returns true while a file is still incomplete or a chunk was dropped, and false when a whole
	 * file is available in tempData.fileByte after style 2 or 3; unknown styles also return false.
	 */
	public synchronized static boolean receiveFileChunk(FileChunk tempData){
		switch(tempData.chunkStyle){
		case 0:{
			writeOffset=0;
			// A missing first chunk, or one longer than the declared dataLength, discards the
			// buffer, so later chunks are ignored until the next style 0.
			if(tempData.fileByte==null||tempData.dataLength<tempData.fileByte.length){
				buf=null;
				return true;
			}
			buf=new byte[tempData.dataLength];
			int length=tempData.fileByte.length;
			System.arraycopy(tempData.fileByte, 0, buf, writeOffset, length);
			writeOffset+=length;
			return true;
		}
		case 1:{
			if(tempData.fileByte==null||buf==null)return true;		
			int length=tempData.fileByte.length;
			// A chunk that would overflow the buffer drops the whole transfer instead of writing
			// past its end.
			if(length>buf.length-writeOffset){
				buf=null;
				writeOffset=0;
				return true;
			}
			System.arraycopy(tempData.fileByte, 0, buf, writeOffset, length);
			writeOffset+=length;
			return true;
		}
		case 2:{
			if(tempData.fileByte==null||buf==null||tempData.fileByte.length>buf.length-writeOffset){
				buf=null;
				writeOffset=0;
				return true;
			}
			int length=tempData.fileByte.length;
			System.arraycopy(tempData.fileByte, 0, buf, writeOffset, length);
			writeOffset=0;
			tempData.fileByte = null;
			// The assembled file is copied into a fresh array in tempData, and writeOffset is
			// reset for the next transfer.
			tempData.fileByte = new byte[buf.length];
			System.arraycopy(buf, 0, tempData.fileByte, 0, buf.length);
			return false;
		}
		case 3:{			
			buf=tempData.fileByte;
			return false;
		}
		}		
		return false;
	}
	public static void connectToServer()
	{
		// Both splash types open the control connection on port and replace any previous file
		// socket with a new one on socketPort; other types connect nothing.
		if(SplashState.splashType == 2){
			TcpSocketServer.connectionTCP(ip, port);
			FileSocketHolder.closeSocket();
			FileSocketHolder.socket = new TcpSocket(ip,socketPort);
		}else if(SplashState.splashType == 1){
			TcpSocketServer.connectionTCP(ip, port);
			FileSocketHolder.closeSocket();
			FileSocketHolder.socket = new TcpSocket(ip,socketPort);
			
		}
	}
	public static void clearConnection(){
	}

public static void parseClassInfo(String msg)
{
	if(msg.contains("#P#ANDROID_PC_T_ClassInfo")){
		String[] mArr = msg.split("@");
		// Field 1 is the class name and field 3 the class number; a non-numeric field 3 throws
		// NumberFormatException.
		classNumber = Integer.parseInt(mArr[3]);
		className = mArr[1];
	}
}

public static void updateTip(String msg, DrawingDialog popupDialog){
	String[] arr = msg.split("@");
	if(SplashState.splashType == 2){
		if(tipEnabled){
			if(arr != null && arr.length >= 3){
				if(arr[1].length() == 0){
					popupDialog.tipText = International.getLanStr("lbltextone");
					popupDialog.messageView.setText(popupDialog.tipText);
				}else{
					popupDialog.tipText = arr[1];
					popupDialog.messageView.setText(popupDialog.tipText);
				}
				try{
					// Field 2 is minutes, stored as seconds, so '5' gives 300; a running dismiss
					// timer is stopped before startCountdown restarts it, while a bad number
					// leaves both the old timeout and the running timer in place.
					popupDialog.timeoutSeconds = Integer.parseInt(arr[2].trim())*60;
					if(popupDialog.dismissTimer.running){
						popupDialog.dismissTimer.handler.removeCallbacks(popupDialog.dismissTimer.task);
						popupDialog.dismissTimer.running = false;
					}
				}catch(NumberFormatException e){
					// keep the previous timeout
				}
				popupDialog.startCountdown();
			}else if(arr.length == 1){
				popupDialog.tipText = International.getLanStr("lbltextone");
				popupDialog.messageView.setText(popupDialog.tipText);
				popupDialog.startCountdown();
			}
		}else{
			if(popupDialog.isShowing()){
				popupDialog.dismiss();
				if(popupDialog.dismissTimer.running){
					popupDialog.dismissTimer.handler.removeCallbacks(popupDialog.dismissTimer.task);
					popupDialog.dismissTimer.running = false;
				}
			}
		}
	}
}

public static void broadcastAction(Context context, String action){
	Intent intent = new Intent(action);
	context.sendBroadcast(intent);
}

public static void resetState(){
	StudentPushHandler.items.clear();
	if(SplashState.splashType == 2){
		tipEnabled = false;
	}
}
	public static void installApk(Context activity,String fullpath)
	{		
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(fullpath)),
						"application/vnd.android.package-archive");
				((Activity)activity).startActivity(intent);
	}
	public static boolean isFirstLaunch(SplashActivity activity){
		SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		// Defaults to true, so the help counts as unseen until markHelpShown stores false.
		return preferences.getBoolean("BRATALIX_FIRSTLOAD_HELP", true);
	}
	public static void markHelpShown(SplashActivity activity){
		SharedPreferences preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		Editor edit = preferences.edit();
		edit.putBoolean("BRATALIX_FIRSTLOAD_HELP", false);
		edit.commit();
	}
}
