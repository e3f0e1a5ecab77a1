/*
 * Plain holder of three public int fields with no behavior.
 */
package app.board;

public final  class Span {
	public int spanX;
	public int spanY;
	public int spanZ;
}
