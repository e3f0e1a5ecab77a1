package app.board;

/**
 * Tool set aggregation for the drawing panel.
 */
public final class ToolSet {
    /**
     * Public fields with no initializer; each stays null until assigned.
     */
    public ColorPickerController shape;
    public PenWidthPicker gradientChooser;
    public AlphaPicker alphaPicker;
}
