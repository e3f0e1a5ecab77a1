package app.board;

/**
 * The load timeout of SocketManager: counts interval down once a second while the manager runs,
 * and reports HEARTBEAT (load timed out) when it reaches 0.
 */
final class CountdownTicker implements Runnable {
    final SocketManager manager;

    CountdownTicker(SocketManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (!manager.running) {
            return;
        }
        manager.interval--;
        if (manager.interval > 0) {
            manager.handler.postDelayed(this, 1000L);
        } else {
            manager.running = false;
            manager.listener.onStatus(SocketManager.HEARTBEAT);
        }
    }
}
