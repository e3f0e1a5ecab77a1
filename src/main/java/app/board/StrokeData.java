/*
 * Per-page stroke state: counters starting at 0 and -1, a private nested ShapeGroup list, and a
 * dirty flag.
 */
package app.board;

import java.util.ArrayList;

/**
 * 保存一页的笔迹数据到List中
 */

public final class StrokeData {
	int strokeIndex = 0;
	int currentStroke = -1;
	private ArrayList<ArrayList<ShapeGroup>> strokes = new ArrayList<ArrayList<ShapeGroup>>();
	boolean dirty = false;
}
