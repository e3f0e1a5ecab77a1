package app.board;

import android.view.View;

final class ToggleSendListener implements View.OnClickListener {
    final AppPickerDialog sendButton;

    ToggleSendListener(AppPickerDialog button) {
        this.sendButton = button;
    }

    /**
     * The first click enters editing. The second passes the selected item to onAppsSelected, restores
     * the label, leaves editing and closes the dialog.
     */
    public void onClick(View v) {
        if (sendButton.editing) {
            sendButton.editView.setText(AppPickerDialog.editLabel);
            sendButton.editing = false;
            sendButton.callback.onAppsSelected(sendButton.selected);
            if (sendButton.isShowing()) {
                sendButton.dismiss();
            }
            return;
        }
        sendButton.editView.setText(AppPickerDialog.defaultText);
        sendButton.editing = true;
    }
}
