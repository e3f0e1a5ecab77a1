package app.board;

/**
 * Base of the app's worker threads. A Thread may be started only once, so whoever starts one sets
 * started and checks it first.
 */
public class BaseWorkerThread extends Thread {
    public boolean started = false;
}
