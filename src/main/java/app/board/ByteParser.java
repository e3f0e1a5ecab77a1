/*
 * Decodes a byte array by pointing the shared buffer at all of it and handing the decoder to the
 * listener's onEnd. The buffer reference is dropped and the decoder is reset even if decoding
 * throws, so calls must not overlap.
 */
package app.board;

public final class ByteParser
{
  private final ParseBuffer buffer = new ParseBuffer();
  private final Request decoder;

  public ByteParser()
  {
    this(new CompactProtocol.Factory());
  }

  public ByteParser(ProtocolFactory factory) {
    decoder = factory.getProtocol(buffer);
  }

  public final void parse(Listener proc, byte[] data) throws LoadException {
    try {
      ParseBuffer buf = buffer;
      int size = data.length;
      int off = 0;
      buf.data = data;
      buf.position = off;
      buf.limit = (off + size);

      proc.onEnd(decoder);
    } finally {
      buffer.data = null;

      decoder.reset();
    }
  }
}
