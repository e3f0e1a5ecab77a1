/*
 * Toggles a dialog's editing mode. Entering it checks every app in the adapter and shows the
 * cancel image; leaving it unchecks them and restores the edit image.
 */
package app.board;

import android.view.View;

import wu.testandroidscreenshot.R;

final class SelectAllClickListener implements View.OnClickListener {
    final ApkInfoDialog host;

    SelectAllClickListener(ApkInfoDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.editing) {
            host.appAdapter.setAllChecked(false);
            host.editing = false;
            host.titleEditImage.setBackgroundResource(R.drawable.apk_info_edit_background);
        } else {
            host.appAdapter.setAllChecked(true);
            host.editing = true;
            host.titleEditImage.setBackgroundResource(R.drawable.apk_info_cancel_background);
        }
        // Each entry of checkedStates is overwritten in place with the new editing flag, keeping
        // the list's size; an empty list is left as is.
        int itemCount = host.checkedStates.size();
        for (int i = 0; i < itemCount; i++) {
            host.checkedStates.set(i, host.editing);
        }
    }
}
