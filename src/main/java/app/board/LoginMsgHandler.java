/*
 * Reacts to socket client messages during login. A login success or failure updates the static
 * SessionState flags, reports a status code to the socket manager's listener and stops the
 * manager's pending task. A kick-out message marks the session, and a later disconnect error is
 * reported only if no kick-out has been seen. Message kinds are matched by substring in a fixed
 * order, so the first match wins.
 */
package app.board;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.example.project.veldarel.iqclick.socket.client.MsgInterface;

final class LoginMsgHandler implements MsgInterface
{
    final SocketManager.TimerThread owner;
    
    LoginMsgHandler(final SocketManager.TimerThread timerThread) {
        this.owner = timerThread;
    }
    
    @Override
    public final void getHanderMsg(final String key, final String msg, final int i) {
        int n;
        if (msg.contains("#R#ANDROIDR_PC_TS_LoginOK")) {
            final String[] split = msg.split("@");
            n = 1;
            if (SplashState.splashType == 1) {
                // With splashType 1 the text after the first '@' becomes the server name, so such
                // a message must have text after an '@'.
                SessionState.serverName = split[1];
            }
            else if (SplashState.splashType == 2) {
                SessionState.isTeacher = false;
                n = 3;
            }
            // n decides the flags: splashType 2 gives n 3, so isRunning and active become true;
            // any other splashType leaves n at 1 and both false.
            if (n == 1) {
                SessionState.isRunning = false;
                SessionState.enabled = true;
                SessionState.active = false;
            }
            else {
                SessionState.isRunning = true;
                SessionState.enabled = true;
                SessionState.active = true;
            }
            SessionState.isTeacher = false;
            SessionState.isConnect = true;
            this.owner.socketManager.listener.onStatus(SocketManager.SUCCESS);
            final SocketManager manager = this.owner.socketManager;
            if (manager.running) {
                // The manager's scheduled task is removed from its handler so it no longer fires
                // once a reply has come.
                manager.handler.removeCallbacks(manager.task);
                manager.running = false;
            }
        }
        else if (msg.contains("#R#ANDROIDR_PC_TS_LoginFail")) {
            final String[] split2 = msg.split("@");
            // The number after '@' is the failure reason; with none the status is CONNECTING, and
            // text that is not a number makes parseInt throw.
            final int i2 = split2.length > 1 ? Integer.parseInt(split2[1]) : 0;
            try {
                // Locking on a null tcpSocket throws NullPointerException, which the catch
                // absorbs, so the file socket is still closed when no TCP socket exists.
                synchronized (TcpSocket.tcpSocket) {
                    TcpSocket.tcpSocket.close();
                }
            }
            catch (NullPointerException ex) {}
            FileSocketHolder.closeSocket();
            if (split2.length > 1) {
                // Reasons 2 and 4 both map to HEARTBEAT; any code other than 2, 3, 4, 5, 6 or 9
                // falls to CONNECTING.
                if (i2 == 2) {
                    this.owner.socketManager.listener.onStatus(SocketManager.HEARTBEAT);
                }
                else if (i2 == 3) {
                    this.owner.socketManager.listener.onStatus(SocketManager.RECONNECT);
                }
                else if (i2 == 4) {
                    this.owner.socketManager.listener.onStatus(SocketManager.HEARTBEAT);
                }
                else if (i2 == 5) {
                    this.owner.socketManager.listener.onStatus(SocketManager.TIMEOUT);
                }
                else if (i2 == 6) {
                    this.owner.socketManager.listener.onStatus(SocketManager.RETRY_LIMIT);
                }
                else if (i2 == 9) {
                    this.owner.socketManager.listener.onStatus(SocketManager.CLOSED);
                }
                else {
                    this.owner.socketManager.listener.onStatus(SocketManager.CONNECTING);
                }
            }
            else {
                this.owner.socketManager.listener.onStatus(SocketManager.CONNECTING);
            }
            final SocketManager failedManager = this.owner.socketManager;
            if (failedManager.running) {
                failedManager.handler.removeCallbacks(failedManager.task);
                failedManager.running = false;
            }
        }
        else if (msg.contains("#P#ANDROID_PC_S_KickOutStudent")) {
            // This flag gates the disconnect branch below: after a kick-out a key_disconnect_error
            // no longer reports 66, until a login success sets it false again.
            SessionState.isTeacher = true;
        }
        else if (key.equals("key_disconnect_error") && !SessionState.isTeacher) {
            this.owner.socketManager.listener.onStatus(66);
        }
    }
}
