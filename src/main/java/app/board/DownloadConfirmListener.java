/*
 * Update-confirm handler: after closing the dialog it opens the download dialog, registering its
 * completion receiver only the first time, deletes any earlier file at the target path and starts
 * the download. While the download dialog is already showing, only the dismiss happens, so
 * repeated confirms start one download.
 */
package app.board;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.IntentFilter;

import java.io.File;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final UpdateReceiver updateReceiver;
    
    DownloadConfirmListener(UpdateReceiver p1) {
        super();
        
        updateReceiver = p1;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        DownloadDialog downloadDialog = updateReceiver.downloadDialog;

        if (!downloadDialog.isShowing()) {
            if (!downloadDialog.cancelled) { // 注册下载完成的广播
                downloadDialog.cancelled = true; // 避免重复注册

                IntentFilter intent = new IntentFilter();
                intent.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

                downloadDialog.context.registerReceiver(downloadDialog.receiver,
                        intent);
            }

            downloadDialog.show();

            DownloadHelper downloadTask = downloadDialog.downloadTask;
            
            // The local path is downloadDir followed by sServerAddress, the same value passed as
            // the download's second argument.
            File file = 
                new File(DownloadHelper.downloadDir + AppConfig.sServerAddress);

            if (file.exists()) {
                file.delete();
            }

            downloadTask.download(AppConfig.sServerName, AppConfig.sServerAddress, true);
        }
    }

}
