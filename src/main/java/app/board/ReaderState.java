/*
 * Mutable record of layout, direction and paging values, with public fields and no logic; callers
 * keep them consistent.
 */
package app.board;

public final  class ReaderState {
	public int offsetX;
	public int offsetY;
	public int columnCount;
	public int rowCount;
	public int direction;
	public int orientation;
	public int stepCount;
	public int currentPage;
	public boolean finished;
	public int pageWidth;
	public int pageCount;
	public int shadowAlpha;
	public int lineStyle;
}
