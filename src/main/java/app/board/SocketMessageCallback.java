/*
 * Receives each message from the socket client and routes it for IqClassSocketServer. Unless the
 * thread is stopped, the message is first broadcast on floatIntent inside messageData. Its first
 * '@' field then selects a reflected handler method, a kick-out command goes to KitOutStudent, and
 * other text not consumed by setMyRecvData is posted to the thread's handler as style 0. A
 * NullPointerException while broadcasting sets state 3 and reports the socket closed instead.
 * Afterwards messageData is broadcast on messageIntent when isSend is set.
 */
package app.board;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.example.project.veldarel.iqclick.socket.client.MsgInterface;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Socket 消息回调。
 */
public final class SocketMessageCallback implements MsgInterface {
    final IqClassSocketServer.SocketMessgeThread thread;

    public SocketMessageCallback(IqClassSocketServer.SocketMessgeThread Instance) {
        thread = Instance;
    }

    @Override
    public void getHanderMsg(String ip, String msg, int what) {
        // The callback of a stopped server stays registered; it takes no more messages.
        if (thread.threadStop) {
            return;
        }
        // sendFlag chooses the switch branch: 0 once the broadcast succeeds, 3 if it threw.
        int sendFlag = -1;

        try {
            sendFlag = 0;
            IqClassSocketServer.noOp();

            thread.server.messageData.messageState = sendFlag;
            thread.server.messageData.serverCommand = msg;
            Log.i("setrun", msg);

            Bundle bundle = new Bundle();
            bundle.putSerializable("iqclass.server.IqClassSocketServer.float",
                    thread.server.messageData);
            thread.server.floatIntent.putExtras(bundle);
            thread.server.sendBroadcast(thread.server.floatIntent);
        } catch (NullPointerException e) {
            sendFlag = 3;
            thread.server.messageData.messageState = sendFlag;
        }
        
        switch (sendFlag) {
        case 0: {
            // The key is the trimmed text before the first '@', e.g. "#P#X@1@2" looks up "#P#X",
            // and the method receives the whole message.
            String[] Items = msg.split("@");
            String temp = Items[0].toString().trim();

            Method method = thread.methodMapMsg.get(temp);

            if (method != null) {
                try {
                    method.setAccessible(true);
                    // Reflected methods run on IqClassSocketServer.messageThread, and their
                    // failures are only printed before the final broadcast.
                    method.invoke(IqClassSocketServer.messageThread, msg);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                break;
            }

            if (msg.contains("#P#ANDROID_PC_S_KickOutStudent")) {
                thread.KitOutStudent(msg);
                // Returning here skips the final messageIntent broadcast for kick-outs.
                return;
            } else {
                // 如果已经处理了则直接返回。
                if (thread.setMyRecvData(msg))
                    break;
                
                Message message = new Message();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("style", 0);
                bundle1.putString("recvData", msg);
                message.setData(bundle1);
                thread.handler.sendMessage(message);
            }

            break; // case 0
        }
        default: {
            // Reached only after the NullPointerException, with the current time as HH:mm:ss in
            // the note.
            IqClassSocketServer.notifySocketClosed(thread.server,
                    String.valueOf(new SimpleDateFormat("HH:mm:ss").format(new Date()))
                    + " messageSocket2233 close");
        }
        } // end of switch
        
        if (thread.isSend) {
            try {
                // State 3 is the same value used above for a failed broadcast.
                if (msg.contains("#L#LINK_SERVERDOWN")) {
                    thread.server.messageData.messageState = 3;
                }

                thread.server.messageBundle.putSerializable(
                        "iqclass.server.IqClassSocketServer.Message", thread.server.messageData);
                thread.server.messageIntent.putExtras(thread.server.messageBundle);
                thread.server.sendBroadcast(thread.server.messageIntent);
            } catch (NullPointerException e) {
            }
        } else {
            // A call that finds isSend clear sends nothing here and only sets it, so the next
            // message is broadcast.
            thread.isSend = true;
        }
    }

}
