/*
 * Keeps references to the teacher screen's panels, dialogs and menu titles, so they can be
 * relabelled together when the language changes and closed together through dismissDialogs. The
 * constructor stores the activity as both context and click listener and creates the APK import
 * dialog. Most other panels are assigned from outside, and setLanguage skips those still null.
 */
package app.board;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;
import com.veldarel.android.iqboard.iqclass.webServer.IqClassSetWebIpDialog;
import com.veldarel.android.iqboard.iqclass.webServer.IqClassWebOperator;
import com.veldarel.android.iqboard.language.International;

public final class TeacherViewController {
    private int windowHeight;
    private int windowWidth;
    public MessageDispatcher iqClassPanel;

    /**
     * Response to click event signal.
     */
    private View.OnClickListener clickListener;
    public TeacherModelPopup aboutPanel;
    PopupHolder sideMenuPanel;
    public AppUpdateChecker updatePanel;
    public MenuPopupWindow resourcePanel;
    public ApkInfoDialog apkImportDialog;
    public View exitDialogView;
    public View mainView;

    /**
     * setLanguage overwrites these entries in place, and currentMenuTitles then points at one of
     * the two arrays rather than a copy.
     */
    public String[] prepareMenuTitles = {"备课", "资源管理", "关于"};
    public String[] teachMenuTitles = {"授課", "资源管理", "备课", "关于"};

    /**
     * Null until assigned; within this class only setLanguage sets it, and only when splashType is
     * 1 or 2.
     */
    public String[] currentMenuTitles;

    public int menuIndex;
    public Context context;
    public LanguagePopup tabHost = null;
    public Button exitButton;
    public Button cancelButton;
    public TextView messageText;

    public TeacherViewController(IqClassTeacherModelAcitvity caller,
            View mainView,
            IqClassTeacherModelAcitvity clickListener, int width, int height) {
        this.clickListener = clickListener;
        this.mainView = mainView;
        this.context = caller;

        this.windowHeight = height;
        this.windowWidth = width;
        this.apkImportDialog = new ApkInfoDialog(caller);

        // Null means no exit dialog has been built, and setLanguage then skips relabelling its
        // buttons and message.
        exitDialogView = null;
    }

    public IqClassWebOperator iqClassWebOperator;
    public IqClassSetWebIpDialog webIpDialog;

    public void setLanguage() {
        if (iqClassPanel != null) {
            MessageDispatcher panel = iqClassPanel;
            panel.chatWindow.setLanguage();
            panel.panel.setLanguage();
        }

        if (resourcePanel != null) {
            resourcePanel.setLanguage();
        }

        if (webIpDialog != null) {
            webIpDialog.setLanguage();
        }

        // Any splashType other than 1 or 2 leaves both title arrays and currentMenuTitles
        // unchanged.
        if (SplashState.splashType == 1) {
            // teaching mode
            teachMenuTitles[0] = International.getLanStr("shouKe");
            teachMenuTitles[1] = International.getLanStr("resourceManage");
            teachMenuTitles[2] = International.getLanStr("beike");
            teachMenuTitles[3] = International.getLanStr("AboutText");
            currentMenuTitles = teachMenuTitles;
        } else if (SplashState.splashType == 2) {
            // lesson preparation mode
            prepareMenuTitles[0] = International.getLanStr("keTang");
            prepareMenuTitles[1] = International.getLanStr("resourceManage");
            prepareMenuTitles[2] = International.getLanStr("AboutText");
            currentMenuTitles = prepareMenuTitles;
        }

        if (this.apkImportDialog != null) {
            ApkInfoDialog.addLabel = International.getLanStr("iqclasAppManage");
        }

        // The buttons and message text are touched only when the exit dialog view exists, so they
        // must be assigned whenever exitDialogView is.
        if (this.exitDialogView != null) {
            exitButton.setText(International.getLanStr("ShapeMoreOk"));
            cancelButton.setText(International.getLanStr("Exit_BtnCancel"));
            messageText.setText(International.getLanStr("IqClassIsExit"));
        }

        // These labels are static fields, so the new text applies to every instance of those
        // dialog classes.
        ApkInfoDialog.localizedTitle = International.getLanStr("IqClassAddApp");
        ApkInfoDialog.addLabel = International.getLanStr("IqClassAdd");

        AppPickerDialog.title = International.getLanStr("IqClassAddSelectApp");
        AppPickerDialog.defaultText = International.getLanStr("IqClassApkInfoFinsh");
        AppPickerDialog.editLabel = International.getLanStr("IqClassApkInfoMoreSelect");

        // Called without a null check; it relies on the constructor having created
        // apkImportDialog.
        this.apkImportDialog.setLanguage();
        if (updatePanel != null) {
            AppUpdateChecker panel = updatePanel;
            AppUpdateChecker.title = International.getLanStr("IqClassNewApkDownLoad");
            panel.cannotUpdateText = International.getLanStr("IqClassCanNoUpData");
        }
    }


    /**
     * Closes the chat controller's popup if there is one and dismisses the chat window only while
     * it is showing. It then closes the inner panel's popup. chatWindow and panel must be non-null
     * whenever iqClassPanel is set.
     */
    public void dismissDialogs() {
        if (this.iqClassPanel != null) {
            MessageDispatcher panel = this.iqClassPanel;
            if (panel.chatWindow.chatController != null) {
                panel.chatWindow.chatController.closePopup();
            }
            if (panel.chatWindow.isShowing()) {
                panel.chatWindow.dismiss();
            }
            panel.panel.closePopup();
        }
    }
}
