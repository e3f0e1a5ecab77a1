/*
 * Routes commands received from the classroom socket server to local handlers, and passes anything
 * it does not recognise to MessageDispatcher. The inner operator builds, at construction, a map
 * from command keys to its own private handler methods using reflection; operatorMessage takes the
 * text before the first '@' of serverCommand as the key and either invokes the mapped method with
 * the whole SocketMessage or forwards the raw command to tcpClient. Handlers work on the outer
 * instance's fields (the dialog, the main view, the context and the student popup holder) and on
 * static SplashState and SessionState, so those fields need to be assigned before the commands
 * that use them arrive.
 */
package com.veldarel.android.iqboard.iqclass.ebook;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

import app.board.SplashState;
import app.board.SessionState;
import app.board.DrawingDialog;
import app.board.MessageDispatcher;
import app.board.PopupHolder;
import app.board.StudentSelectPopup;
import app.board.SocketMessage;
import app.board.StudentPushHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 *  备课教学服务器接收消息并分发消息类
 */
public final class IqClassEBookTcpOperator {

	/**
	 * May be null; the kick-out handler checks for that, while the black-screen handler passes it
	 * to SessionState.updateTip as it is.
	 */
	public DrawingDialog eBookDialog;
	View mainView;
	Context context;
	
	/**
	 * Receives the full serverCommand of every message whose key has no entry in the map.
	 */
	MessageDispatcher tcpClient;
	
	//学生画面提交popup
	PopupHolder stuDrawPopup;
	
	/**
	 * Non-static inner class, so its handlers can read and replace the outer instance's fields;
	 * each instance builds its own method map.
	 */
	class IQClassEbookMessageOperator {
		
		private Map<String, Method> methodMap;
		
		public IQClassEbookMessageOperator() {
			setRelfect();
		}
		
		public void operatorMessage(SocketMessage info) {
			// Example: "#P#ANDROID_PC_T_ClassInfo@abc" splits into ["#P#ANDROID_PC_T_ClassInfo",
			// "abc"], the key is found and AndroidPad_PC_T_ClassInfo runs with the whole message.
			// A command with no '@' is used whole as the key; an empty one yields the key "" and
			// is forwarded. If invocation fails, including an exception thrown inside a handler
			// and wrapped in InvocationTargetException, the trace is printed and the message is
			// neither retried nor forwarded.
			String[] commandAndServerCommand = info.serverCommand.split("@");
			Method cmdNeedFound;
			if ((cmdNeedFound = methodMap.get(commandAndServerCommand[0])) != null) {
				try {
					cmdNeedFound.setAccessible(true);
					cmdNeedFound.invoke(this,info);		
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}else{
				tcpClient.dispatch(info.serverCommand);
			}
		}
		
		/**
		 * Keys must equal the incoming text before '@' exactly and do not always mirror the method
		 * name, e.g. the EnterInteractive key maps to AndroidPad_PC_S_EnterInteractive. All
		 * lookups share one try, so a handler that cannot be found stops registration of itself
		 * and every entry after it, and those later commands fall through to tcpClient.
		 */
		private void setRelfect() {
			// getDeclaredMethod sees only methods declared on this runtime class itself, not on
			// its superclasses.
			Class<? extends IQClassEbookMessageOperator> c = this.getClass();
			methodMap = new HashMap<String, Method>();
			Method m;
			try {
				m = c.getDeclaredMethod("Remote_PC_TS_SendInitDataOK", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#R#ANDROIDR_PC_TS_SendInitDataOK", m);		
				m = c.getDeclaredMethod("Remote_PC_TS_BeginActiveMode",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#R#ANDROIDR_PC_TS_BeginActiveMode", m);		
				m = c.getDeclaredMethod("AndroidPad_PC_S_EnterInteractive",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_TS_EnterInteractive", m);		
				m = c.getDeclaredMethod("AndroidPad_PC_T_ClassInfo",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_T_ClassInfo", m);		
				m = c.getDeclaredMethod("AndroidPad_PC_T_StuHaveNewPushContent",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_T_StuHaveNewPushContent", m);		
				m = c.getDeclaredMethod("AndroidPad_PC_T_DisStuPenDrawData",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_T_DisStuPenDrawData", m);		
				m = c.getDeclaredMethod("AndroidPad_PC_TS_BlackScreen",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_TS_BlackScreen", m);		
				m = c.getDeclaredMethod("AndroidPad_PC_S_KickOutStudent",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_S_KickOutStudent", m);		
				m = c.getDeclaredMethod("AndroidPad_PC_T_BeginSelectStuCanDrawData",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_T_BeginSelectStuCanDrawData", m);		
				m = c.getDeclaredMethod("AndroidPad_S_PC_FileTransfersEnd", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_S_FileTransfersEnd", m);		
				m = c.getDeclaredMethod("AndroidPad_PC_S_HomeworkAllEnd", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_S_HomeworAllkEnd", m);		
				m = c.getDeclaredMethod("Remote_PC_TS_EBookPrePage",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_TS_EBookPrePage", m);		
				m = c.getDeclaredMethod("Remote_PC_TS_EBookNextPage",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_TS_EBookNextPage", m);
				m = c.getDeclaredMethod("Remote_PC_TS_FirstOpenEBook",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#R#ANDROIDR_PC_TS_FirstOpenEBook", m); 
				m = c.getDeclaredMethod("Remote_PC_TS_OpenEBook",SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#R#ANDROIDR_PC_TS_OpenEBook", m);
				m = c.getDeclaredMethod("Remote_PC_TS_EBookDoublePage", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#R#ANDROIDR_PC_TS_EBookDoublePage", m); 
				m = c.getDeclaredMethod("Remote_PC_TS_EBookEraserPage", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#R#ANDROIDR_PC_TS_EBookEraserPage", m); 
				m = c.getDeclaredMethod("Remote_PC_TS_ExitEBook", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#R#ANDROIDR_PC_TS_ExitEBook", m);
				m = c.getDeclaredMethod("Remote_PC_TS_EBookEndSynchronous", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#R#ANDROIDR_PC_TS_EBookEndSynchronous", m);
				m = c.getDeclaredMethod("Remote_PC_TS_CloseEBook", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#R#ANDROIDR_PC_TS_CloseEBook", m);
				// Both screen-watch keys, the S and the T variant, are bound to the same handler,
				// AndroidPad_PC_S_ScreenWatch.
				m = c.getDeclaredMethod("AndroidPad_PC_S_ScreenWatch", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_S_ScreenWatch", m);
				m = c.getDeclaredMethod("AndroidPad_PC_S_ScreenWatch", SocketMessage.class);
				m.setAccessible(true);
				methodMap.put("#P#ANDROID_PC_T_ScreenWatch", m);
				
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		/**
		 * #R#ANDROIDR_PC_TS_SendInitDataOK
		 */
		private void Remote_PC_TS_SendInitDataOK(SocketMessage socketMesage) {
		}
		/**
		 * 遥控终端激活教室
		 * #R#ANDROIDR_PC_TS_BeginActiveMode
		 */
		private void Remote_PC_TS_BeginActiveMode(SocketMessage socketMesage) {
			String[] strStrings = socketMesage.serverCommand.split("@");
			try {
				// Field 1 is tested with contains, so "12" takes the '1' branch. Example:
				// "...BeginActiveMode@1" while SplashActivity has set splashType to 2 returns at
				// the inner check. A command without '@' has no field 1; the
				// ArrayIndexOutOfBoundsException is caught and the method just ends.
				if(strStrings[1].contains("1")){
					if (SplashState.splashType != 1) {
						return;
					}
				}else if(strStrings[1].contains("2")) {
					return;
				}else {
					return;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.fillInStackTrace();
			}
		}
		/**
		 * 从远程端进入互动模式
		 * #P#ANDROID_PC_TS_EnterInteractive
		 */
		private void AndroidPad_PC_S_EnterInteractive(SocketMessage socketMesage) {
		}
		/**
		 * 接收云端服务器返回的班级信息
		 * #P#ANDROID_PC_T_ClassInfo
		 */
		private void AndroidPad_PC_T_ClassInfo(SocketMessage socketMesage) {
			// Receives the complete serverCommand, key and '@' included; parsing is left to
			// SessionState.
			SessionState.parseClassInfo(socketMesage.serverCommand);
		}
		/**
		 * 学生提交新内容
		 * #P#ANDROID_PC_T_StuHaveNewPushContent
		 */
		private void AndroidPad_PC_T_StuHaveNewPushContent(SocketMessage socketMesage) {
			// The whole command text, prefix included, goes to StudentPushHandler.
			StudentPushHandler.onNewPushContent(socketMesage.serverCommand);
		}
		/**
		 * 显示学生端答题笔迹信息
		 * #P#ANDROID_PC_T_DisStuPenDrawData
		 */
		private void AndroidPad_PC_T_DisStuPenDrawData(SocketMessage socketMesage) {
			StudentPushHandler.onStuPenDrawData(socketMesage.serverCommand);
		}
		/**
		 * 云平台通知画面黑屏或取消黑屏
		 * #P#ANDROID_PC_TS_BlackScreen
		 */
		private void AndroidPad_PC_TS_BlackScreen(SocketMessage socketMesage) {
			SessionState.updateTip(socketMesage.serverCommand, eBookDialog);
		}
		
		/**
		 * 云平台通知将某一学生踢出教室
		 * #P#ANDROID_PC_S_KickOutStudent
		 */
		private void AndroidPad_PC_S_KickOutStudent(SocketMessage socketMesage) {
			// Acts only in splash type 2, the value SplashActivity.onCreate sets; in any other
			// state the command is consumed and ignored. The server is stopped before the dialog
			// is closed.
			if (SplashState.splashType == 2) {
				IqClassSocketServer.stopServer(context);
				//自动退出时，需要将dialog关闭
				if (eBookDialog != null && eBookDialog.isShowing())  {
					eBookDialog.dismiss();
					//停止尚未执行的定时任务
					DrawingDialog.DismissTimer dismissTimer = eBookDialog.dismissTimer;
					// removeCallbacks drops the pending dismiss task from the handler's queue, and
					// running is cleared to match.
					if (dismissTimer.running) {
						dismissTimer.handler.removeCallbacks(dismissTimer.task);
						dismissTimer.running = false;
					}
				}
			}
		}
		/**
		 * 显示学生端信息
		 * #P#ANDROID_PC_T_BeginSelectStuCanDrawData
		 */
		private void AndroidPad_PC_T_BeginSelectStuCanDrawData(SocketMessage socketMesage) {
			// Outer instance, whose stuDrawPopup field may be replaced below.
			IqClassEBookTcpOperator operator = IqClassEBookTcpOperator.this;
			
			// A new holder, of type 1, is built only when none is showing. The popup is shown
			// centred over mainView, which must already be attached to a window.
			if (operator.stuDrawPopup == null || !operator.stuDrawPopup.starter.isShowing()) {
				operator.stuDrawPopup = new PopupHolder(context, 1);
			}
			
			StudentSelectPopup popup = operator.stuDrawPopup.starter;
			// If a popup was already showing, the holder is kept and this show is skipped, so a
			// repeated command leaves the open popup as it is.
			if (!popup.isShowing()) {
				popup.showAtLocation(mainView, Gravity.CENTER, 0, 0);
			}
		}
		/**
		 * 云平台文档传输结束
		 * #P#ANDROID_PC_S_FileTransfersEnd
		 */
		private void AndroidPad_S_PC_FileTransfersEnd(
				SocketMessage socketMesage) {
		}
		/**
		 * 云平台通知作业完成
		 * #P#ANDROID_PC_S_HomeworAllkEnd
		 */
		private void AndroidPad_PC_S_HomeworkAllEnd(SocketMessage socketMesage) {
		}
		
		/**
		 * Every handler from here to AndroidPad_PC_S_ScreenWatch has a key in the map and an empty
		 * body, so its command is consumed here and never reaches tcpClient.
		 */
		private void Remote_PC_TS_EBookPrePage(SocketMessage socketMessage){
		}
		
		private void Remote_PC_TS_EBookNextPage(SocketMessage socketMessage){
		}
		
		private void Remote_PC_TS_FirstOpenEBook(SocketMessage socketMessage){
		}
		
		private void Remote_PC_TS_OpenEBook(SocketMessage socketMessage){
		}
		private void Remote_PC_TS_EBookDoublePage(SocketMessage socketMessage){
		}
		private void Remote_PC_TS_EBookEraserPage(SocketMessage socketMessage){
		}
		private void Remote_PC_TS_ExitEBook(SocketMessage socketMessage){
		}
		private void Remote_PC_TS_EBookEndSynchronous(SocketMessage socketMessage){
		}
		private void Remote_PC_TS_CloseEBook(SocketMessage socketMessage){
		}
		private void AndroidPad_PC_S_ScreenWatch(SocketMessage socketMessage){
		}
		private void AndroidPad_PC_T_ScreenWatch(SocketMessage socketMessage){
		}
	}
	
}
