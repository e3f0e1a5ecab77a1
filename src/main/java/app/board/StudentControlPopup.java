/*
 * Shows a centered, focusable popup with an image and text. When it opens, it starts a
 * three-second countdown whose tick is posted one second later. The Countdown inner class holds
 * the shared count, the running flag, the handler and the tick task.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;

public final class StudentControlPopup {
	private Context context;
	private View mainView;
	public ImageView imageView;
	public TextView textView;
	PopupWindow popupWindow;
	private Countdown countdown;

	public StudentControlPopup(Context context) {
		this.context = context;

		mainView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.iqclass_student_contral, null);
		imageView = (ImageView) mainView
				.findViewById(R.id.iqclassStudentContral_imageView);
		textView = (TextView) mainView
				.findViewById(R.id.iqclassStudentContral_textView);
		countdown = new Countdown();
		popupWindow = new PopupWindow(mainView);
		// -2 is WRAP_CONTENT, so the popup takes the size of its layout.
		popupWindow.setWidth(-2);
		popupWindow.setHeight(-2);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.iqboard_no_select));
	}

	public final void show(View parent) {
		try {
			if (popupWindow != null && !popupWindow.isShowing()) {
				Countdown cd = countdown;

				// The running flag keeps a repeated show from restarting or double-posting the
				// countdown.
				if (!cd.running) {
					cd.remaining = 3;
					cd.handler.postDelayed(cd.tickTask, 1000L);
					cd.running = true;
				}
				// If the parent's window token is invalid, showAtLocation throws
				// BadTokenException; it is swallowed after the countdown has already started.
				popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
			return;
		} catch (WindowManager.BadTokenException e) {
			// Exception ignored
		}
	}

	public final class Countdown {
		private final int TIME = 3;

		final StudentControlPopup popup = StudentControlPopup.this;

		int remaining = TIME;

		boolean running = false;

		Handler handler = new Handler();

		Runnable tickTask = new CountdownRunnable(this);

		public Countdown() {
		}
	}
}
