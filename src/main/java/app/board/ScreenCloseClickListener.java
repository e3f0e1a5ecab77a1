/*
 * Handles a tap on one screen button in a screen popup. Tapping the screen that is already
 * selected only closes the popup. Any other button records its index as the activity's
 * selectedScreen and closes the popup. It then writes a close-screen command to the TCP socket and
 * calls start on a new StudentListSender for that index.
 */
package app.board;

import android.view.View;
import android.widget.TextView;

import com.example.project.veldarel.iqclick.socket.TcpSocket;

class ScreenCloseClickListener implements View.OnClickListener {
    private final int selectedButtonId;
    final MainActivity.ScreenPopup.ScreenPopupHolder parentHolder;

    ScreenCloseClickListener(MainActivity.ScreenPopup.ScreenPopupHolder holder, int index) {
        this.parentHolder = holder;
        this.selectedButtonId = index;
    }

    @Override
    public void onClick(View buttonView) {
        // selectedButtonId is the index fixed at construction, compared with the activity's
        // current selection.
        if (parentHolder.popup.activity.selectedScreen == selectedButtonId) {
            // Same screen already selected - just dismiss the popup
            if (parentHolder.popup.isShowing()) {
                parentHolder.popup.dismiss();
            }
            return;
        }

        // Update selection
        parentHolder.popup.activity.selectedScreen = selectedButtonId;

        TextView button = (TextView) buttonView;
        button.getText();

        if (parentHolder.popup.isShowing()) {
            parentHolder.popup.dismiss();
        }

        TcpSocket.writeTcpData("#P#ANDROID_T_PC_CloseScreen");
        StudentListSender studentListSender = new StudentListSender(
                parentHolder.popup.activity,
                selectedButtonId
        );
        studentListSender.start();
    }
}
