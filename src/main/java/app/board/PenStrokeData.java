/*
 * Mutable holder for the drawing settings and the point list of one pen stroke, with public fields
 * that are read and written directly.
 */
package app.board;

import android.graphics.PointF;

import java.util.ArrayList;

//封装编辑的图形中包含的点信息和属性信息
public final class PenStrokeData
{
	public int strokeWidth = 1;
	/**
	 * -65536 is 0xFFFF0000, which as an Android ARGB int is opaque red.
	 */
	public int color = -65536;
	public int page;
	public int eraserWidth = 2;
	public int originX = 0;
	public int originY = 0;
	public ArrayList<PointF> points = new ArrayList<>();
}
