package app.board;

import android.os.Handler;

import com.example.project.veldarel.iqclick.socket.client.TcpSocketServer;

/**
 * SocketManager holds the status codes and the load timer for the socket connection.
 */
public final class SocketManager {

    // Status constants
    public static int SUCCESS     = 1;
    /**
     * These codes are mutable statics, not constants; reassigning one changes it for every user.
     */
    public static int CONNECTING  = 2;
    public static int HEARTBEAT   = 8;
    public static int RECONNECT   = 4;
    public static int TIMEOUT     = 5;
    public static int RETRY_LIMIT = 6;
    public static int CLOSED      = 9;

    int interval;

    // Status listener
    StatusListener listener;

    TimerThread timerThread;

    // Running flag
    boolean running;

    Handler handler;

    // Runnable task
    Runnable task;

    /**
     * Constructor
     *
     * @param listener Status listener
     */
    public SocketManager(int milliseconds, StatusListener listener) {
        // milliseconds is ignored and interval is always 15.
        this.listener = listener;
        this.interval   = 15;
        // The Handler binds to the constructing thread's Looper, which must exist.
        this.handler = new Handler();
        this.task = new CountdownTicker(this);
    }
    
    // Interface for status notification
    public interface StatusListener
    {
        // Method to handle status changes
        void onStatus(int statusCode);
    }

    public final class TimerThread extends Thread
    {
        // Key for style parameter
        private final String styleKey = "style";

        final SocketManager socketManager = SocketManager.this;

        @Override
        public final void run() {
            super.run();
            TcpSocketServer.addMsgOnLinstener("CheckLoadTimer", new LoginMsgHandler(this));
        }

    }
}
