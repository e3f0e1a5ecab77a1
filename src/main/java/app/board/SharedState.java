/*
 * Static fields shared by all subclasses; a value set through any subclass is seen by all, and
 * each starts null.
 */
package app.board;

import java.util.ArrayList;

/***
 * 各狀態共用的靜態資料
 */
public class SharedState
{
    public static ToolRouter sharedCache = null;
	public static DrawingView sharedManager = null;
	public static ArrayList<ShapeGroup> sharedItems = null;
}
