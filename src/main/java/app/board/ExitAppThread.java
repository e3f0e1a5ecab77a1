/*
 * Background thread that closes the shared file socket once started.
 */
package app.board;

/**
 * 退出应用时启动的线程，用来关闭套接字。
 */
public final class ExitAppThread extends Thread {

    @Override
    public void run() {
        super.run();

        FileSocketHolder.closeSocket();
    }
}
