/*
 * Teacher dialog for viewing a student's screen: onClick matches the clicked view's id against
 * buttonIds entries 0 to 4 and a student-select layout id, and sends text commands to the PC
 * through TcpSocket. buttons is indexed in step with buttonIds. dismiss clears the screen-look
 * flags, frees the HandwritingView bitmap, closes the multi-student popup and sends the end
 * command.
 */
package app.board;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

import java.util.ArrayList;

public final class ScreenLookDialog extends Dialog implements View.OnClickListener {
	protected ScreenLookDialog() {
		super((Context) null);
	}

	/**
	 * Tracks the delayed sync task; isRunning keeps repeated sync taps from posting it more than
	 * once.
	 */
	final class SyncTimer {
		int status;

		Handler handler;

		Runnable task;

		boolean isRunning;
	}

	private int[] buttonIds;

	public Button[] buttons;

	public boolean isScreenOpen;

	public boolean isSynchronous;

	public View showView;

	public MainActivity studentSelector;

	public HandwritingView screenView;

	private boolean isDrawing;

	private String jiePingLabel;

	private String drawLabel;

	public String syncLabel;

	private SyncTimer syncTimer;

	public ArrayList<StudentItem> students;

	private NamePopupWindow namePopup;

	public Context context;

	public static boolean canScreenLook = true;

	@Override
	public final void onClick(View v) {
		int i = v.getId();
		if (i == buttonIds[3]) {
			// 结束截图
			// to stop screen look
			TcpSocket.writeTcpData("#P#ANDROID_T_PC_EndScreenPic");
			// Resets the view's start and current coordinates to 0 before dismiss, which itself
			// sends the end command again.
			if (isShowing()) {
				screenView.startX = 0;
				screenView.startY = 0;
				screenView.currentX = 0;
				screenView.currentY = 0;
				dismiss();
			}
		} else if (i == buttonIds[1]) {
			// no action for this button
		} else if (i == buttonIds[0]) {
			// 同步
			// sync state
			StringBuffer buf = new StringBuffer();
			buf.append("#P#ANDROID_T_PC_CurSynchronousState");
			buf.append("@");

			// The message ends in @2 while synchronous and @1 otherwise, e.g.
			// #P#ANDROID_T_PC_CurSynchronousState@1; the sync button is disabled in both branches.
			if (isSynchronous) {
				buttons[0].setEnabled(false);
				buf.append(2);
			} else {
				buttons[0].setEnabled(false);
				buf.append(1);
			}

			TcpSocket.writeTcpData(buf.toString());
			// The task is posted 1000 ms later only if none is pending, with status set to 1.
			if (syncTimer.isRunning == false) {
				syncTimer.status = 1;
				syncTimer.handler.postDelayed(syncTimer.task, 1000);
				syncTimer.isRunning = true;
			}
		} else if (i == buttonIds[2]) {
			// 换人
			// to change student
			if (namePopup.popupWindow != null
					&& !namePopup.popupWindow.isShowing())
				namePopup.popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

		} else if (i == buttonIds[4]) {
			// 画笔
			if (isDrawing) {
				buttons[4].setText(jiePingLabel);
				screenView.setJiePing(true);
				isDrawing = false;
			} else {
				buttons[4].setText(drawLabel);
				screenView.setCanDraw(true);
				isDrawing = true;
			}
		} else if (i == R.id.iqClassTeacherScreenLook_studentSelect_layout) {
			// 弹出多人截屏选择框
			// select screen look popup
			MainActivity s = studentSelector;

			if (s.screenPopup != null) {
				MainActivity.ScreenPopup pop = s.screenPopup;
				
				// The multi-student popup opens only when more than one id is selected and it is
				// not already showing.
				if (pop.selection.ids.size() > 1 && !pop.isShowing()) {
					pop.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT,
							pop.offsetX, pop.offsetY);
				}
			}
		}
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		IqClassSocketServer.isScreenLooking = false;

		studentSelector.screenLookIndex = -1;

		HandwritingView view = screenView;
		Bitmap bitmap = view.bitmap;
		// The bitmap is recycled only if present and not yet recycled, then the field is nulled
		// and the view redrawn, so a reopened dialog starts blank.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
		view.imageLoaded = false;
		view.bitmap = null;
		view.invalidate();
		if (null != studentSelector.screenPopup) {
			if (studentSelector.screenPopup.isShowing()) {
				studentSelector.screenPopup.dismiss();
			}
		}
		TcpSocket.writeTcpData("#P#ANDROID_T_PC_EndScreenPic");
	}
}
