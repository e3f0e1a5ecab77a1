package app.board;

/**
 * Receiver that RefreshScheduler is created with.
 */
public interface SyncCallback {
}
