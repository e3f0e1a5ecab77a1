package app.board;

/**
 * Build-time switches.
 */
public final class BuildFlags {
    /** The start copies the bundled update INI to /mnt/sdcard/BrataLix/, where the update check reads it. */
    public static boolean refreshSplashFile = true;
}
