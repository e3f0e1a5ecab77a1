package app.board;

/**
 * Callback interface for shape change events.
 */
public interface ShapeListener {
    /**
     * Called with the shape whose state changed.
     */
    void onShapeChanged(ShapeGroup shape);
}
