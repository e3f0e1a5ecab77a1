/*
 * Tracks which of three language options a popup's buttons select. onClick compares the clicked
 * view's id with stored ids in a fixed order: close, cancel, then options 0, 1 and 2. Close and
 * cancel dismiss the popup. An option button that differs from the current selection stores its
 * index in selectedOption and sets isLanguageChange. Clicks on the already selected option, or on
 * any other view, change nothing.
 */
package app.board;

import android.view.View;
import android.widget.PopupWindow;

public final class LanguagePopup extends PopupWindow implements View.OnClickListener{
	public int selectedOption;
	private int closeId;
	private int option0Id;
	private int option1Id;
	private int option2Id;
	private int displayMode;
	private int cancelId;
	private boolean isLanguageChange;
	
	public void onClick(View view)
	  {
	    int previousOption = this.selectedOption;
	    int clickedId = view.getId();
	    int targetId = this.closeId;
	    if (clickedId == targetId)
	    {
	    	dismiss();
	      return;
	    }
	    targetId = this.cancelId;
	    if (clickedId == targetId)
	    {
	    	dismiss();
	      this.selectedOption = previousOption;
	      return;
	    }
	    targetId = this.option0Id;
	    if (clickedId == targetId)
	    {
	      // Re-clicking the current option returns without touching isLanguageChange, so the flag
	      // is only raised by an actual change of selection.
	      if (this.selectedOption != 0)
	      {
	        this.selectedOption = 0;
	        isLanguageChange = true;
			if( displayMode == 2 )
			{
		      return ;
			}
	      }
	      else{
	    	  return ;
	      }

	    }
	    else
	    {
	      targetId = this.option1Id;
	      if (clickedId == targetId)
	      {
	        if (this.selectedOption != 1)
	        {
	    	      this.selectedOption = 1;
	    	      isLanguageChange = true;
					if( displayMode == 2 )
					{
				      return ;
					}
	        }
		      else{
		    	  return ;
		      }

	      }
	      else
	      {
	        targetId = this.option2Id;
	        if (clickedId != targetId) {
	          return;
	        }
	        if (this.selectedOption != 2)
	        {
		      this.selectedOption = 2;
		      isLanguageChange = true;
	        }
	      }
	    }
	  }
	
	 public void dismiss()
	  {
	    super.dismiss();
	  }
}
