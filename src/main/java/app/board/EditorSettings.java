/*
 * Holds board drawing settings as public mutable fields in one shared instance that getInstance
 * creates on its first call; the method is synchronized so concurrent first calls still yield one
 * object.
 */
package app.board;

import android.graphics.PointF;

public final class EditorSettings {
    private static EditorSettings instance = null;

    public int strokeWidth = 2;

    /** Tool of the PPT board: 1 pen, 2 none (gestures), 3 eraser. */
    public int lineStyle = 2;
    public int highlightColor = -65536;

    public int cornerRadius = 2;

    public int offsetX = 0;
    public int offsetY = 0;

    public int handleRadius = 5;
    public PointF origin = new PointF(0.0f, 0.0f);

    public static synchronized EditorSettings getInstance() {
        if (instance == null) {
            instance = new EditorSettings();
        }
        return instance;
    }
}
