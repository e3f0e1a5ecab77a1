package app.board;

import java.io.Serializable;

/**
 * One piece of data received from the class server, handed from IqClassSocketServer to the
 * screens in a broadcast. Pieces above 256 KB come in chunks: chunkStyle 0 first, 1 middle, 2
 * last; 3 is data sent whole.
 */
public final class FileChunk implements Serializable {
	/** The command that announced the data. */
	public String recvData;
	public String filePath;
	/** Total size of the data in bytes. */
	public int dataLength;
	public int dataType;
	public int x;
	public int y;
	public int sendFlag;
	public int chunkStyle;
	public byte[] fileByte;
}
