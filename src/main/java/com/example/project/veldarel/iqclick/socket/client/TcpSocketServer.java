/*
 * Runs the TCP client as an Android Service and gives static entry points to start or stop the
 * service, connect, disconnect and queue outgoing text. onCreate builds one ReceiveDataThread, one
 * SendDataThread and three HandlerThreads. connectionTCP does not start the two thread objects; it
 * posts them as Runnables to handler_recv and handler_send, so each run executes on that
 * HandlerThread and a later post waits until it finishes. A connection asked for before onCreate
 * is held in pendingIp and pendingPort and made in onCreate. Events from both runs reach
 * getHanderMsg, which broadcasts each one under msgIntenerAction and forwards it to every
 * registered listener.
 */
package com.example.project.veldarel.iqclick.socket.client;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import app.board.SystemUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TcpSocketServer extends Service implements MsgInterface {

    private int send_count;
    private int rec_count;
    private List<File> localFile;
    private HandlerThread handlerThread_recv = null;
    private HandlerThread handlerThread_send = null;
    /**
     * Static so that the static connect and disconnect methods can post to them; initThread sets
     * them.
     */
    private static Handler handler_recv, handler_send;

    private Handler handler_server;

    private HandlerThread handlerThread_server = null;

    public static String myIp;
    /**
     * The last answer from SystemUtil.ServerRunning, updated by startServer and stopServer.
     */
    private static boolean isServerStart = false;

    private Intent msgIntent;

    public static final String msgIntenerAction = "TcpSocketServeraction";
    private static final String serverName = "com.example.project.veldarel.iqclick.socket.client.TcpSocketServer";

    private static final String tag = "TcpSocketServer";

    /**
     * Points at the running service from onCreate on; SendDataThread reports through it.
     */
    public static MsgInterface anInterface;

    /**
     * Replaced by each onCreate; connectionTCP and disConnecTCP act on whichever pair is current.
     */
    public static ReceiveDataThread receiveDataThread;
    public static SendDataThread sendDataThread;
    /**
     * Set by a type 2 event in getHanderMsg; cleared by startServer, stopServer and disConnecTCP.
     */
    public static boolean isTcpConnectOK = false;
    private static boolean isFtpConnectOK = false;
    // Guarded by TcpSocketServer.class: true from onCreate to onDestroy.
    private static boolean serviceCreated = false;
    /**
     * A non-null pendingIp marks a connection request that is waiting for onCreate.
     */
    private static String pendingIp = null;
    private static int pendingPort;

    private static final String LOCAL_PATH = "/mnt/sdcard/";

    /**
     * Listeners by key; adding a key again replaces its listener. onDestroy empties the map.
     */
    public static HashMap<String ,MsgInterface> msgInterfaceS = new HashMap<>();

    /**
     * The application context, null until the first onCreate. connectionTCP passes it to
     * SystemUtil.ServerRunning and startServer.
     */
    public static Context context = null;
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        msgIntent = new Intent(msgIntenerAction);
        anInterface = this;
        // Each creation of the service makes a new pair of objects and replaces the static ones.
        receiveDataThread = new ReceiveDataThread(anInterface);
        sendDataThread = new SendDataThread();
        initThread();
        String ip;
        synchronized (TcpSocketServer.class) {
            // Set only after the threads and handlers exist, so connectionTCP can use them as soon
            // as it sees true.
            serviceCreated = true;
            ip = pendingIp;
            pendingIp = null;
        }
        // A connection asked for before the service existed is made now, the way connectionTCP
        // makes it.
        if (ip != null) {
            connectionTCP(ip, pendingPort);
        }
    }

    /**
     * The receive and send runs each block their looper for the whole connection, so each gets its
     * own HandlerThread. getLooper waits until the started thread's looper is ready.
     */
    public void initThread(){
        handlerThread_recv = new HandlerThread("handlerThread_recv");
        handlerThread_recv.start();
        handler_recv = new Handler(handlerThread_recv.getLooper());

        handlerThread_send = new HandlerThread("handlerThread_send");
        handlerThread_send.start();
        handler_send = new Handler(handlerThread_send.getLooper());

        handlerThread_server = new HandlerThread("handlerThread_server");
        handlerThread_server.start();
        handler_server = new Handler(handlerThread_server.getLooper());
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Called first, so the socket is closed and both loops are told to stop, which lets the
        // runs that block the receive and send threads return.
        disConnecTCP();
        synchronized (TcpSocketServer.class) {
            serviceCreated = false;
            // Listeners registered during this service's lifetime are dropped here.
            msgInterfaceS.clear();
        }
            /*
            1.先终止Handler事件
             */
        handler_recv.removeCallbacks(receiveDataThread);
        handler_recv.removeCallbacks(sendDataThread);

        // quit drops posts that are still waiting; a run already executing keeps its thread until
        // its own loop ends.
        handlerThread_server.quit();
        handlerThread_send.quit();
        handlerThread_recv.quit();

        handlerThread_server = null;
        handlerThread_recv = null;
        handlerThread_send = null;
        Log.d("tcpdebug  ","initThread: onDestroy Server");
        super.onDestroy();
    }


    public static void startServer(Context context){
        Log.d("tcpdebug  ","initThread: 启动");
        isServerStart = SystemUtil.ServerRunning(context, serverName);
        if (!isServerStart){
            Log.d("tcpdebug  ","initThread: 初始化完成");
            // startService returns before onCreate runs, which is why connectionTCP may have to
            // hold its request.
            context.startService(new Intent(context,TcpSocketServer.class));
            isServerStart = true;
            isTcpConnectOK = false;
        }
    }

    public static void stopServer(Context context){
        Log.d("tcpdebug  ","initThread: stopServer");
        isServerStart = SystemUtil.ServerRunning(context, serverName);
        if (isServerStart){
            ((Activity) context).stopService(new Intent(context,TcpSocketServer.class));
            isServerStart = false;
            isTcpConnectOK = false;
        }
    }

    /**
     * Each call starts a fresh connection: any open one is closed, the flags are set, sk is
     * cleared, and both runs are posted.
     */
    public static void connectionTCP(String ip, int port){
        if (!SystemUtil.ServerRunning(context, serverName)){
            startServer(context);
        }
        synchronized (TcpSocketServer.class) {
            if (!serviceCreated) {
                // The threads and handlers are created in onCreate, which runs after startServer
                // returns, so the connection is made there.
                pendingIp = ip;
                pendingPort = port;
                return;
            }
        }
        if (receiveDataThread.socketIsAlive()) {
            Log.i(tag,"alive");
            // The open connection is closed, so that its receive loop ends and the run posted
            // below connects anew (leaving the class keeps it open).
            receiveDataThread.closeSocket();
        } else {
            Log.i(tag,"dead");
        }

        receiveDataThread.setIp(ip);
        receiveDataThread.setPort(port);
        receiveDataThread.isRun = true;
        sendDataThread.isRun = true;
        // With sk null, the posted run connects instead of reusing a socket. A run still executing
        // on the same HandlerThread finishes first, because posts there run one after another.
        receiveDataThread.sk = null;
        handler_recv.post(receiveDataThread);
        // The send run waits for the new sk; an older send loop ends once sk no longer matches its
        // socket.
        handler_send.post(sendDataThread);

    }


    /**
     * Drops posted runs that have not started, tells running loops to stop, and closes the socket
     * on a background thread, so a read blocked in ReceiveDataThread.run throws and that run ends.
     */
    public static void disConnecTCP()
    {

        if(receiveDataThread != null)
        {
            handler_recv.removeCallbacks(receiveDataThread);
        }

        if(sendDataThread != null)
        {
            handler_send.removeCallbacks(sendDataThread);
        }

        receiveDataThread.isRun = false;
        sendDataThread.isRun = false;
        isTcpConnectOK = false;
        mysynCloseScocket task = new mysynCloseScocket();
        task.execute();

    }

    public static void CustomDisconnect() {
        disConnecTCP();
    }

    /**
     * Adds every entry of filePath to localFile, except hidden ones and one named LOST.DIR.
     */
    private void getFileDir(String filePath) {
        File f = new File(filePath);
        File[] files = f.listFiles();
        for (int i = 0; i < files.length; i++) {
            File _file = files[i];
            if (!_file.isHidden()) {
                if (!_file.getName().equals("LOST.DIR")) {
                    localFile.add(_file);
                }
            }
        }
    }

    public void WriteStringToFile2(String filePath, String _wirtelog) {
        long longtime = System.currentTimeMillis();

        Calendar d = Calendar.getInstance();
        d.setTimeInMillis(longtime);
        // DAY_OF_WEEK - 1 gives 0 for Sunday through 6 for Saturday, and HOUR is the 12-hour
        // field, so 1 pm shows as 1.
        String curtime = new StringBuilder().append(d.get(Calendar.YEAR)).append("年 ").append(d.get(Calendar.MONTH) + 1).append("月 ").append(d.get(Calendar.DAY_OF_MONTH)).append("日  周").append(d.get(Calendar.DAY_OF_WEEK) - 1).append("  ").append(d.get(Calendar.HOUR)).append("时 ").append(d.get(Calendar.MINUTE)).append("分 ").append(d.get(Calendar.SECOND)).append("秒 ").append(d.get(Calendar.MILLISECOND)).append(" 微秒").toString();
        try {
            FileWriter fw = new FileWriter(filePath, true);

            BufferedWriter bwout = new BufferedWriter(fw);
            String w_buff = curtime + "        " + _wirtelog;
            bwout.append(w_buff);
            // Each entry ends with CR, LF and a space, so every later entry in the file starts
            // with a space.
            bwout.write("\r\n ");

            bwout.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getCurTime() {
        // hh is the 12-hour clock, and no AM/PM marker is added.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd    hh:mm:ss");
        java.util.Date curDate = new java.util.Date(System.currentTimeMillis());// 获取当前时间
        String str = sdf.format(curDate);
        return str;
    }

    public String getLocalHostIp() {
        Enumeration<NetworkInterface> netInterfaces;
        try {
            netInterfaces = NetworkInterface.getNetworkInterfaces();

            while (netInterfaces.hasMoreElements()) {
                NetworkInterface ni = netInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();


            }

        } catch (SocketException e) {
            Log.e("feige", "获取本地ip地址失败");
            e.printStackTrace();
        }

        return "";
    }



    /**
     * This only queues the message; it is sent while a SendDataThread run is looping on a live
     * socket.
     */
    synchronized public static void clientSendMsgToServer(String msg) {
        MsgData s = new MsgData(msg);
        SendDataThread.handleMsg(HandleType.Add, s);
    }

    @Override
    public void getHanderMsg(String key, String msg, int type) {
        // Only type 2, the connected event, changes state here; events of every type are broadcast
        // and forwarded.
        switch(type) {
            case 2:
                isTcpConnectOK = true;
                break;
        }

        //广播消息
        Bundle b = new Bundle();
        b.putString(key, msg);
        // The same Intent is reused, so its extras are replaced and only the current key is sent.
        msgIntent.replaceExtras(b);
        sendBroadcast(msgIntent);//启动广播

        HashMap<String ,MsgInterface> listeners;
        synchronized (TcpSocketServer.class) {
            // Copying under the class lock lets listeners be added or cleared during the
            // callbacks, which run on the thread that raised the event and without the lock.
            listeners = new HashMap<>(msgInterfaceS);
        }
        for(Map.Entry<String ,MsgInterface> entry : listeners.entrySet())
        {
            entry.getValue().getHanderMsg(key,msg,type);
        }
    }

    synchronized public static void addMsgOnLinstener(String key , MsgInterface anInterface)
    {
        msgInterfaceS.put(key,anInterface);
    }



    synchronized public static boolean isKey(String key)
    {
        boolean IsKey = false;
        for(Map.Entry<String ,MsgInterface> entry : msgInterfaceS.entrySet())
        {
            if(entry.getKey().equals(key)) {IsKey = true;break;}
        }
        return IsKey;
    }

    /**
     * An object wrapper over the static queue and disconnect calls; every instance acts on the
     * same single connection.
     */
    public static class MyTcpClass
    {
        public String recvData;

        public void getTcpSocket(final String a , final int b)
        {

        }

        public void writeData(String data)
        {
            clientSendMsgToServer(data);
        }

        public void writeTcpData(String data)
        {
            clientSendMsgToServer(data);
        }

        public void close()
        {
            disConnecTCP();
        }

        public void TcpSocketClose()
        {
            disConnecTCP();
        }

        public void ResetTcpSock(final String a , final int b)
        {

        }


    }

    /**
     * Closes the socket away from the calling thread. The receive run then leaves its read loop
     * and reports -1 from its finally.
     */
    static class mysynCloseScocket extends AsyncTask<Void,Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            if(receiveDataThread != null) {receiveDataThread.closeSocket();}
            return null;
        }
    }

}
