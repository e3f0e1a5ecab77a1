/*
 * Plain holder pairing a ShapeGroup frame with a ReaderState.
 */
package app.board;

public final  class PageEntry {
	public ShapeGroup frame;
	public ReaderState state;
}
