/*
 * Checks server discovery over loopback UDP. A plain DatagramSocket plays the PC and sends text
 * datagrams to port 16285, where the UdpSocket under test is expected to receive them. recvData is
 * expected to return the parsed fields together with the sender's address. UdpSocket binds on its
 * own thread, so each test first waits for its receiving socket and closes it in a finally block.
 */
package com.example.project.veldarel.iqclick.socket;

import static org.junit.Assert.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

public class UdpSocketTest {

    /** Server discovery: the PC's answer becomes an entry with the sender's address. */
    @Test
    public void serverInfoAnswerBecomesEntryWithSenderAddress() throws Exception {
        UdpSocket udp = new UdpSocket("127.0.0.1");
        waitUntilBound(udp);
        try (DatagramSocket pc = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            byte[] answer = "#R#ANDROIDR_Server_Info@Class 3@Mr Li@Maths".getBytes();
            pc.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), 16285));
            // recvData blocks until a datagram with the server-info tag arrives. The @-separated
            // fields after the tag fill className, teacherName and subject, and ip comes from the
            // packet's source.
            UdpRecvData data = udp.recvData();
            assertEquals("127.0.0.1", data.ip);
            // The expected class name keeps two leading spaces, so the parsed text is pinned
            // exactly as it comes out.
            assertEquals("  Class 3", data.className);
            assertEquals("Mr Li", data.teacherName);
            assertEquals("Maths", data.subject);
        } finally {
            udp.closeSocket();
        }
    }

    /** A datagram without the server-info tag is skipped; the next real answer is returned. */
    @Test
    public void otherDatagramsAreSkipped() throws Exception {
        UdpSocket udp = new UdpSocket("127.0.0.1");
        waitUntilBound(udp);
        try (DatagramSocket pc = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // "hello" goes first, so a recvData that returned the first datagram would fail the
            // checks below.
            byte[] other = "hello".getBytes();
            pc.send(new DatagramPacket(other, other.length, InetAddress.getLoopbackAddress(), 16285));
            byte[] answer = "#R#ANDROIDR_Server_Info@Class 3@Mr Li@Maths".getBytes();
            pc.send(new DatagramPacket(answer, answer.length, InetAddress.getLoopbackAddress(), 16285));
            UdpRecvData data = udp.recvData();
            assertEquals("127.0.0.1", data.ip);
            assertEquals("Mr Li", data.teacherName);
        } finally {
            udp.closeSocket();
        }
    }

    /** UdpSocket opens its sockets on a thread of its own: wait until the receiving one exists. */
    private static void waitUntilBound(UdpSocket udp) throws Exception {
        java.lang.reflect.Field recv = UdpSocket.class.getDeclaredField("recvSocket");
        recv.setAccessible(true);
        // Polls every 20 ms, at most 250 times or about 5 seconds; after that the loop ends
        // silently and the test goes on.
        for (int i = 0; i < 250 && recv.get(udp) == null; i++) {
            Thread.sleep(20);
        }
    }
}
