/*
 * Connect-button handler for IqClassLoadView: it requires Wi-Fi, stores the typed server IP with
 * fixed ports in SessionState, and then either rejects an invalid IP by restoring the field's gray
 * prompt or opens a fresh TcpSocket and shows the loading dialog.
 */
package app.board;

import android.view.View;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

final class ConnectButtonListener implements View.OnClickListener {
    final IqClassLoadView loadView;
    
    ConnectButtonListener(IqClassLoadView Instance) {
        loadView = Instance;
    }

    public void onClick(View arg0) {
        if (!NetUtils.isWifiEnabled2(loadView.context)) {
            NetUtils.showToast(LanguageResources.getLanStr("connectWiFi"),
                            loadView.context);

            return;
        }

        // The IP and both ports are written to SessionState before validation, so a rejected
        // address still replaces the previous one there.
        SessionState.ip = loadView.serverEditText.getText().toString();
        SessionState.port = 16191;
        SessionState.socketPort = 16193;

        if (!NetUtils.isValidIpAddress(SessionState.ip)) {
            // On an invalid IP the field is reset to the gray prompt with the cursor after it and
            // tagged "1", and no connection is attempted.
            loadView.serverEditText.setText(International.getLanStr("InputServerIP"));
            loadView.serverEditText.setTextColor(loadView.context.getResources()
                    .getColor(R.color.gray));
            loadView.serverEditText.setSelection(loadView.serverEditText.getText()
                    .length());
            loadView.serverEditText.setTag(
                    R.id.iqClassLoad_server_editText, "1");

            NetUtils.showToast(
                    International.getLanStr("InValidIP"),
                    loadView.context);

            return;
        }

        // prepareConnect runs on the view before the old socket is closed and replaced.
        loadView.prepareConnect();
        String ip = SessionState.ip;
        int socketPort = SessionState.socketPort;
        // The old socket is closed and a new TcpSocket opened on the socket port,
        // 16193.
        FileSocketHolder.closeSocket();
        FileSocketHolder.socket = new TcpSocket(ip, socketPort);
        loadView.editText.getText();
        // The seat id is always 1 here.
        SessionState.seatId = Integer.parseInt("1");
        loadView.loadingDialog.showLoading();
    }

}
