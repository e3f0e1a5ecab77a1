/*
 * Handles server messages broadcast to the teacher activity. The received SocketMessage is stored
 * on the activity and then acted on according to its messageState. State 3 resets the activity
 * state to 0. In state 0, the serverCommand text is matched by substring against a chain of
 * command tags, and the first match wins. Matched commands adjust the activity's waiting and busy
 * flags, tips and popup dialogs, wake the screen-capture thread or stop the socket server;
 * commands matching no tag go to a lazily created MessageDispatcher on the view controller.
 */
package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;

/**
 * 老师消息及命令接收
 */
public final class TeacherMessageReceiver extends BroadcastReceiver {
	final IqClassTeacherModelAcitvity activity;

	public TeacherMessageReceiver(IqClassTeacherModelAcitvity teacher) {
		this.activity = teacher;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action
				.equals("iqclass.server.IqClassSocketServer.Message")) {
			Bundle bundle = intent.getExtras();
			// A broadcast without extras is ignored.
			if (bundle == null)
				return;
			IqClassTeacherModelAcitvity.setSocketMessage(this.activity,
					(SocketMessage) bundle
							.get("iqclass.server.IqClassSocketServer.Message"));
			final int lastState = IqClassTeacherModelAcitvity.getSocketMessage(
					this.activity).messageState;
			final SocketMessage message = IqClassTeacherModelAcitvity
					.getSocketMessage(this.activity);
			final String serverCommand = message.serverCommand;
			if (lastState == 3) {
				IqClassTeacherModelAcitvity.setState(this.activity, 0);
			} else if (lastState == 0) {
				
				// Matching with contains lets a tag carry appended parameters, so the order of
				// these tests decides which branch a command takes.
				if (serverCommand
						.contains("#R#ANDROIDR_PC_TS_OpenEBook")

						|| serverCommand
								.contains("#R#ANDROIDR_PC_TS_FirstOpenEBook")) {
					// 打开电子书的命令无需处理
				} else if (serverCommand
						.contains("#R#ANDROIDR_PC_TS_SendInitDataOK")) {
					if (message.messageStatus != 1 && message.messageStatus == 2) {
						return;
					}

				} else if (serverCommand
						.contains("#R#ANDROIDR_PC_TS_BeginActiveMode")) {
					// The mode follows the '@', as in "...BeginActiveMode@1", which gives "1";
					// with no '@' part the index throws, waiting is set back to true and the
					// message is dropped.
					String[] modeString = serverCommand
							.split("@");
					this.activity.waiting = false;
					try {
						if (modeString[1].contains("1")) {
							if (SplashState.splashType != 1) {
							}
						} else if (modeString[1].contains("2")) {
						}
					} catch (ArrayIndexOutOfBoundsException e) {
						this.activity.waiting = true;
						e.fillInStackTrace();
						return;
					}
				} else if (serverCommand
						.contains("#P#ANDROID_PC_TS_EnterInteractive")) {
					this.activity.waiting = false;
				} else if (serverCommand
						.contains("#P#ANDROID_PC_T_ClassInfo")) {
					SessionState.parseClassInfo(serverCommand);
				} else if (serverCommand
						.contains("#P#ANDROID_PC_T_StuHaveNewPushContent")) {
					StudentPushHandler.onNewPushContent(serverCommand);
					return;
				} else if (serverCommand
						.contains("#P#ANDROID_PC_T_DisStuPenDrawData")) {
					StudentPushHandler.onStuPenDrawData(serverCommand);
					return;
				} else if (serverCommand
						.contains("#P#ANDROID_PC_TS_BlackScreen")) {
					// With splashType 1 the black-screen command is ignored; otherwise it updates
					// the tip when tips are enabled, or closes the popup.
					if (SplashState.splashType == 1)
						return;
					if (SessionState.tipEnabled) {
						SessionState.updateTip(serverCommand,
								this.activity.popupDialog);
					} else {
						DrawingDialog dialog = this.activity.popupDialog;
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
							// The pending dismiss callback is removed so that it does not run
							// against the dialog that has just been closed.
							DrawingDialog.DismissTimer timer = dialog.dismissTimer;
							if (timer.running) {
								timer.handler.removeCallbacks(timer.task);
								timer.running = false;
							}
						}
					}
					return;
				} else if (serverCommand
						.contains("#P#ANDROID_PC_S_KickOutStudent")) {
					if (SplashState.splashType == 2) {
						if (this.activity.popupDialog != null) {
							DrawingDialog dialog = this.activity.popupDialog;
							if (dialog.isShowing()) {
								dialog.dismiss();
								DrawingDialog.DismissTimer timer = dialog.dismissTimer;
								if (timer.running) {
									timer.handler.removeCallbacks(timer.task);
									timer.running = false;
								}
							}
						}
					}
					// Kick-out stops the socket server and marks the activity busy for every
					// splashType; the popup is closed first only for splashType 2.
					IqClassSocketServer
							.stopServer(this.activity);
					this.activity.setBusy(true);
					return;

				} else if (serverCommand
						.contains("#P#ANDROID_PC_S_FileTransfersEnd")) {
					// 文件传输结束的命令无需处理
				} else if (serverCommand
								.contains("#P#ANDROID_PC_S_ScreenWatch")
						|| serverCommand
								.contains("#P#ANDROID_PC_T_ScreenWatch")) {
					// The interrupt wakes ScreenCaptureThread to take one frame; no frame is
					// requested while SessionState.isRegistered is true.
					if (!SessionState.isRegistered)
						this.activity.screenCaptureThread.interrupt();
				} else if (serverCommand
						.contains("#P#ANDROID_PC_T_ReceivePushContentOK")) {
					// Confirmation of received push content re-enables the photo dialog's send
					// button.
					if (this.activity.photoDialog != null)
						this.activity.photoDialog.sendButton.setEnabled(true);
				} else {
					TeacherViewController controller = this.activity.teacherViewController;
					if (serverCommand
							.contains("#P#ANDROID_PC_T_BeginSelectStuCanDrawData")) {
						View mainView = controller.mainView;
						// A new panel is built only when none is showing, and shown centred
						// (gravity 17) only if it is not already showing.
						if (controller.sideMenuPanel == null
								|| !controller.sideMenuPanel.starter.isShowing()) {
							controller.sideMenuPanel = new PopupHolder(
									controller.context, 1);
						}
						StudentSelectPopup popup = controller.sideMenuPanel.starter;
						if (!popup.isShowing()) {
							popup.showAtLocation(mainView, 17, 0, 0);
						}
						return;
					}
					// The dispatcher is created on first use and kept on the controller for later
					// commands.
					if (controller.iqClassPanel == null) {

						controller.iqClassPanel = new MessageDispatcher(
								controller.context, controller.mainView);
					}
					controller.iqClassPanel.dispatch(serverCommand);
				}
			}
		}
	}

}
