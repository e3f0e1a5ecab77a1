/*
 * Encodes and decodes values in a big-endian binary layout over a Transport: fixed-width integers,
 * UTF-8 strings and byte blobs with a length prefix, and one-byte type headers for fields, maps,
 * lists and sets. Each write fills a reused scratch array and hands it to transport.write. Each
 * read first takes bytes straight from the transport's buffer when enough remain, advancing it
 * with consumeBuffer. Otherwise it blocks in readAll, filling a reused read array. An optional
 * byte budget set by setReadLength is drawn down by the reads that go through checkReadLength, and
 * BinaryProtocolFactory builds one instance per transport.
 */
package app.board;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class BinaryProtocol extends Request {
	/**
	 * Bytes still allowed to be read while lengthLimited is true; checkReadLength subtracts from
	 * it, and only setReadLength refills it.
	 */
	protected int readLength;
	protected boolean lengthLimited;
	protected boolean strictRead;
	protected boolean strictWrite;
	/**
	 * One scheme object shared by every instance and returned by getScheme.
	 */
	private static final StandardScheme scheme = new StandardScheme();
	/**
	 * Targets for the slow read path, sized for 1, 2, 4 and 8 byte values and reused so
	 * fixed-width reads allocate nothing.
	 */
	private byte[] readBuf1;
	private byte[] readBuf2;
	private byte[] readBuf4;
	private byte[] readBuf8;
	/**
	 * Output buffers reused by writes of the matching width; each write passes offset 0 and the
	 * array's full length to transport.write.
	 */
	private byte[] scratch1;
	private byte[] scratch2;
	private byte[] scratch4;
	private byte[] scratch8;
	
	public final static class BinaryProtocolFactory implements ProtocolFactory
	{
		protected int readLength;
		protected boolean strictRead;
		protected boolean strictWrite;
		public BinaryProtocolFactory() {
			this(false, true);
		}
		
		private BinaryProtocolFactory(boolean strictRead, boolean strictWrite) {
			this(false, true, 0);
		}
		
		private BinaryProtocolFactory(boolean strictRead, boolean strictWrite, int readLength) {
			this.strictRead = false;
			this.strictWrite = true;
			this.readLength = 0;
		}
		
		@Override
		public final Request getProtocol(final Transport transport) {
			final BinaryProtocol binaryProtocol = new BinaryProtocol(transport, this.strictRead, this.strictWrite);
			// A readLength of 0 means no budget: setReadLength is skipped and the new protocol
			// reads without a limit.
			if (this.readLength != 0) {
				binaryProtocol.setReadLength(this.readLength);
			}
			return binaryProtocol;
		}
	}
	
	public BinaryProtocol(final Transport trans, final boolean strictRead, final boolean strictWrite) {
		super(trans);
		this.lengthLimited = false;
		this.strictRead = false;
		this.strictWrite = true;
		this.readBuf1 = new byte[1];
		this.readBuf2 = new byte[2];
		this.readBuf4 = new byte[4];
		this.readBuf8 = new byte[8];
		this.scratch1 = new byte[1];
		this.scratch2 = new byte[2];
		this.scratch4 = new byte[4];
		this.scratch8 = new byte[8];
		this.strictRead = strictRead;
		this.strictWrite = strictWrite;
	}
	
	@Override
	public final StandardScheme getScheme() {
		return BinaryProtocol.scheme;
	}
	
	/**
	 * Message and struct ends write nothing; inside a struct the end is marked by the zero byte
	 * from writeFieldStop.
	 */
	@Override
	public final void writeMessageEnd() {
	}
	
	@Override
	public final void writeStructEnd() {
	}
	
	/**
	 * Writes three bytes, the type and then fieldId high byte first; fieldId 300 (0x012C) goes out
	 * as 0x01, 0x2C.
	 */
	@Override
	public final void writeFieldBegin(final ProtocolField field) throws TransportException {
		this.scratch1[0] = field.type;
		this.transport.write(this.scratch1, 0, 1);
		this.scratch2[0] = (byte)(field.fieldId >> 8 & 0xFF);
		this.scratch2[1] = (byte)(field.fieldId >> 0 & 0xFF);
		this.transport.write(this.scratch2, 0, 2);
	}
	
	/**
	 * A type byte of 0 is the stop marker; readFieldBegin sees it and reads no id after it.
	 */
	@Override
	public final void writeFieldStop() throws TransportException {
		this.scratch1[0] = 0;
		this.transport.write(this.scratch1, 0, 1);
	}
	
	/**
	 * Six bytes: key type, value type, then the size as a 4-byte big-endian int.
	 */
	@Override
	public final void writeMapBegin(final MapHeader map) throws TransportException {
		this.scratch1[0] = map.keyType;
		this.transport.write(this.scratch1, 0, 1);
		this.scratch1[0] = map.valueType;
		this.transport.write(this.scratch1, 0, 1);
		this.writeI32(map.size);
	}
	
	/**
	 * Five bytes: the status byte as the element header, then code as a 4-byte int; readListBegin
	 * and readSetBegin read this same layout.
	 */
	@Override
	public final void writeListBegin(final ByteIntPair list) throws TransportException {
		this.scratch1[0] = list.status;
		this.transport.write(this.scratch1, 0, 1);
		this.writeI32(list.code);
	}
	
	@Override
	public final void writeI32(final int i32) throws TransportException {
		// Shifting then masking takes each byte from most to least significant; 0x0A0B0C0D is sent
		// as 0A 0B 0C 0D.
		this.scratch4[0] = (byte)(i32 >> 24 & 0xFF);
		this.scratch4[1] = (byte)(i32 >> 16 & 0xFF);
		this.scratch4[2] = (byte)(i32 >> 8 & 0xFF);
		this.scratch4[3] = (byte)(i32 >> 0 & 0xFF);
		this.transport.write(this.scratch4, 0, 4);
	}
	
	@Override
	public final void writeI64(final long i64) throws TransportException {
		this.scratch8[0] = (byte)(i64 >> 56 & 255L);
		this.scratch8[1] = (byte)(i64 >> 48 & 255L);
		this.scratch8[2] = (byte)(i64 >> 40 & 255L);
		this.scratch8[3] = (byte)(i64 >> 32 & 255L);
		this.scratch8[4] = (byte)(i64 >> 24 & 255L);
		this.scratch8[5] = (byte)(i64 >> 16 & 255L);
		this.scratch8[6] = (byte)(i64 >> 8 & 255L);
		this.scratch8[7] = (byte)(i64 >> 0 & 255L);
		this.transport.write(this.scratch8, 0, 8);
	}
	
	@Override
	public final void writeString(final String str) throws LoadException {
		try {
			// The prefix counts UTF-8 bytes, not chars: "é" is one char but gets prefix 2.
			final byte[] bytes = str.getBytes("UTF-8");
			this.writeI32(bytes.length);
			this.transport.write(bytes, 0, bytes.length);
		}
		catch (UnsupportedEncodingException ex) {
			throw new LoadException("JVM DOES NOT SUPPORT UTF-8");
		}
	}
	
	@Override
	public final void writeBinary(final ByteBuffer bin) throws TransportException {
		// Sends only the bytes from position to limit and leaves the position where it is;
		// position 3 and limit 10 give prefix 7. array() needs a heap buffer that is not
		// read-only, and arrayOffset maps the position onto the backing array.
		final int i = bin.limit() - bin.position();
		this.writeI32(i);
		this.transport.write(bin.array(), bin.position() + bin.arrayOffset(), i);
	}
	
	@Override
	public final void readStructEnd() {
	}
	
	@Override
	public final ProtocolField readFieldBegin() throws ProtocolException, TransportException {
		final byte type = this.readByte();
		short fieldId = 0;
		// A zero type is the stop marker and carries no id, so fieldId stays 0; field names are
		// not on the wire and come back as an empty string.
		if (type != 0) {
			fieldId = this.readI16();
		}
		return new ProtocolField("", type, fieldId);
	}
	
	@Override
	public final MapHeader readMapBegin() throws ProtocolException, TransportException {
		// Java evaluates arguments left to right, so the bytes are taken in written order: key
		// type, value type, size.
		return new MapHeader(this.readByte(), this.readByte(), this.readI32());
	}
	
	@Override
	public final ByteIntPair readListBegin() throws ProtocolException, TransportException {
		return new ByteIntPair(this.readByte(), this.readI32());
	}
	
	@Override
	public final SetHeader readSetBegin() throws ProtocolException, TransportException {
		return new SetHeader(this.readByte(), this.readI32());
	}
	
	@Override
	public final boolean readBool() throws ProtocolException, TransportException {
		// Only the byte 1 reads as true; 0, 2 or any other value reads as false.
		return this.readByte() == 1;
	}
	
	@Override
	public final byte readByte() throws ProtocolException, TransportException {
		// Fast path: the byte is taken from the transport's buffer, which is then advanced, with
		// no checkReadLength call, so bytes read this way are not charged to the budget; readI16,
		// readI32 and readI64 behave the same.
		if (this.transport.bytesRemaining() > 0) {
			final byte b = this.transport.getBuffer()[this.transport.getBufferPosition()];
			this.transport.consumeBuffer(1);
			return b;
		}
		final byte[] buf = this.readBuf1;
		final int n = 1;
		this.checkReadLength(1);
		this.transport.readAll(buf, n);
		return this.readBuf1[0];
	}
	
	@Override
	public final short readI16() throws ProtocolException, TransportException {
		byte[] buf;
		int i = 0;
		if (this.transport.bytesRemaining() >= 2) {
			buf = this.transport.getBuffer();
			i = this.transport.getBufferPosition();
			this.transport.consumeBuffer(2);
		}
		else {
			buf = this.readBuf2;
			final int n = 2;
			this.checkReadLength(2);
			this.transport.readAll(buf, n);
		}
		// Masking with 0xFF stops sign extension: bytes 0xFF 0x01 give 0xFF01, which the cast
		// turns into -255. On the slow path i stays 0 because readAll fills readBuf2 from its
		// start.
		return (short)(((buf[i] & 0xFF) << 8) | (buf[i + 1] & 0xFF));
	}
	
	@Override
	public final int readI32() throws ProtocolException, TransportException {
		byte[] buf;
		int i = 0;
		if (this.transport.bytesRemaining() >= 4) {
			buf = this.transport.getBuffer();
			i = this.transport.getBufferPosition();
			this.transport.consumeBuffer(4);
		}
		else {
			buf = this.readBuf4;
			final int n = 4;
			this.checkReadLength(4);
			this.transport.readAll(buf, n);
		}
		return (buf[i] & 0xFF) << 24 | (buf[i + 1] & 0xFF) << 16 | (buf[i + 2] & 0xFF) << 8 | (buf[i + 3] & 0xFF);
	}
	
	@Override
	public final long readI64() throws ProtocolException, TransportException {
		byte[] buf;
		int i = 0;
		if (this.transport.bytesRemaining() >= 8) {
			buf = this.transport.getBuffer();
			i = this.transport.getBufferPosition();
			this.transport.consumeBuffer(8);
		}
		else {
			buf = this.readBuf8;
			final int n = 8;
			this.checkReadLength(8);
			this.transport.readAll(buf, n);
		}
		// Each byte is widened to long before shifting; an int shifted by 56 would use only the
		// low five bits of the count and move by 24.
		return (long)(buf[i] & 0xFF) << 56 | (long)((buf[i + 1] & 0xFF)) << 48 | (long)((buf[i + 2] & 0xFF)) << 40 | (long)((buf[i + 3] & 0xFF)) << 32 | (long)((buf[i + 4] & 0xFF)) << 24 | (long)((buf[i + 5] & 0xFF)) << 16 | (long)((buf[i + 6] & 0xFF)) << 8 | (long)((buf[i + 7] & 0xFF)) << 0;
	}
	
	@Override
	public final double readDouble() throws ProtocolException, TransportException {
		// The 8 bytes are the IEEE 754 bit pattern of the double, read as a big-endian long.
		return Double.longBitsToDouble(this.readI64());
	}
	
	@Override
	public final String readString() throws LoadException {
		final int size = this.readI32();
		// A negative size also passes this test and is then rejected by checkReadLength. When the
		// whole string is buffered it is decoded in place from the transport's buffer without a
		// copy.
		if (this.transport.bytesRemaining() >= size) {
			this.checkReadLength(size);
			try {
				final String str = new String(this.transport.getBuffer(), this.transport.getBufferPosition(), size, "UTF-8");
				this.transport.consumeBuffer(size);
				return str;
			}
			catch (UnsupportedEncodingException ex) {
				throw new LoadException("JVM DOES NOT SUPPORT UTF-8");
			}
		}
		// Otherwise the bytes come through readAll into a fresh array of exactly size bytes.
		return this.readStringBody(size);
	}
	
	private String readStringBody(final int size) throws LoadException {
		try {
			this.checkReadLength(size);
			final byte[] buf = new byte[size];
			this.transport.readAll(buf, size);
			return new String(buf, "UTF-8");
		}
		catch (UnsupportedEncodingException ex) {
			throw new LoadException("JVM DOES NOT SUPPORT UTF-8");
		}
	}
	
	@Override
	public final ByteBuffer readBinary() throws ProtocolException, TransportException {
		final int size = this.readI32();
		this.checkReadLength(size);
		if (this.transport.bytesRemaining() >= size) {
			// The fast-path result shares storage with the transport's buffer instead of copying:
			// its position is the buffer offset and its limit offset + size, so callers must read
			// from position to limit, not from 0.
			final ByteBuffer bb = ByteBuffer.wrap(this.transport.getBuffer(), this.transport.getBufferPosition(), size);
			this.transport.consumeBuffer(size);
			return bb;
		}
		final byte[] buf = new byte[size];
		this.transport.readAll(buf, size);
		return ByteBuffer.wrap(buf);
	}
	
	/**
	 * Turns the budget on; it then counts down across all later counted reads of this instance
	 * until set again.
	 */
	public final void setReadLength(final int readLength) {
		this.readLength = readLength;
		this.lengthLimited = true;
	}
	
	// Rejects negative sizes and, once a limit is set, counts reads against it.
	private void checkReadLength(final int length) throws ProtocolException {
		if (length < 0) {
			throw new ProtocolException("Negative length: " + length);
		}
		if (this.lengthLimited) {
			// Worked case: with limit 10, a 4-byte counted read leaves 6, then an 8-byte string
			// makes it -2 and throws; the count stays negative, so every further counted read
			// throws too.
			this.readLength -= length;
			if (this.readLength < 0) {
				throw new ProtocolException("Message length exceeded: " + length);
			}
		}
	}
}
