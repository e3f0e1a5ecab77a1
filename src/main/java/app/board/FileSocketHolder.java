package app.board;

import com.example.project.veldarel.iqclick.socket.TcpSocket;

/**
 * Holds the stream-channel socket (port 16193) of the current class connection.
 */
public final class FileSocketHolder {
	public static TcpSocket socket;

	/** Closes the stream socket and forgets it. */
	public static void closeSocket() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}
}
