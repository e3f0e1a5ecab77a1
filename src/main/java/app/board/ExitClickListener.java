/*
 * Exit handler that dismisses the menu dialog, closes both sockets, closes the import dialog,
 * stops the socket and web servers, records the exit and then kills the app's own process.
 */
package app.board;

import android.app.Activity;
import android.view.View;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;
import com.veldarel.android.iqboard.iqclass.webServer.IqClassWebOperator;

public final class ExitClickListener implements View.OnClickListener {
    final TeacherViewController controller;

    public ExitClickListener(TeacherViewController Instance) {
        controller = Instance;
    }

    @Override
    public void onClick(View v) {
        ((Activity) controller.context).dismissDialog(controller.menuIndex);

        // 断开和服务器的连接。
        TcpSocket.TcpSocketClose();
        // The file socket is closed on its own thread, so this handler carries on with the
        // shutdown.
        new ExitAppThread().start();

        controller.apkImportDialog.close();

        IqClassSocketServer.stopServer(controller.context);
        IqClassWebOperator.exitWeb(controller.context);
        TcpSocketServer.stopServer(controller.context);

        // Recorded before the process kill, since nothing after killProcess runs.
        AnalyticsHelper.recordAppExit(controller.context);

        // 直接结束当前进程。
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
