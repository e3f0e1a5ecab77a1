package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

import com.veldarel.android.iqboard.language.International;

/**
 * The student's black screen: a full-screen dialog with the teacher's tip, shown while the class
 * server holds the screen black. With a time limit (SessionState.updateTip) its DismissTimer counts
 * remainingSeconds down once a second; at 0 BlackScreenTicker tells the server and onTimeout closes
 * the dialog.
 */
public final class DrawingDialog extends Dialog {
	public static int remainingSeconds = 0;

	public String tipText;
	public TextView messageView;
	public int timeoutSeconds = 0;
	public DismissTimer dismissTimer;

	public DrawingDialog(Activity activity) {
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		messageView = new TextView(activity);
		messageView.setTextColor(Color.WHITE);
		messageView.setBackgroundColor(Color.BLACK);
		messageView.setGravity(Gravity.CENTER);
		setContentView(messageView);
		setCancelable(false);
		dismissTimer = new DismissTimer(this);
	}

	/** Shows the black screen again, with its last tip, on the current screen. */
	public void refresh() {
		if (tipText == null) {
			tipText = International.getLanStr("lbltextone");
		}
		messageView.setText(tipText);
		if (!isShowing()) {
			show();
		}
	}

	/** Shows the black screen and starts counting down timeoutSeconds, when a limit is set. */
	public void startCountdown() {
		if (!isShowing()) {
			show();
		}
		remainingSeconds = timeoutSeconds;
		if (timeoutSeconds > 0 && !dismissTimer.running) {
			dismissTimer.running = true;
			dismissTimer.handler.postDelayed(dismissTimer.task, 1000L);
		}
	}

	public void onTimeout() {
		if (isShowing()) {
			dismiss();
		}
	}

	public static final class DismissTimer {
		public boolean running = false;
		public Handler handler = new Handler();
		public Runnable task;
		final DrawingDialog popup;

		DismissTimer(DrawingDialog popup) {
			this.popup = popup;
			this.task = new BlackScreenTicker(this);
		}
	}
}
