package app.board;

import android.view.View;

import com.bratalix.veldarel.R;

public final class PopupDismisser extends DismissablePopup
        implements View.OnClickListener
{
  private FillToolClickListener popupHolder;

  /**
   * Closes this popup and every open sub-popup of the holder. This popup's own selection state
   * resets only if it was showing.
   */
  public final void closeContent()
  {
    if (isShowing())
    {
      dismiss();
      // -1/-1/false is the idle state, the same values onClick sets.
      lastIndex = -1;
      activeSlot = -1;
      pending = false;
    }
    FillToolClickListener localObject = popupHolder;
    if (localObject.colorPanel.picker.popup.isShowing())
      localObject.colorPanel.picker.popup.dismiss();
    // The gradient and grid popups may not exist yet, so they are null-checked. Their shown flags
    // are cleared in step.
    if ((localObject.gradientPanel.gradientView.popupWindow != null) && (localObject.gradientPanel.gradientView.popupWindow.isShowing()))
    {
      localObject.gradientPanel.gradientView.popupWindow.dismiss();
      localObject.gradientPanel.gradientView.shown = false;
    }
    if ((localObject.gridPanel.colorChooser.popup != null) && (localObject.gridPanel.colorChooser.shown))
    {
      // Close the nested panel first, then the chooser itself
      if (localObject.gridPanel.colorChooser.subPanel != null)
      {
        if ((localObject.gridPanel.colorChooser.subPanel.shown) && (localObject.gridPanel.colorChooser.subPanel.popup != null))
        {
          localObject.gridPanel.colorChooser.subPanel.shown = false;
          localObject.gridPanel.colorChooser.subPanel.popup.dismiss();
        }
      }
      localObject.gridPanel.colorChooser.popup.dismiss();
      localObject.gridPanel.colorChooser.shown = false;
    }
    if (localObject.picturePanel.popup.isShowing())
      localObject.picturePanel.popup.dismiss();
  }

  public final void onClick(View paramView)
  {
    // Only the title close icon dismisses, and only while showing.
    if ((paramView.getId() == R.id.title_close_imageView) && (isShowing()))
    {
      dismiss();
      lastIndex = -1;
      activeSlot = -1;
      pending = false;
    }
  }
}
