/*
 * Drives a once-per-second countdown over a shared seconds counter; at zero it stops the timer,
 * clears the tip flag, reports the seat over TCP as "#P#ANDROID_S_PC_ReturnBlackScreen@<seatId>"
 * and signals the popup's timeout.
 */
package app.board;

import com.example.project.veldarel.iqclick.socket.TcpSocket;

final class BlackScreenTicker implements Runnable {
	final DrawingDialog.DismissTimer timer;

	BlackScreenTicker(DrawingDialog.DismissTimer timer) {
		this.timer = timer;
	}

	@Override
	public final void run() {
		timer.handler.postDelayed(timer.task, 1000L);

		if (timer.running) {
			if (DrawingDialog.remainingSeconds > 0) {
				DrawingDialog.remainingSeconds--;
			}
			if (DrawingDialog.remainingSeconds == 0) {
				timer.running = false;
				SessionState.tipEnabled = false;
				StringBuffer buf = new StringBuffer();
				buf.append("#");
				buf.append("P");
				buf.append("#");
				buf.append("ANDROID_S_PC_ReturnBlackScreen");
				buf.append("@");
				buf.append(SessionState.seatId);
				TcpSocket.writeTcpData(buf.toString());
				// Cancels the repost queued at the top of this run, which ends the repeating tick.
				timer.handler.removeCallbacks(timer.task);
				timer.popup.onTimeout();
			}
		}
	}
}
