package app.board;

/**
 * Byte source and sink under a codec. A transport that holds its bytes in an array exposes it
 * through getBuffer, so the codecs can read values in place; the others report -1 remaining.
 */
public abstract class Transport {
	public abstract void write(byte[] buf, int off, int len) throws TransportException;

	/** Fills buf[0..len) or throws when the bytes are not there. */
	public abstract void readAll(byte[] buf, int len) throws TransportException;

	public byte[] getBuffer() {
		return null;
	}

	public int getBufferPosition() {
		return 0;
	}

	public int bytesRemaining() {
		return -1;
	}

	public void consumeBuffer(int len) {
	}
}
