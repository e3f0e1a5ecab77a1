/*
 * Handles a download broadcast for a DownloadDialog. It reads the status from the dialog's
 * download task, dismisses the dialog if it is showing, and on success installs the APK at
 * downloadPath joined with AppConfig.sServerAddress. If the cancelled flag is set, it is cleared
 * and the receiver is unregistered; any other status only dismisses the dialog.
 */
package app.board;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StatusReceiver extends BroadcastReceiver
{
	final DownloadDialog owner;

	StatusReceiver (DownloadDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onReceive (Context context, Intent unused)
	{
		// The intent is ignored; the status always comes from querying the task.
		final int status = owner.downloadTask.queryStatus();
		final DownloadDialog dlg = owner;

		if (dlg.isShowing())
			dlg.dismiss();

		switch (status)
		{
		case DownloadManager.STATUS_SUCCESSFUL :
			DownloadDialog.installApk(context,
					owner.downloadPath + AppConfig.sServerAddress);
			if (dlg.cancelled)
			{
				dlg.cancelled = false;
				dlg.context.unregisterReceiver(dlg.receiver);
			}
		}
	}
}
