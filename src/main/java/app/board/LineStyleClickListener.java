/*
 * Click handler for a popup of five line-style images. It records which image was picked as an
 * index from 0 to 4, closes the popup if it is showing and clears popupShowing.
 */
package app.board;

import android.view.View;
import android.widget.PopupWindow;

import com.bratalix.veldarel.R;

public final class LineStyleClickListener implements View.OnClickListener {
    public boolean popupShowing;
    PopupWindow popupWindow;
    private int selectedStyle;

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        // Clicks from any other view keep the previous selectedStyle but still close the popup.
        if (id == R.id.fg_page_line_style_ImageView01) {
            this.selectedStyle = 0;
        } else if (id == R.id.fg_page_line_style_ImageView02) {
            this.selectedStyle = 1;
        } else if (id == R.id.fg_page_line_style_ImageView03) {
            this.selectedStyle = 2;
        } else if (id == R.id.fg_page_line_style_ImageView04) {
            this.selectedStyle = 3;
        } else if (id == R.id.fg_page_line_style_ImageView05) {
            this.selectedStyle = 4;
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupShowing = false;
            this.popupWindow.dismiss();
        }
    }
}
