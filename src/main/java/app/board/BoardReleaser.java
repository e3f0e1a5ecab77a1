/*
 * Calls one finishing method on each of three held panels that is non-null, in a fixed order:
 * width panel, alpha panel, then colour picker.
 */
package app.board;

public final class
BoardReleaser
{

	private ColorPickerController colorPicker;

	private PenWidthPicker toolPanel;

	private AlphaPicker auxPanel;

	public final void releaseAll()
	{
		if (this.toolPanel != null)
		{
			this.toolPanel.applySettings();
		}
		if (this.auxPanel != null)
		{
			this.auxPanel.restoreState();
		}
		if (this.colorPicker != null)
		{
			this.colorPicker.applySelectedColor();
		}
	}

}
