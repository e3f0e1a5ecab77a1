/*
 * Shows a small warning popup built from the warning_dialog layout. It needs AppGlobals.appContext
 * to be an Activity, since the field initializers cast it to inflate the layout before the
 * constructor runs. The constructor sizes the popup, makes it focusable, finds the message text
 * and OK button, and gives the OK button a listener that gets this dialog.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratalix.veldarel.R;

public final class WarningDialog {
    PopupWindow popupWindow = null;
    private Context context = AppGlobals.appContext;
    private View contentView = ((Activity) context).getLayoutInflater().inflate(R.layout.warning_dialog, null);
    private View showView;
    private TextView messageText;
    private Button okButton;

    public WarningDialog() {
        // 300 by 100 density-independent pixels are turned into screen pixels, with + 0.5f
        // rounding to the nearest pixel; at density 2.0 the size is 600 by 200.
        int width = (int) ((300.0f * ImageUtils.density) + 0.5f);
        int hight = (int) ((100.0f * ImageUtils.density) + 0.5f);
        this.popupWindow = new PopupWindow(this.contentView);
        this.popupWindow.setWidth(width);
        this.popupWindow.setHeight(hight);
        this.popupWindow.setContentView(this.contentView);
        this.popupWindow.setFocusable(true);
        // An empty drawable is set as the background, so the popup has a background even though
        // the layout supplies its own look.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The view the popup will be anchored to is looked up in the activity's own layout, so it
        // must contain iqboard_scroll_layout.
        this.showView = ((Activity) this.context).findViewById(R.id.iqboard_scroll_layout);
        this.messageText = (TextView) this.contentView.findViewById(R.id.warning_textView);
        this.okButton = (Button) this.contentView.findViewById(R.id.warning_ok);
        this.okButton.setOnClickListener(new WarningOkListener(this));

    }

}
