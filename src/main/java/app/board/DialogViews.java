/*
 * Holds a dialog's popup, anchor view, flags and widget references, together with its item, color
 * and position arrays and a GradientBarView, as package fields that other classes fill and read.
 */
package app.board;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class DialogViews {
    PopupWindow popupWindow;
    View showView;
    byte dialogType;
    boolean visible;
    public boolean languageIsChange;

    ImageView iconView;
    TextView titleView;
    TextView subtitleView;
    TextView messageView;
    TextView contentView;
    Button positiveButton;
    Button negativeButton;
    Button okButton;
    Button confirmButton;
    Button cancelButton;
    String[] items;
    int[] colors;
    float[] positions;
    GradientBarView gradientView;
}
