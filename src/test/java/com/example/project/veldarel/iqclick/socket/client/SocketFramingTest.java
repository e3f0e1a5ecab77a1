/*
 * Tests both TCP channels against a loopback ServerSocket that plays the PC. Before each test a
 * ReceiveDataThread connects to it, and the accepted socket becomes link. The listener records
 * every callback as "type message": type 4 entries are frames handed on, and "5 send" reports a
 * sent command. A command frame is '~', a four-byte big-endian length that counts the type byte
 * and the body, a type byte of 1, the body and a closing '~'. The stream channel sends the length
 * and type with no markers.
 */
package com.example.project.veldarel.iqclick.socket.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.example.project.veldarel.iqclick.socket.TcpSocket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The framing of both channels, against a loopback peer standing for the PC. */
@RunWith(RobolectricTestRunner.class)
public class SocketFramingTest {
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final MsgInterface listener = (key, msg, type) -> heard.add(type + " " + msg);
    private ServerSocket pc;
    private Socket link;
    private ReceiveDataThread receiver;
    private MsgInterface service;

    @Before
    public void connect() throws Exception {
        pc = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        receiver = new ReceiveDataThread(listener);
        receiver.setIp("127.0.0.1");
        receiver.setPort(pc.getLocalPort());
        // The static socket field is cleared so the thread starts with no socket left by an
        // earlier test.
        ReceiveDataThread.sk = null;
        receiver.start();
        // accept blocks until the receiver thread has connected, so link is ready before any test
        // writes to it.
        link = pc.accept();
        // The static interface is saved here and restored in close, because the send test replaces
        // it.
        service = TcpSocketServer.anInterface;
    }

    @After
    public void close() throws Exception {
        TcpSocketServer.anInterface = service;
        SendDataThread.isRun = false;
        link.close();
        // Closing the link ends the receiver's read; join waits at most 3 seconds for the thread.
        receiver.join(3000);
        pc.close();
    }

    private static byte[] frame(String text) {
        byte[] body = text.getBytes();
        // Allocates the body length plus 7: two markers, four length bytes and the type byte. For
        // "#P#ANDROID_PC_S_First", 21 bytes long, the frame is 28 bytes and the length field holds
        // 22.
        return ByteBuffer.allocate(body.length + 7).put((byte) '~').putInt(body.length + 1).put((byte) 1)
                .put(body).put((byte) '~').array();
    }

    /** Writes one piece and waits, so that the app's reader takes it in a read of its own. */
    private void send(byte[] all, int from, int to) throws Exception {
        OutputStream out = link.getOutputStream();
        out.write(Arrays.copyOfRange(all, from, to));
        out.flush();
        Thread.sleep(300);
    }

    private List<String> data(int count) throws InterruptedException {
        // Waits up to 100 times 50 ms, about 5 seconds, for count type-4 entries. It then returns
        // the messages of all of them with the "4 " prefix cut off.
        for (int i = 0; i < 100 && heard.stream().filter(s -> s.startsWith("4 ")).count() < count; i++) {
            Thread.sleep(50);
        }
        List<String> out = new ArrayList<>();
        heard.stream().filter(s -> s.startsWith("4 ")).forEach(s -> out.add(s.substring(2)));
        return out;
    }

    @Test
    public void framesSpanningSeveralReadsOrSharingOneAreEachHandedOn() throws Exception {
        String longText = "#P#ANDROID_PC_S_Long@" + "x".repeat(1200);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        stream.write(frame("#P#ANDROID_PC_S_First"));
        // The long frame starts here. Its body is 21 + 1200 = 1221 bytes, so the frame is 1228
        // bytes, and the cut points at offsets 100, 600 and 1100 all fall inside it.
        int longStart = stream.size();
        stream.write(frame(longText));
        stream.write(frame("#P#ANDROID_PC_S_Last"));
        byte[] all = stream.toByteArray();
        // first read: a whole frame and the start of the long one; two reads of its middle, which
        // hold no marker; last read: its end and a whole frame
        send(all, 0, longStart + 100);
        send(all, longStart + 100, longStart + 600);
        send(all, longStart + 600, longStart + 1100);
        send(all, longStart + 1100, all.length);
        assertEquals(List.of("#P#ANDROID_PC_S_First", longText, "#P#ANDROID_PC_S_Last"), data(3));
    }

    @Test
    public void aSentCommandIsFramedAndItsResultReported() throws Exception {
        TcpSocketServer.anInterface = listener;
        // A Read that returns null means the static send queue is empty. Until then Remove drops
        // entries, so only the command sent below goes out.
        while (SendDataThread.handleMsg(HandleType.Read, null) != null) {
            SendDataThread.handleMsg(HandleType.Remove, null);
        }
        // isRun is set before the thread starts; close sets it false to end the loop.
        SendDataThread.isRun = true;
        new SendDataThread().start();
        TcpSocketServer.clientSendMsgToServer("#R#ANDROIDR_S_PC_StuLogin@1@2");
        byte[] expected = frame("#R#ANDROIDR_S_PC_StuLogin@1@2");
        byte[] got = new byte[expected.length];
        link.setSoTimeout(3000);
        new DataInputStream(link.getInputStream()).readFully(got);
        assertArrayEquals(expected, got);
        // Waits up to 40 times 50 ms for the send report.
        for (int i = 0; i < 40 && !heard.contains("5 send"); i++) {
            Thread.sleep(50);
        }
        assertTrue(heard.toString(), heard.contains("5 send"));
    }

    @Test
    public void bytesOnTheStreamChannelGoOutAsOneLengthAndTypeFrame() throws Exception {
        TcpSocket stream = new TcpSocket("127.0.0.1", pc.getLocalPort());
        assertTrue(stream.TcpSocketConnect());
        try (Socket peer = pc.accept()) {
            stream.writeData(new byte[] {5, 6, '~', 0});
            byte[] got = new byte[9];
            peer.setSoTimeout(3000);
            new DataInputStream(peer.getInputStream()).readFully(got);
            // The length of 5 is the four data bytes plus the type byte 1. The '~' inside the data
            // goes out unchanged and no closing marker follows, which the 300 ms read timeout
            // below checks.
            assertArrayEquals(new byte[] {0, 0, 0, 5, 1, 5, 6, '~', 0}, got);
            peer.setSoTimeout(300);
            assertThrows(SocketTimeoutException.class, () -> peer.getInputStream().read());
        } finally {
            stream.close();
        }
    }
}
