/*
 * Turns SocketManager status codes into style codes and posts them to the given handler, in the
 * bundle under the owner's styleKey, so the reaction runs on that handler's thread rather than on
 * the caller's.
 */
package app.board;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class LoadingCallback implements SocketManager.StatusListener {
    final TcpLoadingThread owner;
    private final Handler handler;

    LoadingCallback(TcpLoadingThread owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    /**
     * SUCCESS maps to 1, CONNECTING to msgTypeSeven, HEARTBEAT passes through, RECONNECT to
     * msgTypeNine, TIMEOUT to 10, RETRY_LIMIT to 11, CLOSED to 12, and 66 stays 66. The codes are
     * tested in that order, so the first matching constant wins.
     */
    @Override
    public final void onStatus(int result) {
        int style;
        Message msg = new Message();
        Bundle bundle = new Bundle();

        if (result == SocketManager.SUCCESS) {
            style = 1;
            //发送消息
            bundle.putInt(owner.styleKey, style);
            msg.setData(bundle);
        } else if (result == SocketManager.CONNECTING) {
            style = SessionState.msgTypeSeven;
            //发送消息
            bundle.putInt(owner.styleKey, style);
            msg.setData(bundle);

        } else if (result == SocketManager.HEARTBEAT) {
            style = SocketManager.HEARTBEAT;
            //发送消息
            bundle.putInt(owner.styleKey, style);
            msg.setData(bundle);

        } else if (result == SocketManager.RECONNECT) {
            style = SessionState.msgTypeNine;
            //发送消息
            bundle.putInt(owner.styleKey, style);
            msg.setData(bundle);

        } else if (result == SocketManager.TIMEOUT) {
            style = 10;
            //发送消息
            bundle.putInt(owner.styleKey, style);
            msg.setData(bundle);

        } else if (result == SocketManager.RETRY_LIMIT) {
            style = 11;
            //发送消息
            bundle.putInt(owner.styleKey, style);
            msg.setData(bundle);

        } else if (result == SocketManager.CLOSED) {
            style = 12;
            //发送消息
            bundle.putInt(owner.styleKey, style);
            msg.setData(bundle);

        } else if (result == 66) {
            style = result;
            //发送消息
            bundle.putInt(owner.styleKey, style);
            msg.setData(bundle);

        }


        // A message is sent even for an unlisted code. It carries no data, so LoadingHandler reads
        // style 0, which matches no case and ends in listener status 2.
        handler.sendMessage(msg);
    }
}
