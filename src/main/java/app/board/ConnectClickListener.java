/*
 * Connect-click handler for StudentLoadPage: without Wi-Fi it only shows a toast, and otherwise it
 * stores the server IP and fixed ports in SessionState. An invalid IP restores the gray prompt and
 * shows a toast, while a valid one replaces the file socket and shows loading.
 */
package app.board;

import android.view.View;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

final class ConnectClickListener implements View.OnClickListener {
    final StudentLoadPage page;
    
    ConnectClickListener(StudentLoadPage Instance) {
        page = Instance;
    }
    
    public void onClick(View arg0) {
        if (!NetUtils.isWifiEnabled2(page.context)) {
            NetUtils.showToast(LanguageResources.getLanStr("connectWiFi"),
                            page.context);

            return;
        }

        // SessionState receives the typed IP before it is checked, so an invalid entry still
        // overwrites the stored address.
        SessionState.ip = page.serverEditText.getText().toString();
        SessionState.port = 16191;
        SessionState.socketPort = 16193;

        if (!NetUtils.isValidIpAddress(SessionState.ip)) {
            // Rejected input is replaced by the prompt text in gray, the cursor moved after it and
            // the field tagged "1".
            page.serverEditText.setText(International.getLanStr("InputServerIP"));
            page.serverEditText.setTextColor(page.context.getResources()
                    .getColor(R.color.gray));
            page.serverEditText.setSelection(page.serverEditText.getText()
                    .length());
            page.serverEditText.setTag(
                    R.id.iqClassLoad_server_editText, "1");

            NetUtils.showToast(
                    International.getLanStr("InValidIP"),
                    page.context);

            return;
        }

        // The page is prepared before the previous socket is closed.
        page.prepareConnect();
        String ip = SessionState.ip;
        int socketPort = SessionState.socketPort;
        // The old socket is closed, then a new TcpSocket opens on the socket port; seat
        // id becomes 1.
        FileSocketHolder.closeSocket();
        FileSocketHolder.socket = new TcpSocket(ip, socketPort);
        SessionState.seatId = 1;
        page.loadingDialog.showLoading();
    }

}
