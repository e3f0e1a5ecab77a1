/*
 * Holds two static integer offsets shared across the package.
 */
package app.board;

public final class Offsets {
    public static int offsetX;
    public static int offsetY;

    Offsets() 
    {}

}
