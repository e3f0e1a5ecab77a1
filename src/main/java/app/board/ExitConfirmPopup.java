/*
 * Shows a focusable, wrap-content popup with a message and two buttons. OK runs the
 * ConfirmListener and then closes the popup; Cancel only closes it. Both actions go through
 * OkClickListener and CancelClickListener, which read this popup's fields. The labels come from
 * the three public strings, which setLanguage applies.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import wu.testandroidscreenshot.R;

public final class ExitConfirmPopup extends PopupWindow {
    
    private View mainView;
    private Button cancelButton;
    private Button okButton;
    /**
     * Package-private so that OkClickListener can call it on every OK click; it must not be null.
     */
    ExitConfirmPopup.ConfirmListener listener;
    private TextView messageView;
    /**
     * All three are empty during construction, so the constructor's setLanguage call shows blank
     * text; assign them and then call setLanguage again.
     */
    public String messageText = "";
    public String okText = "";
    public String cancelText = "";

    public ExitConfirmPopup(Context paramContext, ConfirmListener paramListener) {
        super(paramContext);
        listener = paramListener;
        // The cast requires the context to be an Activity.
        mainView = ((Activity) paramContext).getLayoutInflater().inflate(R.layout.app_delete_layout, null);
        messageView = (TextView) mainView.findViewById(R.id.app_delete_exitTextView);
        okButton = (Button) mainView.findViewById(R.id.app_delete_dilalog_ok);
        cancelButton = (Button) mainView.findViewById(R.id.app_delete_dilalog_cancel);
        okButton.setOnClickListener(new OkClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        setLanguage();
        setContentView(mainView);
        // -2 is WRAP_CONTENT, so the popup sizes itself to the inflated layout.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);
        setBackgroundDrawable(paramContext.getResources().getDrawable(R.drawable.apk_info_warn_bg));
    }
    
    public final void setLanguage() {
        messageView.setText(messageText);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
