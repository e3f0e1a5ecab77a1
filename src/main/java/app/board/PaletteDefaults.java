/*
 * Shared static defaults: a last index of -1 and a 60 by 60 size.
 */
package app.board;

public final class
PaletteDefaults
{
	public static int     lastIndex = -1;
	  public static int    defaultWidth   = 60;
 	  public static int    defaultHeight   = 60;
}
