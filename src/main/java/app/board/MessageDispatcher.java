/*
 * Routes one incoming protocol string to the chat window, the private-message panel or
 * StudentPushHandler, chosen by which tag the string contains, and reports whether it handled it.
 * The constructor picks the ChatDialog mode and the panel type from SplashState.splashType: type 1
 * gets a MessageListPanel, type 2 a PrivateMessagePopup. Private messages go to the chat window's
 * controller while the chat window is showing, and to the standalone panel otherwise.
 */
package app.board;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.veldarel.android.iqboard.language.International;

public final class MessageDispatcher {
	public ChatDialog chatWindow;
	public BaseMessagePanel panel = null;
	
	private View showView;
	private Context context;
	
	public MessageDispatcher(Context context, View view){
		this.showView = view;
		this.context = context;
		if(SplashState.splashType == 1){
			chatWindow = new ChatDialog(context, 1);
			panel = new MessageListPanel(context);
		}else if(SplashState.splashType == 2){
			chatWindow = new ChatDialog(context, 2);
			panel = new PrivateMessagePopup(context);
		}
	}
	public boolean dispatch(String message){
		// Format is tag@text; the text is everything after the first '@', so any '@' inside the
		// text survives.
		if(message.contains("#P#ANDROID_PC_S_PrivateMessage")){
			if(chatWindow.isShowing()){
				chatWindow.chatController.closePopup();
				ChatDialog chatDlg = chatWindow;
				chatDlg.chatController.attachView(chatDlg.clearButton, 2);
				
				String privateMsg = getSegment(message, "@", 1);
				chatWindow.chatController.addMessage(privateMsg, -1);
			}else{
				String privateMsg = getSegment(message, "@", 1);
				if(panel != null && !panel.isPopupShowing()){
					panel.attachView(showView, 2);
				}
				panel.addMessage(privateMsg, -1);
			}
			return true;
		}else if(message.contains("#P#ANDROID_PC_T_PrivateMessage")){
			String[] arr = message.split("@");
			int fromSeat = Integer.parseInt(arr[1]);
			if(chatWindow.isShowing()){
				ChatDialog chatDlg = chatWindow;
				if(chatDlg.chatController != null && !chatDlg.chatController.isPopupShowing()){
					chatDlg.chatController.showPopup(chatDlg.clearButton, fromSeat, 2);
				}
				String privateMsg = getSegment(message, "@", 2);
				chatWindow.chatController.addMessage(privateMsg, fromSeat);
			}else{
				if(panel != null && !panel.isPopupShowing()){
					panel.showPopup(showView, fromSeat, 2);
				}
				String privateMsg = getSegment(message, "@", 2);
				panel.addMessage(privateMsg, fromSeat);
			}
			return true;
		}else if(message.contains("#P#ANDROID_T_PC_OpenBroadCast")){
			StudentPushHandler.dispatchCommand(message, chatWindow);
			return true;
		}else if(message.contains("#P#ANDROID_PC_TS_BroadCastMessage")){
			//chat message
			String chatMsg = getSegment(message, "@", 1);
			if(chatMsg == null)
				return false;
			// When the chat window is hidden, it is synced with the student list and shown before
			// the message is appended.
			if(chatWindow.isShowing()){
				chatWindow.appendMessage(chatMsg);
			}else{
				StudentPushHandler.syncItems(chatWindow);
				chatWindow.showChat();
				chatWindow.appendMessage(chatMsg);
			}
			return true;
		}else if(message.contains("#P#ANDROID_PC_S_CanSendBroadCastMessage")){
			String[] arr = message.split("@");
			int isForbidden = Integer.parseInt(arr[1]);
			//1: forbidden to send
			if(isForbidden == 1){
				Toast toast = Toast.makeText(context, International.getLanStr("youForbid"), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				chatWindow.setSendEnabled(false);
			}else{
				chatWindow.setSendEnabled(true);
			}
			return true;
		}else if(message.contains("#P#ANDROID_PC_T_StuChoose")){
			StudentPushHandler.onHasScreenUpdate(message, chatWindow);
			return true;
		}else if(message.contains("#P#ANDROID_PC_T_StuLoginOut")){
			String[] arr = message.split("@");
			int seat = Integer.parseInt(arr[1]);
			if(chatWindow.studentPanel != null){
				chatWindow.studentPanel.removeStudent(seat);
			}
			StudentPushHandler.onStuLoginOut(message);
			return true;
		}else if(message.contains("#P#ANDROID_PC_T_StuLogin")){
			StudentPushHandler.onStuLogin(message, chatWindow);
			return true;
		}else if(message.contains("#P#ANDROID_T_PC_CanSendBroadCastMessage")){
			String[] arr = message.split("@");
			int seat = Integer.parseInt(arr[1]);
			int tempOpenVal = Integer.parseInt(arr[2]);
			if(tempOpenVal == 1){
				StudentPushHandler.setPinned(seat, true);
				chatWindow.setStudentForbidden(seat, true);
			}else{
				StudentPushHandler.setPinned(seat, false);
				chatWindow.setStudentForbidden(seat, false);
			}
			return true;
		}else if(message.contains("#P#ANDROID_T_PC_BroadCastOrgSitNum")){
			String[] arr = message.split("@");
			int len = arr.length;
			for(int i=2; i<len; i++){
				int seat = Integer.parseInt(arr[i]);
				StudentItem item = StudentPushHandler.findItem(seat);
				if(item != null){
					chatWindow.addStudent(item);
				}
			}
			return false;
		}
		return false;
	}
	// returns everything after the given number of separators, or null
	private static String getSegment(String message, String pattern, int segmentNo){
		String[] arr = message.split(pattern);
		int size = message.length();
		int offset = 0;
		for(int i=0; i<segmentNo; i++){
			int length = arr[i].length();
			offset += length;
		}
		// Adds one character per separator passed, so the offset assumes a one-character
		// separator; for 'TAG@3@hi@there' with segmentNo 2, the pieces 'TAG' and '3' give 4, plus
		// 2 makes offset 6, and the result is 'hi@there'.
		offset += segmentNo;
		// Returns null when the message ends before the offset; an offset equal to the length
		// gives an empty string.
		if(arr.length >= segmentNo && size >= offset){
			int leftSize = size-offset;
			char[] temp = new char[leftSize];
			System.arraycopy(message.toCharArray(), offset, temp, 0, leftSize);
			return new String(temp, 0, temp.length);
		}
		return null;
	}
}
