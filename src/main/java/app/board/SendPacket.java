/*
 * Serializable description of one file to send (path or bytes, header and progress); new packets
 * start with sendStyle 3.
 */
package app.board;

import java.io.Serializable;

public final class SendPacket implements Serializable{
	public int sendStyle = 0;
	public int sendProgress = 0;
	public String sendHeader = null;
	public String filePath = null;
	public byte[] fileByte = null;

	public SendPacket() {
		filePath = null;
		fileByte = null;
		sendStyle = 3;
	}
}
