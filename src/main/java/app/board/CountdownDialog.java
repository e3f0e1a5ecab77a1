package app.board;

import android.app.ProgressDialog;
import android.content.Context;

import com.veldarel.android.iqboard.language.International;

/**
 * Progress dialog of the PPT screen. It counts down the seconds left while the screen waits for
 * the PC; when the count reaches zero the activity is told through its listeners.
 */
public final class CountdownDialog extends ProgressDialog implements CountdownTimer.FinishListener, CountdownTimer.TickListener {
	public StartListener startListener;
	public FinishListener finishListener;
	/** 0 while waiting for the PC; 1 for the short countdown that UiHandler message 2 starts. */
	public int countdownState = 0;
	/** Waiting time in milliseconds. */
	public int duration = 30000;
	public CountdownTimer countdown;

	public CountdownDialog(Context context) {
		super(context);
		setCancelable(false);
		setMessage(International.getLanStr("jiaZai"));
	}

	@Override
	public final void onTick(double remaining) {
		setMessage(International.getLanStr("jiaZai") + " " + (int) remaining);
	}

	@Override
	public final void onFinish() {
		if(countdownState == 1) {
			if(startListener != null) {
				startListener.onCountdownStart();
			}
		} else if(finishListener != null) {
			finishListener.onCountdownFinish();
		}
	}

	public interface StartListener {
		void onCountdownStart();
	}

	public interface FinishListener {
		void onCountdownFinish();
	}
}
