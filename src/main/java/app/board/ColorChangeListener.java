package app.board;

/**
 * Receives the colour chosen in a colour picker.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);

    void onColorConfirmed();

    void show();
}
