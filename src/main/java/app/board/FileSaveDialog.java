/*
 * Popup for saving a file whose message is rebuilt from the title, the current timestamp and the
 * file name each time it is shown; only the cancel button is handled, and it closes the popup.
 */
package app.board;

import android.view.View;

import com.bratalix.veldarel.R;

public final class FileSaveDialog extends BasePopup implements View.OnClickListener
{
    private  String fileName;
   
    @Override
    public  final void onClick(View v) 
    {
        if (v.getId() == R.id.IQBoardFileSave_buttonCancle) 
        {
            if (isShowing())
            {
                dismiss();
            }
        }
    }
    
    @Override
    public final void showCentered()
    {
        // Recomputed on every show, so each showing carries a fresh timestamp.
        messageText = titleText + MiscUtils.getTimestamp() + fileName;
        super.showCentered();
    }
    
    @Override
    public final void showCenteredAt (View parent)
    {
        messageText = titleText + MiscUtils.getTimestamp() + fileName;
        super.showCenteredAt (parent);
    }
}
