/*
 * Reacts to loading-thread status changes by recording the status on the loading dialog. For
 * states 66 and 1 it also dismisses the dialog and cancels its pending delayed action; state 1
 * additionally marks the session connected and not failed.
 */
package app.board;

import android.view.WindowManager;

final class DismissListener implements TcpLoadingThread.LoadingListener {
	final LoadingDialog dialog;

	DismissListener(LoadingDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onStatus(int newState) {
		if (newState == 66) {
			LoadingDialog.setStatus(-1);
			LoadingDialog current = dialog;
			try {
				// Both exceptions from the showing check or dismiss are tolerated so that status
				// handling continues.
				if (current.isShowing()) {
					current.dismiss();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (WindowManager.BadTokenException e) {
			}
			DelayedAction action = dialog.delayedAction;

			if (action.pending) {
				action.handler.removeCallbacks(action.delayedTask);
				action.pending = false;
			}
		} else {
			LoadingDialog.setStatus(newState);
		}

		switch (newState) {
		// State 1 starts loading only if it is not already running.
		case 1:
			if (!LoadingDialog.isLoading) {
				LoadingDialog.startLoading();
			}
			SessionState.isConnect = true;
			SessionState.hasFailed = false;
			LoadingDialog current = dialog;
			try {
				if (current.isShowing()) {
					current.dismiss();
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (WindowManager.BadTokenException e) {
			}

			DelayedAction action = dialog.delayedAction;
			if (action.pending) {
				action.handler.removeCallbacks(action.delayedTask);
				action.pending = false;
			}
			break;
		}
	}
}
