package app.board;

/**
 * A worker thread of the socket layer.
 */
public class SocketWorker extends Thread
{
}
