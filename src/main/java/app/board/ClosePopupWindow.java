/*
 * Popup that closes itself when the view with the title close image id is clicked, but only while
 * it is showing.
 */
package app.board;

import android.view.View;
import android.widget.PopupWindow;

import com.bratalix.veldarel.R;

public final class ClosePopupWindow extends PopupWindow implements View.OnClickListener {
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        if (id == R.id.title_close_imageView) {
            if(this.isShowing())
                this.dismiss();
        }
    }

}
