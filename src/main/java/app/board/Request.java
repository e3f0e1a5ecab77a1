package app.board;

import java.nio.ByteBuffer;

/**
 * Base of the codecs (BinaryProtocol, CompactProtocol): reads and writes typed values on a
 * Transport. The struct and message markers that a codec puts nothing on the wire for do nothing
 * here.
 */
public abstract class Request {
	protected Transport transport;

	protected Request(Transport transport) {
		this.transport = transport;
	}

	/** Clears what the codec keeps between values, so the next read or write starts afresh. */
	public void reset() {
	}

	public StandardScheme getScheme() {
		return null;
	}

	public void writeMessageEnd() throws LoadException {
	}

	public void writeStructBegin() throws LoadException {
	}

	public abstract void writeStructEnd() throws LoadException;

	public abstract void writeFieldBegin(ProtocolField field) throws LoadException;

	public abstract void writeFieldStop() throws LoadException;

	public abstract void writeMapBegin(MapHeader map) throws LoadException;

	public abstract void writeListBegin(ByteIntPair list) throws LoadException;

	public abstract void writeI32(int i32) throws LoadException;

	public abstract void writeI64(long i64) throws LoadException;

	public abstract void writeString(String str) throws LoadException;

	public abstract void writeBinary(ByteBuffer bin) throws LoadException;

	public TStruct readStructBegin() throws LoadException {
		return new TStruct("");
	}

	public abstract void readStructEnd() throws LoadException;

	public abstract ProtocolField readFieldBegin() throws LoadException;

	public abstract MapHeader readMapBegin() throws LoadException;

	public abstract ByteIntPair readListBegin() throws LoadException;

	public abstract SetHeader readSetBegin() throws LoadException;

	public abstract boolean readBool() throws LoadException;

	public abstract byte readByte() throws LoadException;

	public abstract short readI16() throws LoadException;

	public abstract int readI32() throws LoadException;

	public abstract long readI64() throws LoadException;

	public abstract double readDouble() throws LoadException;

	public abstract String readString() throws LoadException;

	public abstract ByteBuffer readBinary() throws LoadException;
}
