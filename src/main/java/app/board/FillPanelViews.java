package app.board;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * View-layer holder for the popup panel used by the pattern fill tool —
 * colors, line width, line interval and line style.
 * Contains the popup widgets, labels, buttons, and sizing values.
 */
public final class FillPanelViews {

    /** Anchor view the popup is shown on. */
    View showView;

    /** Foreground (pen) color preview swatch. */
    ImageView foregroundPreview;

    /** Background (fill) color preview swatch. */
    ImageView backgroundPreview;

    /** Line width slider (progress is width minus 1). */
    SeekBar widthSeekBar;

    /** Line interval slider (progress is interval minus 1). */
    SeekBar intervalSeekBar;

    /** Line preview image drawn with the selected dash pattern. */
    ImageButton linePreview;

    /** Line width input field. */
    EditText lineWidthEdit;

    /** Line interval input field. */
    EditText lineIntervalEdit;

    // ---- Buttons ----
    /** Confirm button. */
    Button okButton;

    /** Cancel button. */
    Button cancelButton;

    /** "Alter" button. */
    Button lineAlterButton;

    /** "Alter" button. */
    Button editAlterButton;

    // ---- Labels ----
    TextView lineIntervalLabel;
    TextView lineWidthLabel;
    TextView lineStyleLabel;
    TextView foregroundLabel;
    TextView backgroundLabel;

    /** Dialog / popup window. */
    PopupWindow popupWindow;

    /** Title view for popup header. */
    TextView titleView;

    /**
     * When true, the next dialog open reloads texts and label widths, then clears it.
     */
    public boolean languageIsChange;
    /**
     * Used when the language id is 0; otherwise longLabelWidth applies.
     */
    int shortLabelWidth;
    /**
     * Also the width of the line preview bitmap.
     */
    int longLabelWidth;
    /**
     * Inset at each end of the preview line.
     */
    int lineMargin;
    /**
     * Height of the line preview bitmap; the line is drawn at half of it.
     */
    int panelHeight;
    int foregroundColor;
    int backgroundColor;

    // ---- Dash pattern data ----
    /** Dash patterns indexed by line style. */
    float[][] dashPatterns;

    /**
     * While true, opening the dialog does not show the popup again.
     */
    boolean popupShown;

    LineStyleClickListener colorChooser;
    int lineWidth;
    /**
     * Holds the tile width divided by 40 after loading, e.g. 120 px gives 3.
     */
    int lineInterval;
    /**
     * Zero-based index into dashPatterns.
     */
    int styleIndex;
}
