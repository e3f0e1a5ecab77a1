package app.board;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.project.veldarel.iqclick.socket.TcpSocket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the class-server threads of IqClassSocketServer: their stop flags, their handler, and the
 * reads of pushed data from the stream socket.
 */
public class BaseSocketThread extends Thread {
	/** The activity that hosts the class screens; set before the server starts. */
	public static Context context;

	public boolean threadStop = false;
	public boolean isHomeWork = false;
	/** Set when the server reports that a stream send failed; the next read is skipped. */
	public boolean stopRecvFile = false;
	public Handler handler;

	/**
	 * Reads len bytes of a pushed file from the stream socket (framed as every stream read is, see
	 * TcpSocket.readData(int)) into path. The handler gets style 4 when the read starts and 5 when
	 * it ends.
	 */
	public void readByteData(String path, int len, Handler handler, TcpSocket socket) {
		if (socket == null || stopRecvFile) {
			return;
		}
		new File(path).getParentFile().mkdirs();
		sendStyle(handler, 4);
		byte[] data = socket.readData(len);
		if (data != null) {
			try (FileOutputStream out = new FileOutputStream(path)) {
				out.write(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		sendStyle(handler, 5);
	}

	/**
	 * Reads the bitmap announced by recvData ("...@type@length@name") from the stream socket.
	 */
	public byte[] readInteractBitmap(TcpSocket socket, String recvData) {
		if (socket == null || stopRecvFile) {
			return null;
		}
		String[] fields = recvData.split("@");
		return socket.readData(Integer.parseInt(fields[2]));
	}

	private static void sendStyle(Handler handler, int style) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("style", style);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
