/*
 * Opens the one TCP connection held in the static sk and turns incoming bytes into messages. run
 * connects, then reads chunks of up to 512 bytes and hands each to read, which cuts out frames
 * bounded by bytes equal to GlobalState.tildeBytes[0]; unPack strips each frame's header and
 * reports its body. Every event goes to the MsgInterface given at construction as a key, a text
 * and a type: 2 connected, 3 connect failure, 4 received body, -1 connection ended. read keeps
 * state between calls, so it must see the chunks in stream order. When reading ends, run stops
 * SendDataThread through its static isRun and closes the socket.
 */
package com.example.project.veldarel.iqclick.socket.client;

import android.util.Log;

import app.board.GlobalState;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class ReceiveDataThread extends Thread {

    private MsgInterface msgInterface; // 消息回调接口
    private static ReceiveDataThread rdt = null;
    private byte[] typeBytes, msgBytes;//socket格式分传 第一段为1字节标志位type，第二段为消息体
    /**
     * Checked only after a read returns, so a quiet connection keeps the loop blocked until data
     * arrives or the socket is closed.
     */
    public boolean isRun = true;
    public static final String tag = "ReceiveDataThread";
    /**
     * Scratch space for the 4-byte length field, reused by every unPack call; unPack is
     * synchronized.
     */
    private byte[] headBytes = new byte[4];
    private byte[] tempPagesTop = null;
    private byte[] tempPagesEnd = null;
    /**
     * isCurTop7e means an opening marker was found and its frame is not complete yet; isCurEnd7e
     * means the closing marker was found in the current scan.
     */
    private boolean isCurTop7e = false, isCurEnd7e = false, isFullPage = false;

    //帧头、帧尾位置
    private int top = -1;
    /**
     * top and end are indexes into the current chunk, not into the stream.
     */
    private int end = -1;
    /**
     * Static and shared: SendDataThread waits for it to become non-null and writes to it, and
     * TcpSocketServer clears it before each new connection. A non-null sk makes run skip
     * connecting.
     */
    public static Socket sk = null;


    //网路默认参数
    public static String ip = "";
    /**
     * Read by run when it connects; setIp and setPort write them before the run is posted.
     */
    public static int port = 0;

    private InputStream inputStream = null;

    public ReceiveDataThread(MsgInterface _msgInterface) {
        msgInterface = _msgInterface;
    }


    /**
     * TcpSocketServer.connectionTCP posts this object to a Handler as a Runnable, so this method
     * occupies that HandlerThread until the connection ends.
     */
    public void run() {
        super.run();

        if (sk != null) {
            Log.i(tag, "sk不等于null");
        }
        // Connects only while sk is null. An unknown host, like any other IOException, reports
        // type 3 and ends the thread without reading.
        while (true) {
            if (sk == null) {
                try {
                    // The send loop runs for this connection, though the end of the one closed
                    // before it cleared the flag.
                    SendDataThread.isRun = true;
                    // Blocks until the connection is made or fails; on success, the next pass of
                    // the loop sees sk set and breaks out.
                    sk = new Socket(ip, port); // sk 结束时要释放
                    sk.setSoLinger(true, 2);//关闭时最多等待 2s

                    if (sk != null) {
                        setHanderMsg("key_connect_ok", "连接成功", 2);//回调连接成功
                    }
                } catch (UnknownHostException e) {
                    // 主机未知时按连接失败处理
                    setHanderMsg("key_connect_outtime", "连接超时", 3);
                    // Returning here skips the finally below, so no -1 event is sent and
                    // SendDataThread.isRun stays as it was set above.
                    return;
                } catch (IOException e) {
                    setHanderMsg("key_connect_outtime", "连接超时", 3);
                    return;
                }
            } else {
                break;
            }
        }
        byte[] buf = null;
        try {
            //-----------------------1.获取流
            inputStream = sk.getInputStream();
            for (; ; ) {
                try {
                    // tmpLen is the number of valid bytes in the new buffer, and only that many
                    // are scanned.
                    int tmpLen = inputStream.read(buf = new byte[512]);
                    if (tmpLen == -1 || !isRun) {
                        break;
                    }
                    // An interrupt during this pause is caught below and ends the loop, just as
                    // end of stream does.
                    sleep(100);
                    read(buf, tmpLen);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (IOException e) {
            // 通信错误，断开处理在 finally 中进行
        } finally {
            // Reached on end of stream, a cleared isRun, an interrupt, or an IOException, such as
            // the one read throws when another thread closes the socket.
            setHanderMsg("key_disconnect_error", "#L#LINK_SERVERDOWN", -1);//通信错误
            SendDataThread.isRun = false;//send 线程先停
            closeSocket();
        }
    }

    /**
     * Frame state lives in fields and survives across calls. tempPagesTop holds a started frame,
     * from its opening marker to the end of the last read. cl is the scan position in buf.
     */
    private synchronized void read(byte[] buf, int length) {
        // There is nothing to scan, and the frame state is left as it is.
        if (length <= 0) {
            return;
        }
        // cl starts at 0 because tempPagesTop can be non-null only on entry, and the branch that
        // joins it scans from the start of the chunk.
        int cl = 0;
        while (true) {

            if (tempPagesTop == null)//如果为null  则表示没有上次消息  从头开始寻找~
            {
                if (!isCurTop7e && !isCurEnd7e)//未开始寻找7E
                {
                    top = is7e(buf, cl, length);//获取有效帧头的位置
                    if (top != -1) {
                        isCurTop7e = true;
                        isCurEnd7e = false;
                        cl = top;
                    } else//未找到有效帧头 继续读取流 等待下一条
                    {
                        isCurTop7e = false;
                        isCurEnd7e = false;
                        break;
                    }
                }

                if (isCurTop7e)
                {
                    // The search starts one past the opening marker, so that marker is not taken
                    // as its own end.
                    end = is7e(buf, cl+1, length);//找 end 7E
                    if (end == -1)//没找到 end 7E
                    {
                        isCurEnd7e = false;
                    }
                    else
                    {
                        isCurEnd7e = true;
                        cl = end;
                    }
                }

                if (isCurTop7e && isCurEnd7e)//找到了end 和 top 则生成数组
                {
                    // Example with a one-byte marker M: the chunk M h0 h1 h2 h3 t 'h' 'i' M gives
                    // top 0 and end 8. The 9-byte frame, both markers included, goes to unPack,
                    // then cl moves to 9 and the next pass looks for a new opening marker. A
                    // closing marker is never reused as an opening one.
                    byte[] buffer = new byte[end - top + 1];
                    System.arraycopy(buf, top, buffer, 0, buffer.length);
                    unPack(buffer);
                    //截取end + 1 位~
                    cl = cl + 1;
                    //缓存置空
                    tempPagesTop = null;
                    isCurTop7e = false;
                    isCurEnd7e = false;
                } else if (isCurTop7e && !isCurEnd7e)//找到top 未找到end
                {
                    // The frame runs past this chunk. Everything from the opening marker on is
                    // kept, and the next call continues in the else branch.
                    tempPagesTop = new byte[length - top];
                    System.arraycopy(buf, top, tempPagesTop, 0, tempPagesTop.length);
                    break;
                }
            } else
            {
                //如果缓存不为空  则从头开始找 end 7E 将得到的数据添加至缓存top之后
                end = is7e(buf, cl, length);
                if (end == -1) {
                    // No closing marker in this read either: the whole read joins the open frame.
                    byte[] joined = new byte[tempPagesTop.length + length];
                    System.arraycopy(tempPagesTop, 0, joined, 0, tempPagesTop.length);
                    System.arraycopy(buf, 0, joined, tempPagesTop.length, length);
                    tempPagesTop = joined;
                    isCurEnd7e = false;
                    break;
                } else {
                    // Example: tempPagesTop holds M h0 h1 h2 h3 t 'h' and the chunk is 'i' M x.
                    // end is 1, the joined 9-byte frame is unPacked, and scanning resumes at cl 2
                    // with no frame open.
                    tempPagesEnd = new byte[end + 1];
                    System.arraycopy(buf, 0, tempPagesEnd, 0, tempPagesEnd.length);
                    byte[] buffer = new byte[tempPagesTop.length + tempPagesEnd.length];
                    System.arraycopy(tempPagesTop, 0, buffer, 0, tempPagesTop.length);
                    System.arraycopy(tempPagesEnd, 0, buffer, tempPagesTop.length, tempPagesEnd.length);
                    tempPagesEnd = null;
                    tempPagesTop = null;
                    unPack(buffer);
                    cl = end + 1;
                    tempPagesTop = null;
                    isCurTop7e = false;
                    isCurEnd7e = false;
                }
            }
        }
    }


    /**
     * Expects a whole frame with both markers. The 4 bytes from index 1 are the length field; the
     * body starts at index 6 and is len - 1 bytes long, because len counts the type byte, as
     * SendDataThread does.
     */
    private synchronized void unPack(byte[] buf) {//接收到完整数包开始拆包
        // Six bytes is the least that can hold the opening marker, the length field and one more
        // byte.
        if (buf.length < 6) return;    // 数据包过短
        //源字节包 源位置 转入的字节包 目标位置 要复制源字节中的长度
        System.arraycopy(buf, 1, headBytes, 0, headBytes.length);
        int len = DigitalTrans.bytesToInt2(headBytes, 0);
        Log.i(tag,"len="+len);
        // Example: a 9-byte frame leaves 9 - 6 = 3 bytes after the header. len 3 asks for a 2-byte
        // body, which fits; len 5 asks for 4 bytes and the frame is dropped. A len below 1 is
        // rejected before it can size an array.
        if (len < 1 || len - 1 > buf.length - (1 + 1 + headBytes.length)) return;    // 长度字段与数据包不符

        typeBytes = new byte[1];
        msgBytes = new byte[len-1];

        //type包
        System.arraycopy(buf, 1, typeBytes, 0, typeBytes.length);

        //msg包
        System.arraycopy(buf, typeBytes.length + 1 + headBytes.length, msgBytes, 0, msgBytes.length);
        // Decodes with the platform default charset, the same charset String.getBytes uses on the
        // sending side.
        setHanderMsg("key_receiverDate", new String(msgBytes), 4);
        typeBytes = null;
        msgBytes = null;
    }

    /**
     * Returns the index of the first byte in [start, length) equal to the first byte of
     * GlobalState.tildeBytes, or -1. A start at or past length finds nothing.
     */
    private int is7e(byte[] buffer, int start, int length){
        if(start>=length)
            return -1;
        for (int i = start ; i < length; i++)
        {
            if (buffer[i] == GlobalState.tildeBytes[0])
            {
                return i;
            }
        }
        return -1;
    }

    private void checkStr(String[] str) {
        if (str[0].equals("")) {
            setHanderMsg("key_receiverDate", str.toString(), 4);
        }
    }

    private void setHanderMsg(String key, String msg, int type) {
        msgInterface.getHanderMsg(key, msg, type);
    }

    /**
     * Returns true only while sk exists, is connected, is not closed and is open in both
     * directions. isConnected stays true after a close, so the isClosed check is what catches a
     * closed socket.
     */
    public static boolean socketIsAlive() {
        if (sk != null) {
            if (!sk.equals(null) && !sk.isClosed() && sk.isConnected() && !sk.isInputShutdown() && !sk.isOutputShutdown()) {
                Log.e(tag, "mSocket.isConnected()" + sk.isConnected());
                return true;
            } else {
                Log.e(tag, "mSocket.isConnected()" + sk.isConnected());
                return false;
            }
        }
        return false;
    }

    public void setIp(String ip) {
        ReceiveDataThread.ip = ip;
    }

    public void setPort(int port) {
        ReceiveDataThread.port = port;
    }


    /**
     * Closing sk makes a read blocked in run throw, which ends that run through its finally. sk is
     * set to null only if the close succeeds; that lets the next run connect anew and ends the
     * SendDataThread loop tied to the old socket.
     */
    public void closeSocket() {
        if (sk != null) {
            try {
                sk.close();
                sk = null;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        if(inputStream != null)
        {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
