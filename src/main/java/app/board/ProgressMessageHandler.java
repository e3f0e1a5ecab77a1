/*
 * Shows send progress on the handler's thread. Message style 5 opens a horizontal progress dialog
 * running from 0 to 100. Style 6 updates that dialog or, at 100, shows a centered success toast
 * and dismisses it; style 7 shows the toast alone.
 */
package app.board;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.veldarel.android.iqboard.language.International;

final class ProgressMessageHandler extends Handler {
	final FileSendThread owner;

	ProgressMessageHandler(FileSendThread sendThread) {
		owner = sendThread;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle = msg.getData();
		int msgstyle = bundle.getInt(owner.styleKey);
		// Styles other than 5, 6 and 7 are ignored.
		switch (msgstyle) {
		// A failure while creating the dialog drops the message.
		case 5:
			try {
				owner.mProgressDialog = new ProgressDialog(FileSendThread.appContext);
				owner.mProgressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				owner.mProgressDialog.setMax(100);
				owner.mProgressDialog.setProgress(0);
				owner.mProgressDialog.setMessage(International.getLanStr("DataSend"));
				owner.mProgressDialog.show();
			} catch (NullPointerException e) {
				return;
			}
			// after creating the dialog, the current progress is applied as well
		case 6:
			try {
				// A missing percent reads as 0; a NullPointerException here, such as when no
				// dialog exists yet, is swallowed.
				int percent = bundle.getInt(owner.percentKey);
				if (percent == 100) {
					Toast toast = null;
					toast = Toast.makeText(owner.context, International.getLanStr("DataSendSucess"),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					
					owner.mProgressDialog.dismiss();
				} else {
					owner.mProgressDialog.setProgress(percent);
				}
			} catch (NullPointerException e) {
			}
			return;
		case 7:
			Toast toast = null;
			toast = Toast.makeText(owner.context, International.getLanStr("DataSendSucess"),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			break;
		}
		return;
		
	}

}
