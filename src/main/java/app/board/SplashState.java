/*
 * Static splash type and launch mode, both starting at 1.
 */
package app.board;

public final class SplashState {
    public static int splashType;
    public static int launchMode;

    static {
        splashType = 1;
        launchMode = 1;
    }
}
