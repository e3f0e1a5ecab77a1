/*
 * Runs progress and status messages for a file-receiving socket thread on the thread that owns
 * this Handler. The int under "style" in the message bundle picks the action. Type 3 sets the
 * thread's stop flag. Types 4 and 5 report their type with zero progress, and type 6 reports the
 * bundled "percent". Types 0 to 2 change nothing.
 */
package app.board;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veldarel.android.iqboard.iqclass.server.IqClassSocketServer;

public final class FileRecvHandler extends Handler {

	final IqClassSocketServer.SocketFileThread thread;

	public FileRecvHandler(IqClassSocketServer.SocketFileThread fileThread) {
		super();
		this.thread = fileThread;
	}
	
	@Override  
    public final void handleMessage(Message msg) {  
		super.handleMessage(msg);
		
		Bundle bundle = msg.getData();
		int messageType = bundle.getInt("style");
		switch (messageType) {
			case 0: {
				String fileName = bundle.getString("recvData");
				break;
			}
			case 1:	{
				break;
			}
			case 2:	{
				break;
			}
			case 3: {
				this.thread.threadStop = true;
				break;
			}
			case 4: {
				this.thread.setFileRecvProcess(messageType, 0);
				break;
			}
			case 5:	{
				this.thread.setFileRecvProcess(messageType, 0);
				break;
			}
			// Receiving
			case 6: {
				// A missing "percent" key reads as 0 through Bundle.getInt.
				int percent = bundle.getInt("percent");
				this.thread.setFileRecvProcess(messageType, percent);
				break;
			}
		}
	}  
}
