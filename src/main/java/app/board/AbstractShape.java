package app.board;

import android.graphics.Canvas;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * A shape drawn over WhiteboardView's photo: its colour, pen width and the points it passes.
 */
public abstract class AbstractShape {
    public int color;
    public int width;
    public ArrayList<PointF> points = new ArrayList<PointF>();

    public abstract void draw(Canvas canvas);
}
