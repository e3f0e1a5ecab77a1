package app.board;

/**
 * Holds a reference to a ColorPickerController.
 */
public final class ToolRef {
    /**
     * Package-private and null until code in this package assigns it.
     */
    ColorPickerController shape;
}
