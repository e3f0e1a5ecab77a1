/*
 * Background sender that drains a queue of SendPacket objects onto two sockets. Each packet's
 * header text goes to TcpSocket.tcpSocket, and its body goes to FileSocketHolder.socket, either
 * from the in-memory bytes or streamed from a file path. The constructor registers a
 * QueuePacketReceiver for the SendObject broadcast; that receiver fills sendQueue and calls
 * interrupt() to wake run(). Progress is reported by posting Bundles to a ProgressMessageHandler:
 * style 5 before a file stream, 6 per chunk with a percentage, and 7 after an in-memory body.
 * offset and fileBuffer hold the receiver's partly assembled body between broadcasts.
 */
package app.board;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * socket发送线程
 */
public final class FileSendThread extends BaseWorkerThread {

	public ArrayList<SendPacket> sendQueue;

	public boolean isStop = false, registered;

	public Context context;

	String styleKey = "style";

	String percentKey = "percent";

	public static Context appContext;

	/**
	 * Write position in fileBuffer, advanced by QueuePacketReceiver as chunks arrive.
	 */
	int offset;

	byte[] fileBuffer = null;

	public BroadcastReceiver receiver;

	ProgressDialog mProgressDialog;

	private Handler handler;

	public FileSendThread(IqClassSocketServer context) {
		this.context = context;
		this.sendQueue = new ArrayList<SendPacket>();
		isStop = false;
		this.registered = false;
		// styleKey and percentKey are the Bundle keys used in the messages posted to this handler.
		this.handler = new ProgressMessageHandler(this);
		this.receiver = new QueuePacketReceiver(this);
		mProgressDialog = new ProgressDialog(context);
		// 添加发送接文件监听器
		if (this.registered == false && this.receiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("iqclass.server.IqClassSocketServer.SendObject");
			// registered is set once the receiver is registered for the SendObject action.
			MiscUtils.registerAppReceiver(this.context, this.receiver, filter);
			this.registered = true;
		}
	}

	@Override
	public final void run() {
		super.run();
		// Woken by interrupt from the receiver; the queue is then drained completely, taking its
		// lock only to read and remove the head.
		while (!isStop) {

			// An interrupt that lands while the queue is being drained leaves the thread's
			// interrupt flag set, so this wait() throws at once and a packet queued after the
			// emptiness check is still sent.
			synchronized (this) {
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			while (true) {
				SendPacket packet;
				synchronized (this.sendQueue) {
					if (this.sendQueue.size() == 0) {
						break;
					}
					packet = this.sendQueue.get(0);
				}
				try {
					// Holding each socket's monitor keeps other writers that synchronize on the
					// same socket from interleaving with this header or body.
					synchronized (TcpSocket.tcpSocket) {
						TcpSocket.tcpSocket
								.writeData(packet.sendHeader);
					}
					synchronized (FileSocketHolder.socket) {
						if (packet.fileByte != null) {
							FileSocketHolder.socket
									.writeData(packet.fileByte);
							boolean isScreenCapture = packet.sendHeader
									.contains("#P#ANDROID_T_PC_ScreenPic")
									|| packet.sendHeader
											.contains("#P#ANDROID_S_PC_ScreenPic");
							boolean isShowStuPenDrawData = packet.sendHeader
									.contains("#P#ANDROID_T_PC_StuPenDrawData")
									|| packet.sendHeader
											.contains("#P#ANDROID_S_PC_StuPenDrawData");

							// Screenshot and pen-draw packets post no style-7 message; any other
							// in-memory body posts one after it is written.
							if (!isScreenCapture && !isShowStuPenDrawData) {
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putInt(styleKey, 7);
								msg.setData(bundle);
								this.handler.sendMessage(msg);
							}

						} else {
							sendFile(packet.filePath,
									FileSocketHolder.socket);
						}
					}
				} catch (NullPointerException e) {
					// A null socket or packet field ends this drain and leaves the packet at the
					// head of the queue, so it is tried again on the next wake-up.
					e.printStackTrace();
					break;
				}
				// A packet is removed only after its header and body have been written. The queue
				// lock is not held while writing, so a stroke queued meanwhile does not wait.
				synchronized (this.sendQueue) {
					this.sendQueue.remove(0);
				}
			}
		}
	}

	@Override
	public final void interrupt() {
		super.interrupt();
	}

	/**
	 * 发送字节
	 * 
	 * @param filePath
	 *            文件地址
	 * @param socket
	 */
	private void sendFile(String filePath, TcpSocket socket) {
		File f = new File(filePath);
		// A missing file sends no body, although its header has already been written.
		if (f.exists() == false) {
			return;
		}
		int fileSize = (int) f.length();
		int transferedSize = 0;
		FileInputStream fis = null;
		try {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt(styleKey, 5);
			msg.setData(bundle);
			this.handler.sendMessage(msg);
			fis = new FileInputStream(f);
			byte[] buf = new byte[4096];
			// An empty file reads -1 at once, so the loop body and its division by fileSize never
			// run.
			for (int readSize = fis.read(buf); readSize > 0; readSize = fis
					.read(buf)) {
				transferedSize += readSize;
				socket.writeData(buf, 0, readSize);
				msg = new Message();
				bundle = new Bundle();
				bundle.putInt(styleKey, 6);
				// Cumulative percentage: a 10000-byte file sent in 4096-byte reads reports 40,
				// then 81, then 100.
				bundle.putInt(percentKey,
						(int) ((float) transferedSize / fileSize * 100));
				msg.setData(bundle);
				this.handler.sendMessage(msg);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// fis is still null when the file could not be opened, so there is nothing to close.
		if (fis == null) {
			return;
		}
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
