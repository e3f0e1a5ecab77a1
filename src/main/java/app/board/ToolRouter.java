/*
 * Creates one instance of each tool type, gives every tool except the no-op listener the shared
 * PenSettings, and picks the tool to use from that object's drawMode and toolIndex. Field names
 * stay as they are even where they differ from the type they hold.
 */
package app.board;

public final class ToolRouter {
    private PenSettings host;

    public CanvasTouchController handTool;
    public MaskTool shapeTool;
    public MultiTouchTool textTool;
    public StrokeTool eraserTool;
    public PolygonTool lineTool;
    public BucketFillTool fillTool;
    public ShapeTool eyedropperTool;
    public NullTool sprayTool;
    public IdleTool stampTool;
    public ZoomTool zoomTool;
    public ShapeDrawTool cropTool;
    /**
     * Returned for any drawMode without its own case, so callers get a non-null tool outside mode
     * 1.
     */
    private NoOpTouchListener nullTool;
    public PanTool brushTool;

    public ToolRouter(PenSettings penSettings) {
        this.host = penSettings;

        handTool = new CanvasTouchController();
        handTool.settings = penSettings;

        shapeTool = new MaskTool();
        shapeTool.settings = penSettings;

        textTool = new MultiTouchTool();
        textTool.settings = penSettings;

        eraserTool = new StrokeTool();
        eraserTool.settings = penSettings;

        lineTool = new PolygonTool();
        lineTool.settings = penSettings;

        fillTool = new BucketFillTool();
        fillTool.settings = penSettings;

        eyedropperTool = new ShapeTool();
        eyedropperTool.settings = penSettings;

        sprayTool = new NullTool();
        sprayTool.settings = penSettings;

        stampTool = new IdleTool();
        stampTool.settings = penSettings;

        zoomTool = new ZoomTool();
        zoomTool.settings = penSettings;

        cropTool = new ShapeDrawTool();
        cropTool.settings = penSettings;

        nullTool = new NoOpTouchListener();

        brushTool = new PanTool();
        brushTool.settings = penSettings;
    }

    // Picks the tool for the current draw mode; mode 1 also looks at the tool index.
    public final Tool getActiveTool() {
        // Only mode 1 can return null, for a toolIndex with no case (6, 8, 9, 11 and others);
        // callers must handle that.
        switch (this.host.drawMode) {
            case 1:
                switch (this.host.toolIndex) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        return this.textTool;
                    case 7:
                        return this.eyedropperTool;
                    case 10:
                        return this.eraserTool;
                    case 12:
                        return this.lineTool;
                    case 18:
                        return this.cropTool;
                    case 19:
                        return this.stampTool;
                    default:
                        return null;
                }
            case 2:
                return this.handTool;
            case 3:
                return this.shapeTool;
            case 4:
                return this.sprayTool;
            case 5:
                return this.fillTool;
            case 6:
            // Modes 6, 7 and 8 share one PanTool instance.
            case 7:
            case 8:
                return this.brushTool;
            case 9:
                return this.zoomTool;
            default:
                return this.nullTool;
        }
    }
}
