/*
 * Acts on the style codes that TcpLoadingThread and LoadingCallback post, on the thread whose
 * Looper it was created on. Depending on the code it starts or stops the owner's SocketManager,
 * updates SessionState.isConnect, closes the file socket, shows localized toasts and reports to
 * the owner's listener. Most cases return directly. Case 7 falls through to listener status 2 when
 * it gives up, and so does any unlisted style.
 */
package app.board;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.veldarel.android.iqboard.language.International;

final class LoadingHandler extends Handler {

    final TcpLoadingThread owner;

    /**
     * Uses Handler's no-argument constructor, so it binds to the Looper of the constructing
     * thread; TcpLoadingThread builds it in its own constructor, so that thread must have a
     * Looper.
     */
    LoadingHandler(TcpLoadingThread thread) {
        this.owner = thread;
    }


    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        int style = bundle.getInt(owner.styleKey);
        switch (style) {
            case 1:// 登录成功

                // Reports success first, then stops the connection manager's periodic task by
                // removing its posted task and clearing running.
                owner.listener.onStatus(1);

                if (owner.connector != null && owner.connector.running) {
                    final SocketManager sm = owner.connector;
                    if (sm != null && sm.running) {
                        sm.handler.removeCallbacks(sm.task);
                        sm.running = false;
                    }
                }

                SessionState.isTeacher = false;

                // 标记已连接
                SessionState.isConnect = true;


                return;
            case 2://教师 命令登录成功或学生端命令登录成功

                TcpLoadingThread tcpTd = owner;
                // A fresh SocketManager replaces any earlier one, with a callback that posts back
                // to this same handler. Its TimerThread is started and its task first runs after
                // 1000 ms. running is set last, and TcpLoadingThread polls it before joining the
                // timer thread and writing the login.
                tcpTd.connector = new SocketManager(15, new LoadingCallback(tcpTd, owner.handler));

                if (!tcpTd.connector.running) {
                    final SocketManager sm = tcpTd.connector;
                    if (sm != null && !sm.running) {
                        sm.timerThread = sm.new TimerThread();
                        sm.timerThread.start();
                        sm.handler.postDelayed(sm.task, 1000L);
                        sm.running = true;
                    }
                }

                return;
            case 3:
                return;
            case 7://命令连接登录超时

                // Stops the manager's task. Then, only if the thread is not stopped yet and no
                // connection was made, it closes the file socket, marks the owner stopped and
                // breaks to the status 2 report; otherwise nothing is reported.
                if (owner.connector != null && owner.connector.running) {
                    final SocketManager sm = owner.connector;
                    if (sm != null && sm.running) {
                        sm.handler.removeCallbacks(sm.task);
                        sm.running = false;
                    }
                }

                if (!owner.stopped) {
                    if (!SessionState.isConnect) {
                        SessionState.isConnect = false;
                        FileSocketHolder.closeSocket();
                        owner.stopped = true;
                        break;
                    }
                }
                return;
            case 8:   //加载超时退出
                // Stops the task, marks the session disconnected, closes the file socket, shows
                // the teacher message when splashType is 1 and the student message otherwise, and
                // reports status 2.
                if (owner.connector != null && owner.connector.running) {
                    final SocketManager sm = owner.connector;
                    if (sm != null && sm.running) {
                        sm.handler.removeCallbacks(sm.task);
                        sm.running = false;
                    }
                }
                SessionState.isConnect = false;

                FileSocketHolder.closeSocket();


                if (SplashState.splashType == 1) {//教师端
                    Toast toast = Toast.makeText(owner.context,
                            LanguageResources.getLanStr("teacherLoad"), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(owner.context,
                            LanguageResources.getLanStr("seatLoad"), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                owner.listener.onStatus(2);
                return;
            case 9://加载失败、连接人数满

                // Same teardown as case 8, with a single message for every role.
                if (owner.connector != null && owner.connector.running) {
                    final SocketManager sm = owner.connector;
                    if (sm != null && sm.running) {
                        sm.handler.removeCallbacks(sm.task);
                        sm.running = false;
                    }
                }
                SessionState.isConnect = false;

                FileSocketHolder.closeSocket();

                Toast toast = Toast.makeText(owner.context,
                        LanguageResources.getLanStr("studentLimit"), Toast.LENGTH_LONG);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                owner.listener.onStatus(2);
                return;
            case 10://倍课超时

                // Styles 10 to 12 only show a message and leave the connection and the listener as
                // they are.
                Toast toast2 = Toast.makeText(owner.context,
                        International.getLanStr("AD_Beike"), Toast.LENGTH_LONG);

                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                return;
            case 11://加载超过限定次数

                Toast toast31 = Toast.makeText(owner.context,
                        International.getLanStr("AD_noNumber"), Toast.LENGTH_LONG);

                toast31.setGravity(Gravity.CENTER, 0, 0);
                toast31.show();
                return;
            case 12://服务器关闭

                Toast toast3 = Toast.makeText(owner.context,
                        International.getLanStr("AD_otherQuesstion"), Toast.LENGTH_LONG);

                toast3.setGravity(Gravity.CENTER, 0, 0);
                toast3.show();

                return;
            case 66:
                // Forwarded to the listener unchanged.
                owner.listener.onStatus(66);
                return;
        }
        owner.listener.onStatus(2);
    }
}
