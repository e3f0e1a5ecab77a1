/*
 * Shows a cancelable, full-size dialog inflated from the download layout and pairs it with an
 * AppConfig and a StatusReceiver, both built from this context or dialog. A static helper hands a
 * downloaded APK file to the system package installer.
 */
package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import com.bratalix.veldarel.R;

public final class DownloadDialog extends Dialog {

    public Context context;
    public AppConfig downloadTask;
    public boolean cancelled = false;
    /**
     * Holds the same directory as DownloadHelper.downloadDir as a separate literal, so changing
     * one does not change the other.
     */
    String downloadPath = "/mnt/sdcard/SampleApp/Download/";
    private TextView progressView;
    private View mainView;
    public BroadcastReceiver receiver;

    public DownloadDialog(Context ctx) {
        super(ctx, R.style.download_dialog);
        context = ctx;
        cancelled = false;
        downloadTask = new AppConfig(ctx);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        mainView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.download, null);
        progressView = (TextView) mainView.findViewById(R.id.download_textView);
        // -1 is MATCH_PARENT, so the content fills the dialog in both directions.
        setContentView(mainView, new LinearLayout.LayoutParams(-1, -1));
        setCancelable(true);
        // The receiver is only created here, not registered; registering it is left to the caller.
        receiver = new StatusReceiver(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the file at path with a VIEW intent typed as an Android package archive; ctx must be
     * an Activity because of the cast.
     */
    public static void installApk(Context ctx, String path) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        ((Activity) ctx).startActivity(intent);
    }
}
