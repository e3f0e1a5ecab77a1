/*
 * Speaks a length-prefixed framing protocol over a TCP socket whose descriptor and I/O come from
 * native methods in the Common_Tcp library. An instance gets a descriptor on construction or from
 * ResetTcpSock, must succeed in TcpSocketConnect, and close drops the connected state. Most reads
 * and writes check isConnect first. Each outgoing frame carries a length header counting a
 * one-byte type plus the payload, and readData(int) parses the same header, taking type 0x01 as
 * payload. A separate static MyTcpClass instance backs the static write and close helpers.
 */
package com.example.project.veldarel.iqclick.socket;

import android.util.Log;

import app.board.GlobalState;

import com.example.project.veldarel.iqclick.socket.client.DigitalTrans;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TcpSocket {
    private final String tag = "TcpSocket";
    public String ip;
    /**
     * Set only by TcpSocketConnect on a zero native result and cleared by close.
     */
    public boolean isConnect=false;
    /**
     * Native descriptor, -1 when none is held or after a successful native close.
     */
    private int socketFd;
    public int port;
    /**
     * isocketFd copies socketFd, and connectid holds the native result of the last
     * writeData(String) call, or -1 when nothing was sent.
     */
    public int isocketFd;
    public int connectid;
    /**
     * Decoded text of the last frame read by readData(); the null and empty read cases reset it to
     * null.
     */
    public String recvData;
    private final String CODING= "utf-8";


    /**
     * Size of the length header in bytes; each header value counts the type byte as well as the
     * payload.
     */
    public static final int headlen=4;
    private  byte[] head=new byte[headlen];
    /**
     * Holds the frame type byte; writers set it to 0x01, the value readers treat as payload.
     */
    private byte[] tail  = new byte[1];

    private byte[] body;
    private int bodyLen = -1;

    public static final int IS_FULL = 1;
    public static final int IS_NO_FULL = 2;

    /**
     * Independent of any instance's descriptor; the static helpers below forward to it.
     */
    public static final TcpSocketServer.MyTcpClass tcpSocket = new TcpSocketServer.MyTcpClass();

    public static void writeTcpData(String str)
    {
        tcpSocket.writeData(str);
    }

    public static void TcpSocketClose()
    {
        tcpSocket.TcpSocketClose();
    }

    static {
        // Runs when the class is initialised, so the native methods are bound before any of them
        // is called.
        System.loadLibrary("Common_Tcp");
    }

    /**
     * Closes any held descriptor and obtains a fresh one without connecting, so TcpSocketConnect
     * must follow before reads or writes act.
     */
    public void ResetTcpSock(String ip,int port)
    {
        close();
        this.ip=ip;
        this.port=port;
        isConnect=false;
        socketFd=-1;
        this.recvData = null;
        socketFd=jniGetSocket();
    }

    public TcpSocket(String ip,int port){
        this.ip=ip;
        this.port=port;
        isConnect=false;
        socketFd=-1;
        this.recvData = null;
        socketFd=jniGetSocket();
    }

    /**
     * Returns at once if already connected; a native result of 0 marks success and any other value
     * leaves isConnect false.
     */
    public boolean TcpSocketConnect(){


        if(isConnect){
            return isConnect;
        }

        int connect=jniConnectTcp(socketFd,ip, port);
        if(connect==0){
            isConnect=true;
        }
        else {
            isConnect = false;
        }

        return isConnect;
    }



    /**
     * Sends text as one frame: the GlobalState.tildeBytes prefix, the length header, type byte
     * 0x01, then the UTF-8 bytes. For "abc", num is 3+1=4 and the array is 4+4+tildeBytes.length
     * bytes long.
     */
    public void writeData(String text){

        // Reset first so a skipped send leaves -1 rather than the previous result.
        connectid = -1;
        isocketFd = socketFd;

        if(isConnect){
            try {
                byte[] sbb = text.getBytes(CODING);
                int len_sbb = sbb.length;

                int num=len_sbb + tail.length;

                byte[] len=DigitalTrans.intToBytes2(num);
                byte a=(byte) 0x01;
                tail[0]=a;

                // The encoded length must fit the 4 bytes of head.
                System.arraycopy(len, 0, this.head, 0, len.length);

                // frame: prefix, length header, type byte, payload
                byte[] body = new byte[num + headlen + GlobalState.tildeBytes.length];
                System.arraycopy(GlobalState.tildeBytes, 0, body, 0, GlobalState.tildeBytes.length);
                System.arraycopy(head, 0, body, GlobalState.tildeBytes.length, head.length);
                System.arraycopy(tail, 0, body, GlobalState.tildeBytes.length + head.length, tail.length);
                System.arraycopy(sbb,0,body,GlobalState.tildeBytes.length+headlen+tail.length, len_sbb);

                connectid  = jniWriteData(socketFd,body);



            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Rebuilds exactly len payload bytes from one or more frames. Each pass reads a 4-byte header
     * giving ContentLen, then ContentLen bytes whose first byte is the type; type 0x01 appends the
     * other ContentLen-1 bytes. Example: len 10 with two frames of ContentLen 6 appends 5 and then
     * 5 and returns the array.
     */
    public byte[] readData(int len){


        if(isConnect){
            byte[] re=new byte[len];

            int haveReadLen  = 0;

            while (haveReadLen < len)
            {
                byte[] rehead = jniReadDataByte(socketFd, headlen);
                if (rehead == null || rehead.length < headlen)
                    return null;

                int ContentLen = DigitalTrans.bytesToInt2(rehead , 0);

                byte[] bbb = jniReadDataByte(socketFd, ContentLen);

                // Rejects a missing or short body and any frame whose payload would overrun re.
                if (bbb == null || bbb.length == 0 || bbb.length < ContentLen || ContentLen - 1 > len - haveReadLen)
                    return null;

                if (bbb[0] == (byte) 0x01)
                {
                    System.arraycopy(bbb, 1, re, haveReadLen , ContentLen - 1);
                    haveReadLen += ContentLen - 1;
                }
                else if (bbb[0] == (byte) 0x02)
                {
                    Log.i(tag, "读取数据不完整returt null");
                    return null;
                }
            }

            if (haveReadLen == len)
                return re;
            else
                return null;
        }

        return null;
    }

    /**
     * Reads a 4-byte header, then one byte used as the count of bytes to read next; if those bytes
     * start with 0x01 the rest is returned, otherwise null. Non-empty buffers go back to
     * jniReleaseByte once copied. Does not check isConnect.
     */
    public byte[] readDataEx()
    {
        byte[] rehead = jniReadDataByte(socketFd, headlen);

        byte[] end = jniReadDataByte(socketFd, 1);
        byte reend = 0;

        byte[] bbb = null;
        byte[] res = null;

        if (end.length > 0)
        {
            reend = end[0];
            bbb = jniReadDataByte(socketFd, reend);

            if (bbb.length > 0)
            {
                if (bbb[0] == (byte) 0x01)
                {
                    // Skips the type byte, so a count of 5 yields 4 bytes.
                    res = new byte[reend - 1];
                    System.arraycopy(bbb, 1, res, 0, reend - 1);
                }

                jniReleaseByte(bbb);
            }

            jniReleaseByte(end);
        }

        if (rehead.length > 0)
            jniReleaseByte(rehead);

        return res;
    }

    /**
     * Raw read of len bytes with no frame parsing; releaseByteData offers the same native release
     * that readDataEx applies to its own buffers.
     */
    public byte[] readFileDataHead(int len)
    {
        if(isConnect){
            byte[] bbb = jniReadDataByte(socketFd, len);
            return bbb;
        }

        return null;
    }

    public void releaseByteData(byte[] data)
    {
        jniReleaseByte(data);
    }

    /**
     * Hands the byte count and destination path to jniReadFile, and does nothing while
     * disconnected.
     */
    public void readData(int bytelen,String path){


        if(isConnect){
            jniReadFile(socketFd,path,bytelen);
        }
    }
    /**
     * Reads one frame through readDataEx and decodes it as UTF-8 into recvData. Returns 0 on
     * success and 3 when disconnected or when the frame is null or empty.
     */
    public int readData(){

        if(isConnect){
            byte[] read = readDataEx();

            if(read==null){
                this.recvData = null;
                Log.e("JniSocketTag", "read is null");
                return 3;
            }
            int len= read.length;
            if(len==0){
                this.recvData = null;
                Log.e("JniSocketTag", "len is 0");
                return 3;
            }

            try {
                this.recvData = new String(read, 0, len, CODING);
                Log.e("JniSocketTag", "recv data is "+this.recvData);
            } catch (UnsupportedEncodingException e) {
                Log.e("JniSocketTag", "UnsupportedEncodingException" +e.getLocalizedMessage());
                e.printStackTrace();
            }
            return 0;

        }

        return 3;
    }

    /**
     * Frames len bytes of body from offset with the length header and type byte 0x01 but without
     * the tildeBytes prefix, and sends the whole frame through jniWriteData1. Ignored when
     * disconnected, when len is not positive, when body is null or when offset lies outside body.
     */
    public void writeData(byte[] body,int offset,int len){

        if(isConnect && len>0 && body !=null && offset >=0 && offset < body.length){

            byte[] tail = new byte[1];
            byte a=(byte) 0x01;
            tail[0] = a;

            int num= len + tail.length;
            byte[] content_len = DigitalTrans.intToBytes2(num);
            byte[] body1 = new byte[content_len.length + tail.length + len];
            System.arraycopy(content_len, 0, body1, 0, content_len.length);
            System.arraycopy(tail, 0, body1, content_len.length, tail.length);
            System.arraycopy(body,offset,body1,content_len.length + tail.length,len);
            jniWriteData1(socketFd,body1,0,body1.length);
        }
    }

    /**
     * Same framing over the whole array, sent through jniWriteData; a 3-byte body gives header
     * value 4.
     */
    public void writeData(byte[] body){

        if(isConnect && body !=null){

            int len = body.length;
            byte[] tail = new byte[1];
            byte a=(byte) 0x01;
            tail[0] = a;

            int num=len + tail.length;
            byte[] content_len = DigitalTrans.intToBytes2(num);

            byte[] body1 = new byte[content_len.length + tail.length + len];
            System.arraycopy(content_len,0,body1,0, content_len.length);
            System.arraycopy(tail,0,body1, content_len.length, tail.length);
            System.arraycopy(body,0, body1, content_len.length + tail.length,len);
            jniWriteData(socketFd,body1);
        }
    }

    /**
     * socketFd is cleared only when the native close returns 0, so after a failed close it keeps
     * the descriptor; isConnect is dropped either way.
     */
    public void close(){

        if(socketFd != -1){
            Log.e( "SocketLoadTag","close socket aabbcdd close");

            if (jniCloseSocket(socketFd)==0) {
                socketFd=-1;
            }
        }
        isConnect=false;
    }

    /**
     * run only reads the list size under the list's lock; since isStop starts true, it returns at
     * once unless isStop is set false before start.
     */
    public class SendMessageThread extends Thread{
        public boolean isStop = true;
        public ArrayList<String> messageList = new ArrayList<String>();

        @Override
        public void run() {
            super.run();
            while (!isStop) {
                synchronized (messageList) {
                    messageList.size();
                }


            }
        }
    }

    public static native int jniGetSocket();

    public static native int jniConnectTcp(int socketFd,String ip,int port);

    public static native int jniWriteData(int socketFd, byte[] body);

    public static native int jniWriteData1(int socketFd, byte[] body, int offset, int len);

    public static native void jniReadFile(int socketFd, String path, int len);

    public static native byte[] jniReadDataByte(int socketFd, int len);

    public static native byte[] jniReadStringByte(int socketFd);

    public static native int jniCloseSocket(int socketFd);

    public static native void jniReleaseByte(byte[] data);
}
