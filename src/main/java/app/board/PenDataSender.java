package app.board;

import com.example.project.veldarel.iqclick.socket.TcpSocket;

final class PenDataSender extends Thread {
	final MultiSelectDialog owner;

	PenDataSender(MultiSelectDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void run() {
		super.run();
		// Holding the socket lock for the whole loop keeps other writers that lock the same socket
		// from interleaving. Each item is sent as "#P#ANDROID_T_PC_DisStuPenDrawData@<studentId>@2"
		// when pending and "@1" otherwise.
		synchronized (TcpSocket.tcpSocket) {
			int count = StudentPushHandler.items.size();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < count; i++) {
				sb.delete(0, sb.length());
				sb.append("#");
				sb.append("P");
				sb.append("#");
				sb.append("ANDROID_T_PC_DisStuPenDrawData");
				sb.append("@");
				sb.append(StudentPushHandler.items.get(i).studentId);
				sb.append("@");
				if (StudentPushHandler.items.get(i).pending) {
					sb.append(2);
				} else {
					sb.append(1);
				}
				TcpSocket.tcpSocket.writeData(sb.toString());
			}
		}
	}
}
