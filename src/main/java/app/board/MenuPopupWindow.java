/*
 * Four-item menu popup that closes on any click and refills its labels from International for the
 * current language.
 */
package app.board;

import android.view.View;

import com.veldarel.android.iqboard.language.International;

/**
 * 菜单弹窗，点击任何一项即关闭。
 * 
 */
public final class MenuPopupWindow extends MenuPopup implements View.OnClickListener {
    private String[] menuItems;

    @Override
    public void onClick(View v) {
        close();
    }

    public void setLanguage() {
        // The array is created once and reused, and each call rewrites all four labels in this
        // order before passing them to MenuPopup.
        if (menuItems == null) menuItems = new String[4];
        menuItems[0] = International.getLanStr("languageSet");
        menuItems[1] = International.getLanStr("IqClassApkUpdata");
        menuItems[2] = International.getLanStr("setWebIP");
        menuItems[3] = International.getLanStr("exitWebServer");
        
        setLanguage(menuItems);
    }

    protected MenuPopupWindow() {
        super(null);
    }

}
