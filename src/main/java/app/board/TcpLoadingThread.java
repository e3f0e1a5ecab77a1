/*
 * Runs the two-step login for a teacher (splashType 1) or student (splashType 2) on its own
 * thread. It sends the command-channel login and waits until loginDone is set elsewhere. It then
 * connects the file socket, sends the stream login and waits for the matching reply. Finally it
 * posts style 2 so that LoadingHandler starts a SocketManager, and writes the command login once
 * that manager's timer thread has ended. interrupt sets isStop, closes both sockets and wakes any
 * sleep, and every wait loop checks isStop to end the run.
 */
package app.board;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;

public final class TcpLoadingThread extends Thread {

    public Context context;
    public Handler handler;
    LoadingListener listener;
    /**
     * Bundle key shared with LoadingCallback and LoadingHandler for the style code.
     */
    final String styleKey = "style";

    public String logTag = "TcpOperatorLoadingThread";

    /**
     * stopped is set by interrupt and by LoadingHandler case 7; isStop is the flag the loops in
     * run test.
     */
    public boolean stopped = false;

    public boolean isStop = false;

    public static boolean enabled = true;

    // 标志位
    boolean tcpConnected = false;
    boolean socketConnected = false;
    /**
     * Static and only reset to false in this class, so the first loop in run ends only once
     * another part of the program sets it.
     */
    static boolean loginDone = false; // 命令登录
    private static boolean loadReady = false; // 流登录
    boolean loaded = false;
    public boolean commandLoginSent = false;
    public boolean streamLoginSent = false;

    int retryCount = 0;
    final int maxRetries = 64;

    /**
     * Set by LoadingHandler on style 2; run waits until it reports running.
     */
    SocketManager connector;


    @Override
    public final void run() {
        super.run();

        int style;

        // The static flags persist between threads, so each run clears them and both logins are
        // sent again.
        loadReady = false;
        loginDone = false;
        commandLoginSent = false;
        streamLoginSent = false;


        // Each pass takes about two seconds because checkCommandConnection sleeps.
        do {
            checkCommandConnection();
        }
        while (!loginDone && !isStop);

        if (isStop) {
            return;
        }

        while (!isStop) {
            try {
                // Entered only after the command login, and only until the stream reply has
                // arrived.
                if (loginDone && !loadReady && !loadReady) {
                    if (!socketConnected) {
                        // A failed connect is retried on the next pass, 32 ms later.
                        socketConnected = FileSocketHolder.socket.TcpSocketConnect();
                    }

                    if (socketConnected) {
                        // 发送流登陆

                        if (!streamLoginSent) {
                            if (SplashState.splashType == 1) {
                                FileSocketHolder.socket.writeData("#R#ANDROIDR_T_PC_TeacherStreamLogin");
                            } else if (SplashState.splashType == 2) {
                                FileSocketHolder.socket.writeData("#R#ANDROIDR_S_PC_StuStreamLogin@" + SessionState.seatId);
                            }

                            streamLoginSent = true;
                        }

                        // 等接流响应
                        int i = 0;
                        String recv = null;
                        // Polls for the reply up to three times, 50 ms apart, so one pass waits
                        // about 150 ms at most. Any bytes returned by readFileDataHead are
                        // released, and recvData is the value checked.
                        while (i < 3) {
                            FileSocketHolder.socket.readData();
                            byte[] buff = FileSocketHolder.socket.readFileDataHead(1);
                            if (buff != null && buff.length > 0) {
                                FileSocketHolder.socket.releaseByteData(buff);
                            }
                            recv = FileSocketHolder.socket.recvData;
                            if (recv != null) {
                                break;
                            } else {
                                try {
                                    sleep(50);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                i++;
                            }
                        }

                        Log.e(logTag, "recv " + recv);

                        if (recv != null) {
                            // Either the student or the teacher reply marker is accepted,
                            // whichever role sent the login.
                            if (recv.contains("#R#ANDROIDR_PC_S_StuStreamLogin")  //学生数据
                                    || recv.contains("#R#ANDROIDR_PC_T_TeacherStreamLogin")) { //教师获取数据
                                loadReady = true;
                                Log.e(logTag, "connectLoad2 " + loadReady);
                            }
                        }
                    }

                }

                Log.e(logTag, "connecis " + loadReady);

            } catch (NullPointerException nullPointer) {
                // A null socket, as after interrupt clears FileSocketHolder.socket, ends the loop
                // here; loadReady is then false and run returns.
                Log.e(logTag, "e.message" + nullPointer.getLocalizedMessage());
                break;
            }


            if (!loadReady) {
                try {
                    // An interrupt wakes this sleep; the loop ends only if isStop is already set,
                    // which interrupt does before calling super.interrupt.
                    sleep(32);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (isStop) {
                        break;
                    } else {
                        continue;
                    }
                }
            } else {
                break;
            }

        }


        // Without a stream reply nothing is posted to the handler.
        if (!loadReady) {
            return;
        }

        if (loginDone && loadReady) {
            loaded = true;
        }

        if (isStop) {
            return;
        }


        Log.e(logTag, "isLoad" + loaded);

        if (loaded) {// 流数据登录成功
            style = 2;
            // 发送登陆指令 在命令通道login
            StringBuffer stringBuffer = new StringBuffer();

            // The teacher login carries 2; the student login carries the seat id and then 2.
            if (SplashState.splashType == 1) {
                stringBuffer.append("#R#ANDROIDR_T_PC_TeacherLogin");
                stringBuffer.append("@");
                stringBuffer.append(2);

            } else if (SplashState.splashType == 2) {
                stringBuffer.append("#R#ANDROIDR_S_PC_StuLogin");
                stringBuffer.append("@");
                stringBuffer.append(SessionState.seatId);
                stringBuffer.append("@");
                stringBuffer.append(2);

            }

            // Without a command socket the run ends before posting style 2, so no manager is
            // started.
            if (TcpSocket.tcpSocket == null) {
                return;
            }

            Message msg = new Message();
            Bundle bundle = new Bundle();
            //发送消息
            bundle.putInt(styleKey, style);
            msg.setData(bundle);
            handler.sendMessage(msg);

            // The login is written once style 2 has started the SocketManager and its TimerThread
            // has registered LoginMsgHandler, so that the LoginOK or LoginFail reply has a listener.
            try {
                // Polls every 32 ms until LoadingHandler has created and started the connector;
                // join then waits for its timer thread to end before the write.
                while (!isStop && (connector == null || !connector.running)) {
                    sleep(32);
                }
                if (isStop) {
                    return;
                }
                connector.timerThread.join();
            } catch (InterruptedException e) {
                return;
            }
            TcpSocket.tcpSocket.writeData(stringBuffer.toString());

        } else {// 命令登录失败，超时，链接类消息丢包

            if (isStop) {
                return;
            }
            // Style msgTypeSeven makes LoadingHandler stop the manager and, if no connection was
            // made, close the file socket.
            style = SessionState.msgTypeSeven;

            Message msg = new Message();
            Bundle bundle = new Bundle();
            //发送消息
            bundle.putInt(styleKey, style);
            msg.setData(bundle);
            handler.sendMessage(msg);

        }

        Log.e(logTag, "isLoad \n\n\n\n");

    }


    /**
     * Order matters: isStop is set before the sockets close and before super.interrupt wakes any
     * sleep or join, so each loop in run sees the stop when it resumes. The listener gets status 2
     * here, on the calling thread, not through the handler.
     */
    @Override
    public final void interrupt() {
        stopped = true;

        SessionState.isConnect = false;

        listener.onStatus(2);

        isStop = true;
        if (TcpSocket.tcpSocket != null) {
            TcpSocket.tcpSocket.close();
        }
        if (FileSocketHolder.socket != null) {
            {
                FileSocketHolder.socket.close();
                // Clearing the holder makes later file-socket calls in run throw the
                // NullPointerException that ends the stream loop.
                FileSocketHolder.socket = null;
            }
        }

        SessionState.isConnect = false;

        super.interrupt();
    }


    /**
     * 命令通道连接
     */
    private boolean checkCommandConnection() {
        // 监听command 消息
        if (!TcpSocketServer.isKey("connectCommentTcp")) {
            // Registers the command-channel listener only if its key is not registered yet, so
            // repeated passes add no duplicates.
            TcpSocketServer.addMsgOnLinstener("connectCommentTcp", new CommentTcpListener(this));
        }


        if (loginDone) {
            return true;
        }


        try {
            // An interrupt during the wait is ignored; the isStop check right after it handles
            // stopping.
            sleep(2000);//睡眠2s,以确定是否连接上
        } catch (InterruptedException e) {

        }

        if (isStop) {
            return false;
        }
        // The command login is written at most once per run, and only after the server connection
        // reports OK; until then each pass just waits again.
        tcpConnected = TcpSocketServer.isTcpConnectOK;

        // 发送登陆
        if (tcpConnected && !commandLoginSent) {

            if (SplashState.splashType == 1) {
                TcpSocket.tcpSocket.writeData("#R#ANDROIDR_T_PC_TeacherCommandLogin");

            } else if (SplashState.splashType == 2) {
                TcpSocket.tcpSocket.writeData("#R#ANDROIDR_S_PC_StuCommandLogin@" + SessionState.seatId);

            }

            commandLoginSent = true;
        }


        return loginDone;

    }


    /**
     * The handler is created here, on the constructing thread, not in run.
     */
    public TcpLoadingThread(Context context, DismissListener listener) {
        this.context = context;
        this.listener = listener;
        this.isStop = false;
        this.handler = new LoadingHandler(this);

    }


    public interface LoadingListener {
        void onStatus(int loadingStatus);
    }
}
