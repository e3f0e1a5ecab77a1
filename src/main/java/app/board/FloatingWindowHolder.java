package app.board;

/**
 * The floating window that the effect player shows over other apps; null when none is shown.
 */
public final class FloatingWindowHolder {
    public static FloatingWindowState floatingState = null;
}
