package app.board;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class CompactProtocol extends Request {
  private static final TStruct EMPTY_STRUCT = new TStruct("");
  private static final ProtocolField EMPTY_FIELD = new ProtocolField("", (byte)0, (short)0);

  private static final byte[] TYPE_MAP = new byte[16];
  static {
    TYPE_MAP[0] = 0;
    TYPE_MAP[2] = 1;        // BOOLEAN_TRUE
    TYPE_MAP[3] = 3;        // BYTE
    TYPE_MAP[6] = 4;        // I16
    TYPE_MAP[8] = 5;        // I32
    TYPE_MAP[10] = 6;       // I64
    TYPE_MAP[4] = 7;        // DOUBLE
    TYPE_MAP[11] = 8;       // BINARY
    TYPE_MAP[15] = 9;       // LIST
    TYPE_MAP[14] = 10;      // SET
    TYPE_MAP[13] = 11;      // MAP
    TYPE_MAP[12] = 12;      // STRUCT
  }

  // Factory

  /**
   * Factory
   */
  public static final class Factory implements ProtocolFactory {
    private final long maxLength;

    public Factory() {
      this.maxLength = -1;
    }

    @Override
    public final Request getProtocol(Transport transport) {
      return new CompactProtocol(transport, this.maxLength);
    }
  }

  private ShortStack fieldIdStack = new ShortStack(15); // Field ids saved for enclosing structs
  private short lastFieldId = 0;

  private ProtocolField pendingBoolField = null;
  private Boolean pendingBool = null;

  /**
   * Constructor
   */
  public CompactProtocol(final Transport transport, final long max) {
    super(transport);
    this.maxLength = max;
  }

  @Override
  public final void reset() {
    fieldIdStack.top = -1;
    lastFieldId = 0;
  }

  // WRITE METHODS

  /**
   * Write a struct begin. This doesn't put anything on the wire; it saves the
   * last field id so the field id deltas restart inside the struct.
   */
  @Override
  public final void writeStructBegin() {
    fieldIdStack.push(lastFieldId);
    lastFieldId = 0;
  }

  /**
   * Write a struct end, restoring the field id of the enclosing struct.
   */
  @Override
  public final void writeStructEnd() {
    lastFieldId = fieldIdStack.values[fieldIdStack.top--];
  }

  /**
   * Write a field header containing the field id and field type. If the
   * difference between the current field id and the last one is small (<= 15),
   * then the field id will be encoded in the 4 MSB bits of the type byte. Otherwise,
   * the field type byte will be followed by a zigzag varint.
   * Boolean fields are only remembered here; writeBool writes their header with the value.
   */
  @Override
  public final void writeFieldBegin(ProtocolField field) throws TransportException {
    if (field.type == 2) {
      pendingBoolField = field;
      return;
    }
    byte typeToWrite = TYPE_MAP[field.type];
    if (field.fieldId > lastFieldId && field.fieldId - lastFieldId <= 15) {
      writeByte((byte) ((field.fieldId - lastFieldId) << 4 | typeToWrite));
    } else {
      writeByte(typeToWrite);
      writeVarint32((field.fieldId << 1) ^ (field.fieldId >> 31));
    }
    lastFieldId = field.fieldId;
  }

  /**
   * Write a boolean. A boolean field's header, saved by writeFieldBegin, is written now with the
   * value in its type nibble: 1 for true, 2 for false. Any other boolean is that one byte.
   */
  public final void writeBool(boolean b) throws TransportException {
    byte type = b ? (byte) 1 : (byte) 2;
    ProtocolField field = pendingBoolField;
    if (field == null) {
      writeByte(type);
      return;
    }
    pendingBoolField = null;
    if (field.fieldId > lastFieldId && field.fieldId - lastFieldId <= 15) {
      writeByte((byte) ((field.fieldId - lastFieldId) << 4 | type));
    } else {
      writeByte(type);
      writeVarint32((field.fieldId << 1) ^ (field.fieldId >> 31));
    }
    lastFieldId = field.fieldId;
  }

  @Override
  public final void writeFieldStop() throws TransportException {
    writeByte((byte) 0);
  }

  /**
   * Write a map header. If the map is empty, omit the key and value type
   * headers, as we don't need any additional information.
   */
  @Override
  public final void writeMapBegin(MapHeader map) throws TransportException {
    if (map.size == 0) {
      writeByte((byte) 0);
      return;
    }
    writeVarint32(map.size);
    writeByte((byte) (TYPE_MAP[map.keyType] << 4 | TYPE_MAP[map.valueType]));
  }

  /**
   * Write a list header. Sizes up to 14 are packed into the type byte.
   */
  @Override
  public final void writeListBegin(ByteIntPair list) throws TransportException {
    if (list.code <= 14) {
      writeByte((byte) (list.code << 4 | TYPE_MAP[list.status]));
      return;
    }
    writeByte((byte) (TYPE_MAP[list.status] | 0xf0));
    writeVarint32(list.code);
  }

  /**
   * Write an i32 as a zigzag varint.
   */
  @Override
  public final void writeI32(int i32) throws TransportException {
    writeVarint32((i32 << 1) ^ (i32 >> 31));
  }

  /**
   * Write an i64 as a zigzag varint.
   */
  @Override
  public final void writeI64(long i64) throws TransportException {
    long n = (i64 << 1) ^ (i64 >> 63);
    int idx = 0;
    while ((n & ~0x7FL) != 0)
    {
      varint64Buf[idx++] = (byte) ((n & 0x7F) | 0x80);
      n >>>= 7;
    }
    varint64Buf[idx++] = (byte) n;
    transport.write(varint64Buf, 0, idx);
  }

  /**
   * Write a string as its UTF-8 length followed by its UTF-8 bytes.
   */
  @Override
  public final void writeString(String str) throws LoadException {
    try {
      byte[] bytes = str.getBytes("UTF-8");
      int length = bytes.length;
      writeVarint32(length);
      transport.write(bytes, 0, length);
    } catch (UnsupportedEncodingException e) {
      throw new LoadException("UTF-8 not supported!");
    }
  }

  /**
   * Write the remaining bytes of a buffer, preceded by their length.
   */
  @Override
  public final void writeBinary(ByteBuffer bin) throws TransportException {
    int length = bin.limit() - bin.position();
    byte[] bytes = bin.array();
    int offset = bin.position() + bin.arrayOffset();
    writeVarint32(length);
    transport.write(bytes, offset, length);
  }

  byte[] varint32Buf = new byte[5];
  byte[] varint64Buf = new byte[10];

  /**
   * Write an i32 as a varint. Results in 1-5 bytes on the wire.
   */
  private void writeVarint32(int n) throws TransportException {
    int idx = 0;

    while (true) {
      if ((n & ~0x7F) == 0)
      {
        varint32Buf[idx++] = (byte) n;
        break;
      }
      else
      {
        varint32Buf[idx++] = (byte) ((n & 0x7F) | 0x80);
        n >>>= 7;
      }
    }

    transport.write(varint32Buf, 0, idx);
  }

  private byte[] singleByte = new byte[1];
  final void writeByte(final byte b) throws TransportException {
    singleByte[0] = b;
    transport.write(singleByte, 0, singleByte.length);
  }

  // READ METHODS

  /**
   * Read a struct begin. There's nothing on the wire for this; the last field
   * id is saved so the delta computation restarts inside the struct.
   */
  @Override
  public final TStruct readStructBegin() {
    fieldIdStack.push(lastFieldId);
    lastFieldId = 0;
    return EMPTY_STRUCT;
  }

  /**
   * Read a struct end, restoring the field id of the enclosing struct.
   */
  @Override
  public final void readStructEnd() {
    lastFieldId = fieldIdStack.values[fieldIdStack.top--];
  }

  /**
   * Read a field header off the wire.
   */
  @Override
  public final ProtocolField readFieldBegin() throws ProtocolException, TransportException {
    byte type = readByte();
    if (type == 0) {
      return EMPTY_FIELD;
    }
    short modifier = (short) ((type & 0xf0) >> 4);
    short fieldId;
    if (modifier == 0) {
      fieldId = readI16();
    } else {
      fieldId = (short) (lastFieldId + modifier);
    }
    ProtocolField field = new ProtocolField("", fromCompactType((byte) (type & 0xf)), fieldId);
    // A boolean field carries its value in the type nibble: 1 is true, 2 is false.
    int compactType = type & 0xf;
    if (compactType == 1 || compactType == 2) {
      pendingBool = compactType == 1 ? Boolean.TRUE : Boolean.FALSE;
    }
    lastFieldId = field.fieldId;
    return field;
  }

  /**
   * Read a map header off the wire. If the size is zero, skip reading the key
   * and value type.
   */
  @Override
  public final MapHeader readMapBegin() throws ProtocolException, TransportException {
    int size = readVarint32();
    if (size < 0) {
      throw new ProtocolException("Negative length: " + size);
    }
    byte keyAndValueType;
    if (size == 0) {
      keyAndValueType = 0;
    } else {
      keyAndValueType = readByte();
    }
    return new MapHeader(fromCompactType((byte) (keyAndValueType >> 4)),
                         fromCompactType((byte) (keyAndValueType & 0xf)), size);
  }

  /**
   * Read a list header off the wire. If the list size is 0-14, the size will
   * be packed into the element type header. If it's a longer list, the 4 MSB
   * of the element type header will be 0xF, and a varint will follow with the
   * true size.
   */
  @Override
  public final ByteIntPair readListBegin() throws ProtocolException, TransportException {
    byte sizeAndType = readByte();
    int packedSize = sizeAndType >> 4 & 0xf;
    int size = packedSize == 15 ? readVarint32() : packedSize;
    if (size < 0) {
      throw new ProtocolException("Negative length: " + size);
    }
    byte type = fromCompactType(sizeAndType);
    return new ByteIntPair(type, size);
  }

  /**
   * Read a set header off the wire; it is encoded like a list header.
   */
  @Override
  public final SetHeader readSetBegin() throws ProtocolException, TransportException {
    return new SetHeader(readListBegin());
  }

  /**
   * Read a boolean off the wire. If this is a boolean field, the value was
   * already read during readFieldBegin, so the stored value is consumed.
   * Otherwise, read a byte.
   */
  @Override
  public final boolean readBool() throws TransportException {
    if (pendingBool != null) {
      boolean result = pendingBool;
      pendingBool = null;
      return result;
    }
    return readByte() == 1;
  }

  /**
   * Read a single byte off the wire. Nothing interesting here.
   */
  byte[] readBuf = new byte[1];
  @Override
  public final byte readByte() throws TransportException {
    if (transport.bytesRemaining() > 0)
    {
      byte b = transport.getBuffer()[transport.getBufferPosition()];
      transport.consumeBuffer(1);
      return b;
    }
    transport.readAll(readBuf, 1);
    return readBuf[0];
  }

  /**
   * Read an i16 from the wire as a zigzag varint.
   */
  @Override
  public final short readI16() throws TransportException {
    int n = readVarint32();
    return (short) ((n >>> 1) ^ -(n & 1));
  }

  /**
   * Read an i32 from the wire as a zigzag varint.
   */
  @Override
  public final int readI32() throws TransportException {
    int n = readVarint32();
    return (n >>> 1) ^ -(n & 1);
  }

  /**
   * Read an i64 from the wire as a zigzag varint.
   */
  @Override
  public final long readI64() throws TransportException {
    long n = 0;
    long b;
    int idx = 0;
    int shift = 0;

    // If we have a buffer, read directly from it
    if (transport.bytesRemaining() >= 10)
    {
      byte[] buf = transport.getBuffer();
      int pos = transport.getBufferPosition();

      do
      {
        b = (long)buf[pos+idx];
        n |= (b & 0x7f) << shift;
        shift += 7;
        idx++;
      }
      while ((b & 0x80) == 0x80);

      transport.consumeBuffer(idx);
    }
    else
    {
      do
      {
        b = (long)readByte();
        n |= (b & 0x7f) << shift;
        shift += 7;
      }
      while ((b & 0x80) == 0x80);
    }

    // convert from zigzag
    return (n >>> 1) ^ -(n & 1);
  }

  /**
   * No magic here - just read a little-endian double off the wire.
   */
  @Override
  public final double readDouble() throws TransportException {
    byte[] buf = new byte[8];
    transport.readAll(buf, 8);
    return Double.longBitsToDouble((((long)buf[7] & 0xffL) << 56) |
                                   (((long)buf[6] & 0xffL) << 48) |
                                   (((long)buf[5] & 0xffL) << 40) |
                                   (((long)buf[4] & 0xffL) << 32) |
                                   (((long)buf[3] & 0xffL) << 24) |
                                   (((long)buf[2] & 0xffL) << 16) |
                                   (((long)buf[1] & 0xffL) << 8) |
                                   (((long)buf[0] & 0xffL)));
  }

  /**
   * Reads a length-prefixed byte sequence and UTF-8 decodes it.
   */
  @Override
  public final String readString() throws LoadException {
    int length = readVarint32();
    checkLength(length);

    if (length == 0) {
      return "";
    }

    try {
      if (transport.bytesRemaining() >= length) {
        byte[] buf = transport.getBuffer();
        int pos = transport.getBufferPosition();
        String str = new String(buf, pos, length, "UTF-8");
        transport.consumeBuffer(length);
        return str;
      }
      byte[] buf;
      if (length == 0) {
        buf = new byte[0];
      } else {
        buf = readBytes(length);
      }
      return new String(buf, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new LoadException("UTF-8 not supported!");
    }
  }

  /**
   * Read a byte[] from the wire.
   */
  @Override
  public final ByteBuffer readBinary() throws ProtocolException, TransportException {
    int length = readVarint32();
    checkLength(length);
    if (length == 0) {
      return ByteBuffer.wrap(new byte[0]);
    }
    byte[] buf = readBytes(length);
    return ByteBuffer.wrap(buf);
  }

  /**
   * Read the given number of bytes, growing the result only as data arrives.
   */
  private byte[] readBytes(final int length) throws TransportException {
    byte[] chunk = new byte[Math.min(length, 8192)];
    byte[] buf = new byte[chunk.length];
    int filled = 0;
    while (filled < length) {
      int n = Math.min(chunk.length, length - filled);
      transport.readAll(chunk, n);
      if (filled + n > buf.length) {
        buf = Arrays.copyOf(buf, (int) Math.min((long) length, Math.max((long) buf.length * 2, (long) filled + n)));
      }
      System.arraycopy(chunk, 0, buf, filled, n);
      filled += n;
    }
    return buf;
  }

  /**
   * Converts a compact type nibble into a field type byte. If it's a
   * type we don't recognize, throw a ProtocolException.
   */
  private static byte fromCompactType(final byte type)
  throws ProtocolException {
    final byte ctype = (byte)(type & 0xf);
    switch (ctype) {
      case 0x00:  // STOP
        return 0;
      case 0x01:  // TRUE
      case 0x02:  // FALSE
        return 2;
      case 0x03:  // BYTE
        return 3;
      case 0x04:  // I16
        return 6;
      case 0x05:  // I32
        return 8;
      case 0x06:  // I64
        return 10;
      case 0x07:  // DOUBLE
        return 4;
      case 0x08:  // BINARY
        return 11;
      case 0x09:  // LIST
        return 15;
      case 0x0A:  // SET
        return 14;
      case 0x0B:  // MAP
        return 13;
      case 0x0C:  // STRUCT
        return 12;
      default:
        throw new ProtocolException("don't know what type: " + ctype);
    }
  }
  private final long maxLength;
  private void checkLength(final int length)
  throws ProtocolException {
    if (length < 0) {
      throw new ProtocolException("Negative length: " + length);
    }
    if (maxLength != -1 && length > maxLength) {
      throw new ProtocolException("Length exceeded max allowed: " + length);
    }
  }

  /**
   * Read an unsigned, base-128, little-endian variable-length int.
   */
  private int readVarint32() throws TransportException {
    int n = 0;
    int b;
    int idx = 0;
    int shift = 0;

    // If we have a buffer, read directly from it
    if (transport.bytesRemaining() >= 5)
    {
      byte[] buf = transport.getBuffer();
      int pos = transport.getBufferPosition();

      do
      {
        b = buf[pos+idx];
        n |= (b & 0x7f) << shift;
        shift += 7;
        idx++;
      }
      while ((b & 0x80) == 0x80);

      transport.consumeBuffer(idx);

      return n;
    }

    // Read one byte at a time
    do
    {
      b = readByte();
      n |= (b & 0x7f) << shift;
      shift += 7;
    }
    while ((b & 0x80) == 0x80);

    return n;
  }
}
