/*
 * Shows a wrap-sized confirmation popup for deleting a photo, with a localized title and button
 * texts. The constructor inflates the layout, wires the OK button to DeleteOkListener, which calls
 * callback.onConfirm and then dismisses, and wires the cancel button to DeleteCancelListener; the
 * caller supplies the callback and shows the popup.
 */
package app.board;

import com.bratalix.veldarel.R;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class DeletePhotoPopup extends PopupWindow {
    DeleteCallback callback;
    public String deleteConfirmText = "是否确定删除照片";
    public String okText = "确定";
    public String cancelText = "取消";
    private View mainView;
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;

    public DeletePhotoPopup(Context paramContext, DeleteFileListener deleteFileListener) {

        super(paramContext);
        this.callback = deleteFileListener;
        // The context is cast to Activity, so a context that is not an Activity fails here with
        // ClassCastException.
        LayoutInflater mInflater = ((Activity) paramContext).getLayoutInflater();
        mainView = mInflater.inflate(R.layout.iqboard_photo_sure_delete, null);
        titleView = ((TextView) this.mainView.findViewById(R.id.IQBoardPhotoSure_delete_titleTextView));
        okButton = ((Button) this.mainView.findViewById(R.id.IQBoardPhotoSure_delete_dilalog_ok));
        cancelButton = ((Button) this.mainView.findViewById(R.id.IQBoardPhotoSure_delete_dilalog_cancel));
        this.okButton.setOnClickListener(new DeleteOkListener(this));
        this.cancelButton.setOnClickListener(new DeleteCancelListener(this));
        // The Chinese defaults above are replaced by LanguageManager lookups before any text
        // reaches the views.
        this.deleteConfirmText = LanguageManager.getLanStr("IsSureDelete");
        this.okText = LanguageManager.getLanStr("Ok");
        this.cancelText = LanguageManager.getLanStr("Cancel");
        this.titleView.setText(this.deleteConfirmText);
        this.okButton.setText(this.okText);
        this.cancelButton.setText(this.cancelText);
        setContentView(this.mainView);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup sizes itself to the inflated
        // layout.
        setWidth(-2);
        setHeight(-2);
        setFocusable(true);

        setBackgroundDrawable(paramContext.getResources().getDrawable(R.drawable.iqboard_photo_warn_bg));

    }


    public interface DeleteCallback {
        public void onConfirm();
    }
}
