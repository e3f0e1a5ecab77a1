/*
 * Plays the PC with a loopback ServerSocket and starts and stops the TCP service once. It then
 * registers a listener and connects, checking that the recreated service keeps that listener and
 * opens a link the PC accepts. Services are stopped again after the test.
 */
package app.board;

import static org.junit.Assert.assertTrue;

import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The command channel's service started again after it was stopped once. */
@RunWith(RobolectricTestRunner.class)
public class TcpServiceRestartTest {
    @After
    public void leave() {
        AppRunner.stopServices();
    }

    @Test
    public void connectAfterTheServiceWasStoppedOnceReachesThePcAndKeepsEarlyListeners() throws Exception {
        try (ServerSocket pc = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            TcpSocketServer.startServer(AppRunner.app());
            AppRunner.pump(0);                 // the service is created
            AppRunner.stopServices();          // and stopped: its handler threads quit
            // Registered while no service runs, so the check after the second creation shows the
            // listener outlives it.
            TcpSocketServer.addMsgOnLinstener("early", (key, msg, type) -> { });
            TcpSocketServer.connectionTCP("127.0.0.1", pc.getLocalPort());
            AppRunner.pump(0);                 // the service is created again
            assertTrue("listener registered before onCreate was dropped", TcpSocketServer.isKey("early"));
            // Without a timeout, accept would block forever if no connection came.
            pc.setSoTimeout(5000);
            try (Socket link = pc.accept()) {
                assertTrue(link.isConnected());
            }
        }
    }
}
