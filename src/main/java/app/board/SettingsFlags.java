/*
 * SharedState subclass with one private enabled flag that starts false.
 */
package app.board;

public final class SettingsFlags extends SharedState {
    private boolean enabled = false;
    
    public SettingsFlags() {
    }
}
