/*
 * Keeps a row of colour swatches in step with the shared pen colour. applySelectedColor rebuilds
 * the swatch colours from the original palette, moves the pen colour into the first slot and
 * selects that slot. onClick either selects a swatch, pushes its colour to PenSettings.current and
 * notifies the listener, or, for the set button, reports and confirms the current colour.
 */
package app.board;

import android.view.View;

import com.bratalix.veldarel.R;

public final class ColorPickerController extends BaseColorPicker implements View.OnClickListener
{
  private ColorSwatchView[] swatches;
  private int[]             imageViewIds;
  private int[]             originalColors;
  private int[]             shiftedColors;
  private int               currentColor;
  public ColorChangeListener     listener;

  public final void applySelectedColor()
  {
    int newColor = PenSettings.current.colorValue;
    PenSettings.current.colorValue = newColor;
    // Writing colorValue back unchanged and calling updateTool(true) re-saves and re-reads the pen
    // preset before the swatches are rebuilt.
    PenSettings.current.updateTool(true);
    currentColor = newColor;
    // The count comes from imageViewIds, so swatches, originalColors and shiftedColors must be at
    // least that long and hold at least one entry, because slot 0 is used unconditionally.
    int count = imageViewIds.length;
    for (int index = 0; index < count; index++)
    {
      shiftedColors[index] = originalColors[index];
    }
    // The pen colour swaps places with slot 0 so that it does not appear twice. With originals
    // {R,G,B} and pen colour B, slot 0 becomes B and the later B becomes R, which gives {B,G,R}.
    // If the pen colour is not in the palette, R is simply overwritten.
    boolean colorFound = false;
    int temp = shiftedColors[0];
    shiftedColors[0] = currentColor;
    if (temp == currentColor) colorFound = true;
    int index = 0;
    for (;;)
    {
      if (index < count)
      {
        if ((!colorFound) && (index != 0) && (shiftedColors[index] == currentColor))
        {
          shiftedColors[index] = temp;
          colorFound = true;
        }
          // Cập nhật giao diện màu
        ColorSwatchView view = swatches[index];
        view.color = shiftedColors[index];
        view.invalidate();
        index++;
      }
      else
      {
        break;
      }
    }
    selectSwatch(0);
  }

  @Override
  public final void onClick(View v)
  {
    int viewId = v.getId();
    if (viewId == R.id.IQBoardDrawColor_imageView1) {
  	  selectSwatch(0);
    } else if (viewId == R.id.IQBoardDrawColor_imageView2) {
  	  selectSwatch(1);
    } else if (viewId == R.id.IQBoardDrawColor_imageView3) {
  	  selectSwatch(2);
    } else if (viewId == R.id.IQBoardDrawColor_imageView4) {
  	  selectSwatch(3);
    } else if (viewId == R.id.IQBoardDrawColor_imageView5) {
  	  selectSwatch(4);
    } else if (viewId == R.id.IQBoardDrawColor_imageView6) {
  	  selectSwatch(5);
    } else if (viewId == R.id.IQBoardDrawColor_imageviewSet) {
    	  listener.onColorChanged(currentColor);
    	  listener.onColorConfirmed();
        }
    // Every id except the set button, including ids not matched above, reads the colour at the
    // inherited selectedIndex, so a swatch must already be selected.
    if (viewId != R.id.IQBoardDrawColor_imageviewSet)
    {
      currentColor = shiftedColors[selectedIndex];
      PenSettings.current.colorValue = currentColor;
      PenSettings.current.updateTool(true);
      ColorSwatchView view = swatches[selectedIndex];
      view.color = currentColor;
      view.invalidate();
      listener.onColorChanged(currentColor);
    }
  }

  private void selectSwatch(int index)
  {
    if (selectedIndex != -1) {
  	  swatches[selectedIndex].setBackgroundResource(0);
    }
    swatches[index].setBackgroundResource(selectedBackground);
    selectedIndex = index;
  }
}
