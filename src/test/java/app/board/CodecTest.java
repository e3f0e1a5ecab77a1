/*
 * Checks both wire codecs by writing values through a protocol from a ProtocolFactory into a
 * ParseBuffer, then reading them back through ByteParser. ByteParser hands its Listener a Request
 * in onEnd, and that Request reads from the start of the bytes. roundTrip is shared by the binary
 * and compact factories. The boolean test drives CompactProtocol on its own with boolean fields
 * mixed among others. The last test feeds too-short or negative-length input and expects
 * TransportException or ProtocolException instead of a value.
 */
package app.board;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

public class CodecTest {

    /** Writes a struct with every kind of value the codecs carry, reads it back through ByteParser. */
    private static void roundTrip(ProtocolFactory factory) throws Exception {
        // The protocol writes into this buffer: data is its backing array and limit is the count
        // of bytes written.
        ParseBuffer out = new ParseBuffer();
        Request writer = factory.getProtocol(out);
        writer.writeStructBegin();
        // Each field header carries a type byte and a field id, and the reader echoes them as
        // "type/id", so 8 and 1 come back as "8/1".
        writer.writeFieldBegin(new ProtocolField("", (byte) 8, (short) 1));
        writer.writeI32(-123456);
        writer.writeFieldBegin(new ProtocolField("", (byte) 10, (short) 40));
        writer.writeI64(Long.MIN_VALUE + 7);
        writer.writeFieldBegin(new ProtocolField("", (byte) 11, (short) 41));
        writer.writeString("Klasse 3 – 教室");
        writer.writeBinary(ByteBuffer.wrap(new byte[] {0, 1, (byte) 0xFF, 0x7E}));
        writer.writeListBegin(new ByteIntPair((byte) 8, 20));
        writer.writeMapBegin(new MapHeader((byte) 11, (byte) 8, 2));
        writer.writeFieldStop();
        writer.writeStructEnd();
        // data can be longer than what was written, so only the first limit bytes are passed to
        // the parser.
        byte[] bytes = Arrays.copyOf(out.data, out.limit);

        // A final array lets the anonymous listener store results for the assertions below; ten
        // slots, of which indices 0 to 8 are used.
        final Object[] read = new Object[10];
        // The assertions after parse rely on onEnd having run before parse returns; onBegin has
        // nothing to do here.
        new ByteParser(factory).parse(new Listener() {
            public void onBegin(Request request) {
            }

            public void onEnd(Request in) throws LoadException {
                in.readStructBegin();
                ProtocolField f1 = in.readFieldBegin();
                read[0] = f1.type + "/" + f1.fieldId;
                read[1] = in.readI32();
                ProtocolField f2 = in.readFieldBegin();
                read[2] = f2.type + "/" + f2.fieldId;
                read[3] = in.readI64();
                in.readFieldBegin();
                read[4] = in.readString();
                ByteBuffer bin = in.readBinary();
                byte[] b = new byte[bin.remaining()];
                bin.get(b);
                read[5] = b;
                // The list header comes back as a ByteIntPair whose status and code must give back
                // the 8 and 20 written, read as "8/20".
                ByteIntPair list = in.readListBegin();
                read[6] = list.status + "/" + list.code;
                MapHeader map = in.readMapBegin();
                read[7] = map.keyType + "/" + map.valueType + "/" + map.size;
                // The marker written by writeFieldStop reads back as a field of type 0.
                read[8] = in.readFieldBegin().type;
                in.readStructEnd();
            }
        }, bytes);
        assertEquals("8/1", read[0]);
        assertEquals(-123456, read[1]);
        assertEquals("10/40", read[2]);
        assertEquals(Long.MIN_VALUE + 7, read[3]);
        assertEquals("Klasse 3 – 教室", read[4]);
        assertArrayEquals(new byte[] {0, 1, (byte) 0xFF, 0x7E}, (byte[]) read[5]);
        assertEquals("8/20", read[6]);
        assertEquals("11/8/2", read[7]);
        assertEquals((byte) 0, read[8]);
    }

    @Test
    public void binaryProtocolReadsBackWhatItWrote() throws Exception {
        roundTrip(new BinaryProtocol.BinaryProtocolFactory());
    }

    @Test
    public void compactProtocolReadsBackWhatItWrote() throws Exception {
        roundTrip(new CompactProtocol.Factory());
    }

    /** A boolean field keeps its place and value among the other fields, near or far in id. */
    @Test
    public void compactProtocolReadsBackBooleanFields() throws Exception {
        ParseBuffer out = new ParseBuffer();
        CompactProtocol writer = (CompactProtocol) new CompactProtocol.Factory().getProtocol(out);
        writer.writeStructBegin();
        writer.writeFieldBegin(new ProtocolField("", (byte) 2, (short) 1));
        writer.writeBool(true);
        writer.writeFieldBegin(new ProtocolField("", (byte) 8, (short) 2));
        writer.writeI32(7);
        writer.writeFieldBegin(new ProtocolField("", (byte) 2, (short) 40));
        writer.writeBool(false);
        writer.writeFieldStop();
        writer.writeStructEnd();

        final StringBuilder read = new StringBuilder();
        // The no-argument ByteParser must read this compact output for the test to pass.
        new ByteParser().parse(new Listener() {
            public void onBegin(Request request) {
            }

            public void onEnd(Request in) throws LoadException {
                in.readStructBegin();
                // Fields are read until a header of type 0. Type 2 fields were written with
                // writeBool and the others with writeI32, so the read call is chosen the same way.
                for (ProtocolField f = in.readFieldBegin(); f.type != 0; f = in.readFieldBegin()) {
                    read.append(f.fieldId).append('=').append(f.type == 2 ? in.readBool() : in.readI32()).append(' ');
                }
                in.readStructEnd();
            }
        }, Arrays.copyOf(out.data, out.limit));
        assertEquals("1=true 2=7 40=false ", read.toString());
    }

    /** Too few bytes and a negative length are errors, not garbage values. */
    @Test
    public void truncatedOrNegativeLengthIsRejected() throws Exception {
        ParseBuffer in = new ParseBuffer();
        // Three bytes are one short of an i32, so the read must fail at the transport level.
        in.write(new byte[] {0, 0, 1}, 0, 3);
        try {
            new BinaryProtocol.BinaryProtocolFactory().getProtocol(in).readI32();
            fail("3 bytes read as an i32");
        } catch (TransportException expected) {
        }
        ParseBuffer negative = new ParseBuffer();
        // The same protocol object writes -5 into the buffer and then reads it back as the length
        // prefix of a binary value.
        Request writer = new BinaryProtocol.BinaryProtocolFactory().getProtocol(negative);
        writer.writeI32(-5);
        try {
            writer.readBinary();
            fail("negative length read");
        } catch (ProtocolException expected) {
        }
        ParseBuffer compact = new ParseBuffer();
        // The compact protocol reads these five bytes as a string length and must refuse them as a
        // negative length.
        compact.write(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x0F}, 0, 5);
        try {
            new CompactProtocol.Factory().getProtocol(compact).readString();
            fail("negative length read");
        } catch (ProtocolException expected) {
        }
    }
}
