/*
 * Handles messages posted with a style key: style 0 routes received text by its command, and style
 * 1 clears StudentPushHandler.items. Screen-watch and kick-out commands are dropped here,
 * push-content and teacher-draw commands wake the server's file thread, and other text goes to
 * setHandelRecv.
 */
package app.board;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

public final class SocketMessageHandler extends Handler{
    final IqClassSocketServer.SocketMessgeThread thread;

    public SocketMessageHandler(IqClassSocketServer.SocketMessgeThread Instance) {
        thread = Instance;
    }

    @Override
    public void handleMessage(Message msg) {
	super.handleMessage(msg);
	Bundle bundle = msg.getData();
	// Bundle.getInt returns 0 when the key is absent, so such messages take the style 0 path.
	switch (bundle.getInt("style")) {
	case 0: {
	    String recvData = bundle.getString("recvData");

	    if (recvData.contains("#P#ANDROID_PC_S_ScreenWatch")
		    || recvData.contains("#P#ANDROID_PC_T_ScreenWatch")) {
		return;
	    }

	    if (recvData.contains("#P#ANDROID_PC_S_PushContent")) {
		IqClassSocketServer.notifyFileThread(thread.server.fileThread);
		break;
	    } else if (recvData
		    .contains("#P#ANDROID_PC_S_TeacherDrawData")) {
		IqClassSocketServer.notifyFileThread(thread.server.fileThread);
		break;
	    } else if (recvData.contains("#P#ANDROID_PC_S_KickOutStudent")) {
		break;
	    } else {
		thread.setHandelRecv(recvData);
	    }

	    break; // case 0
	}
	case 1:
	    StudentPushHandler.items.clear();
	default:
	    break;
	}
    }
}
