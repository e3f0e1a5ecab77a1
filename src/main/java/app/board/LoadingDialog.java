package app.board;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import com.bratalix.veldarel.R;

/**
 * Progress dialog of the login to the class server. Showing it runs the two-channel login in a
 * TcpLoadingThread; the thread's result is kept in the static status, and the dialog closes on
 * success (DismissListener) or, polled each second through delayedAction, on failure. When it
 * closes the callback gets 1 for a login that succeeded and 2 otherwise.
 */
public final class LoadingDialog extends Dialog implements DelayedAction.Listener {
	static int status = -1;
	public static boolean isLoading = false;

	public DelayedAction delayedAction;
	final Context context;
	final DialogCallback callback;
	TcpLoadingThread loadingThread;

	public LoadingDialog(Context context, boolean cancelable, String name, DialogCallback callback) {
		super(context, R.style.iqclass_loading_dialog);
		this.context = context;
		this.callback = callback;
		setContentView(new ProgressBar(context));
		setCancelable(cancelable);
		delayedAction = new DelayedAction(this, 0, 1000);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (delayedAction.pending) {
					delayedAction.handler.removeCallbacks(delayedAction.delayedTask);
					delayedAction.pending = false;
				}
				LoadingDialog.this.callback.onStateChanged(status == 1 ? 1 : 2);
			}
		});
	}

	public static void setStatus(int newStatus) {
		status = newStatus;
	}

	/** Marks that a login has succeeded in this process. */
	public static void startLoading() {
		isLoading = true;
	}

	/** Showing the dialog runs the login: TouchBoardActivity's connect button calls show(). */
	@Override
	public void show() {
		showLoading();
	}

	/** Shows the dialog and starts the login on the sockets set up by the caller. */
	public void showLoading() {
		setStatus(-1);
		super.show();
		callback.onIdle();
		loadingThread = new TcpLoadingThread(context, new DismissListener(this));
		loadingThread.start();
		delayedAction.schedule();
	}

	/** Ends a login still running and starts a new one. */
	public void reconnect() {
		if (loadingThread != null) {
			loadingThread.isStop = true;
		}
		showLoading();
	}

	@Override
	public void onTick() {
		if (status == 2) {
			if (isShowing()) {
				dismiss();
			}
		} else if (isShowing()) {
			delayedAction.schedule();
		}
	}

	/** Told when the dialog opens and, with 1 (logged in) or 2 (not), when it closes. */
	public interface DialogCallback {
		void onStateChanged(int state);

		void onIdle();
	}
}
