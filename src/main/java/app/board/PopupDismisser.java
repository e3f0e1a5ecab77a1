/*
 * Closes a popup and the sub-panels reachable through popupHolder. closeContent dismisses this
 * popup if it is showing and clears the shared palette index, the active slot and the pending
 * flag. It then closes each panel that is open: the color shape popup, the gradient dialog, the
 * grid dialog and the picture panel. onClick does the same reset, but only for the title close
 * button.
 */
package app.board;

import android.view.View;

import com.bratalix.veldarel.R;

public final class PopupDismisser extends DismissablePopup
        implements View.OnClickListener
{
  private FillToolClickListener popupHolder;

  public final void closeContent()
  {
    if (isShowing())
    {
      dismiss();
      PaletteDefaults.lastIndex = -1;
      PopupManager.activeSlot = -1;
      pending = false;
    }
    FillToolClickListener localObject = popupHolder;
    if (localObject.colorPanel.shape.popup.isShowing())
      localObject.colorPanel.shape.popup.dismiss();
    if ((localObject.gradientPanel.dialog.popupWindow != null) && (localObject.gradientPanel.dialog.popupWindow.isShowing()))
    {
      localObject.gradientPanel.dialog.popupWindow.dismiss();
      // Marks the gradient dialog as hidden so its flag matches the dismissed window.
      localObject.gradientPanel.dialog.visible = false;
    }
    if ((localObject.gridPanel.dialog.popupWindow != null) && (localObject.gridPanel.dialog.popupShown))
    {
      // Close the nested panel first, then the chooser itself
      if (localObject.gridPanel.dialog.colorChooser != null)
      {
        if ((localObject.gridPanel.dialog.colorChooser.popupShowing) && (localObject.gridPanel.dialog.colorChooser.popupWindow != null))
        {
          localObject.gridPanel.dialog.colorChooser.popupShowing = false;
          localObject.gridPanel.dialog.colorChooser.popupWindow.dismiss();
        }
      }
      // The grid dialog's window is dismissed only when the window exists and its popupShown flag
      // says it is open.
      localObject.gridPanel.dialog.popupWindow.dismiss();
      localObject.gridPanel.dialog.popupShown = false;
    }
    if (localObject.picturePanel.zdyListener.isShowing())
      localObject.picturePanel.zdyListener.dismiss();
  }

  public final void onClick(View paramView)
  {
    if ((paramView.getId() == R.id.title_close_imageView) && (isShowing()))
    {
      dismiss();
      PaletteDefaults.lastIndex = -1;
      PopupManager.activeSlot = -1;
      pending = false;
    }
  }
}
