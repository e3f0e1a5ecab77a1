package app.board;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.project.veldarel.iqclick.socket.UdpRecvData;

/**
 * DeviceMessageHandler processes device discovery messages. It extracts the server
 * information from a received message and adds new servers to the server data list.
 */
final class DeviceMessageHandler extends Handler {
    final ServerSearchView.UdpReceiveThread owner;

    /**
     * The no-arg Handler binds to the constructing thread's Looper, so messages are handled on
     * that thread, which must have a Looper.
     */
    DeviceMessageHandler(ServerSearchView.UdpReceiveThread thread) {
        super();
        owner = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        Bundle bundle = msg.getData();
        // Keys missing from the bundle give null fields.
        String deviceIp = bundle.getString(owner.ipKey);

        // An entry is added only when addServer accepts the address.
        if (owner.searchView.addServer(deviceIp)) {
            UdpRecvData serverInfo = new UdpRecvData();
            serverInfo.ip = deviceIp;
            serverInfo.className = bundle.getString(owner.classKey);// Class name
            serverInfo.subject = bundle.getString(owner.subjectKey);// Subject
            serverInfo.teacherName = bundle.getString(owner.teacherKey);// Teacher name

            // Search stops at the first accepted server, before it is added to the list.
            if (owner.searchView.searchEnabled) {
                ServerSearchView.stopSearch(owner.searchView);
            }

            owner.searchView.serverDataList.add(serverInfo);
        }
    }
}
