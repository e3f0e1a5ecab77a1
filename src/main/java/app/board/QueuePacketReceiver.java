/*
 * Rebuilds packet bodies that arrive split over several SendObject broadcasts and hands finished
 * packets to the owning FileSendThread. sendStyle 0 allocates owner.fileBuffer with sendProgress
 * bytes and copies the first chunk, 1 appends a chunk, and 2 appends the last chunk, swaps the
 * whole buffer into the packet, queues it and wakes the thread; 3 queues the packet unchanged. The
 * assembly state lives on the owner, so the chunks of one body must arrive in order and must not
 * interleave with another chunked body.
 */
package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 添加SendPacket至 队列中接受器
 */
final class QueuePacketReceiver extends BroadcastReceiver {

	final FileSendThread owner;

	QueuePacketReceiver(FileSendThread fileSendThread) {
		this.owner = fileSendThread;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action
				.equals("iqclass.server.IqClassSocketServer.SendObject")) {

			SendPacket packet = (SendPacket) intent.getExtras().get(
					action);
			switch (packet.sendStyle) {
			case 0:
				try {
					// With sendProgress 10 and chunks of 4, 4 and 2 bytes, offset runs 4, 8, 10,
					// and the style-2 packet carries all 10 bytes.
					owner.offset = 0;
					owner.fileBuffer = new byte[packet.sendProgress];
					// A chunk that would overrun the buffer makes arraycopy throw before copying;
					// the exception is swallowed, so the chunk is dropped and offset is not moved.
					int packetSize = packet.fileByte.length;
					System.arraycopy(packet.fileByte, 0, owner.fileBuffer,
							owner.offset, packetSize);
					owner.offset += packetSize;
				} catch (ArrayIndexOutOfBoundsException e) {

				}
				break;
			case 1:
				try {
					int packetSize = packet.fileByte.length;
					System.arraycopy(packet.fileByte, 0, owner.fileBuffer,
							owner.offset, packetSize);
					owner.offset += packetSize;

				} catch (ArrayIndexOutOfBoundsException e) {

				}
				break;
			case 2:
				try {
					int packetSize = packet.fileByte.length;
					System.arraycopy(packet.fileByte, 0, owner.fileBuffer,
							owner.offset, packetSize);
					owner.offset += packetSize;
					packet.fileByte = owner.fileBuffer;

					synchronized (this.owner.sendQueue) {

						owner.sendQueue.add(packet);
					}
					// interrupt() is the wake-up signal that pulls run() out of its wait().
					this.owner.interrupt();
				} catch (ArrayIndexOutOfBoundsException e) {

				}
				break;
			case 3:
				try {

					synchronized (this.owner.sendQueue) {
						owner.sendQueue.add(packet);

					}
					this.owner.interrupt();

				} catch (ArrayIndexOutOfBoundsException e) {

				}

				break;
			default:
				break;
			}
		}
	}

}
