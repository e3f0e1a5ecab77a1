/*
 * Bytes written here are read back in the same order. Each read or consume moves position forward,
 * and bytesRemaining is the gap up to limit.
 */
package app.board;

/**
 * Transport over a byte array: reads run from position to limit, and writes append at limit,
 * growing the array.
 */
public final class ParseBuffer extends Transport {
	public byte[] data;
	public int position;
	public int limit;

	@Override
	public void write(byte[] buf, int off, int len) {
		if (data == null || limit + len > data.length) {
			// Grows to twice the needed length, but at least 64 bytes. For example, limit 40 plus
			// len 30 gives a 140-byte array, and only bytes 0 to limit-1 are copied over.
			byte[] grown = new byte[Math.max(64, 2 * (limit + len))];
			if (data != null) {
				System.arraycopy(data, 0, grown, 0, limit);
			}
			data = grown;
		}
		System.arraycopy(buf, off, data, limit, len);
		limit += len;
	}

	@Override
	public void readAll(byte[] buf, int len) throws TransportException {
		// A short read throws before any copy, so position stays where it was.
		if (limit - position < len) {
			throw new TransportException("Not enough bytes: " + len + " wanted, " + (limit - position) + " left");
		}
		System.arraycopy(data, position, buf, 0, len);
		position += len;
	}

	@Override
	public byte[] getBuffer() {
		return data;
	}

	@Override
	public int getBufferPosition() {
		return position;
	}

	@Override
	public int bytesRemaining() {
		return limit - position;
	}

	@Override
	public void consumeBuffer(int len) {
		position += len;
	}
}
