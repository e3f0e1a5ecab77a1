package app.board;

/**
 * Callback slot of ArrowOverlayView.
 */
public interface OverlayCallback {
}
