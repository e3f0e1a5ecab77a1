/*
 * Sends queued text messages over the socket that ReceiveDataThread opened. run polls every second
 * until ReceiveDataThread.sk is set. Then, every 100 ms, it frames the head of the static queue as
 * marker, 4-byte length, type byte 1, body and a second marker, writes it, and removes it. Inside
 * this class, the queue is touched only by the static synchronized handleMsg, which
 * TcpSocketServer.clientSendMsgToServer uses to append. Results go to TcpSocketServer.anInterface
 * as type 5 (sent) or 6 (failed).
 */
package com.example.project.veldarel.iqclick.socket.client;

import android.util.Log;

import app.board.GlobalState;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;

public class SendDataThread extends Thread {
    /**
     * Static, so messages queued while no connection exists are sent by the next run that reaches
     * a socket.
     */
    private static ArrayList<MsgData> sendData = new ArrayList<>();
    private byte[] head = new byte[4];
    private byte[] body;
    private byte[] tail = new byte[1];
    private int bodyLen = -1;
    private static final String tag = "SendDataThread";
    /**
     * Static, so ReceiveDataThread and TcpSocketServer can stop or restart the loop without a
     * reference to this object.
     */
    public static boolean isRun = true;
    private boolean isClose = false;
    private boolean isPause = false;

    public void run() {
        super.run();

        //等待连接建立
        while (ReceiveDataThread.sk == null)
        {
            try
            {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Captured once, so the loop below can compare it with sk and notice when the connection
        // is replaced or cleared.
        Socket socket = ReceiveDataThread.sk;
        OutputStream os = null;
        try { // 向服务器端写数据
            os = socket.getOutputStream();
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }

        // The loop ends with its socket too: a reconnect sets the shared isRun again, maybe before
        // this loop has seen it cleared, and the next run writes to the new socket.
        while (isRun && socket == ReceiveDataThread.sk)
        {
            if (!sendData.isEmpty())
            {
                if (ReceiveDataThread.sk!= null)
                {//没有close
                    // Read leaves the head in place and Add only appends, so this message stays
                    // first until the Remove below.
                    MsgData msgData = handleMsg(HandleType.Read,null);

                    String sendmsg = msgData.msg;
                    byte[] b = sendmsg.getBytes();
                    //socket格式   第一段为1个字节标志位type=1   第二段为body
                    int bodyLen = b.length + 1;
                    byte[] temp = DigitalTrans.intToBytes2(bodyLen);//包体本身长度为b.length  加上type的1 总长度为b.length+1
                    byte[] type = { 1 };
                    System.arraycopy(temp, 0, head, 0, temp.length);//头4位 长度
                    // Example for body "hi" with a one-byte marker: bodyLen is 3 and the array has
                    // 8 bytes, laid out as marker, 4 length bytes, type 1, 'h', 'i'. The closing
                    // marker is written separately below.
                    byte[] msg = new byte[bodyLen+4+GlobalState.tildeBytes.length];

                    System.arraycopy(GlobalState.tildeBytes, 0, msg, 0, GlobalState.tildeBytes.length);
                    System.arraycopy(head, 0, msg, GlobalState.tildeBytes.length, head.length);
                    System.arraycopy(type, 0, msg, GlobalState.tildeBytes.length+head.length, type.length);
                    System.arraycopy(b, 0, msg, GlobalState.tildeBytes.length+4 + type.length, b.length);

                    try
                    {

                        os.write(msg);
                        os.write(GlobalState.tildeBytes);

                        os.flush();

                    } catch (IOException e) {
                        e.printStackTrace();
                        setHanderMsg("key_sendData_fail", "(数据发送失败)", 6);
                        // Clears the shared flag, so this loop ends once the current message has
                        // been removed.
                        isRun = false;
                    }

                    Log.e(tag, "sendmsg = " + sendmsg);

                    setHanderMsg("key_sendData", "send", 5);
                    // The head is removed whether or not the write succeeded, and the type 5 event
                    // is sent after a failure as well.
                    handleMsg(HandleType.Remove,null);
                }
            }

            try
            {
                sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public synchronized void onThreadPause()
    {
        isPause = true;
    }

    private void onThreadWait() {
        try {
            synchronized (this) {
                wait();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对sendData 消息队列操作 同一时间段只有一条线程进行操作！
     */
    public static synchronized MsgData handleMsg(HandleType type, MsgData msgData)
    {
        // Being static synchronized, this locks SendDataThread.class, one lock for every caller.
        // Only Read returns a message: the queue head, or null when the queue is empty. Add and
        // Remove return null.
        if (type == HandleType.Add)
        {
            sendData.add(msgData);
            msgData = null;
        }
        else if (type == HandleType.Remove)
        {
            if (!sendData.isEmpty())
            {
                sendData.remove(0);
            }
        }
        else if(type == HandleType.Read)
        {
            if (!sendData.isEmpty()){return sendData.get(0);}
        }

        return null;
    }

    private void setHanderMsg(String key, String msg, int type) {
        // anInterface is set in TcpSocketServer.onCreate, which runs before connectionTCP posts
        // this run.
        TcpSocketServer.anInterface.getHanderMsg(key, msg, type);
    }

    public void closeSend() {
    }
}
