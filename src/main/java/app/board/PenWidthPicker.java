/*
 * Lets the user pick a pen width from six LineView slots. applySettings restores the default
 * widths, repaints each slot in the current pen color, then highlights the slot that matches the
 * current scale. onClick maps each image id to a slot and writes that width back to
 * PenSettings.current.
 */
package app.board;

import android.view.View;

import com.bratalix.veldarel.R;

public final class PenWidthPicker extends BaseColorPicker implements View.OnClickListener {


	private int[] penWidths;
	private int[] defaultWidths;
	private LineView[] penViews;


	private void syncWidth() {
		int currentScale = PenSettings.current.scale;
		// An odd scale other than 1 is rounded up to even. For example, 3 becomes 3 + 1 = 4, 4
		// stays 4 and 1 stays 1.
		if (currentScale != 1) {
			currentScale += currentScale % 2;
		}

		int count = penWidths.length;
		int i = 0;

		while (i < count && penWidths[i] != currentScale) {
			++i;
		}

		// If the scale is not a preset, for example 7 rounded up to 8 when 8 is not in the list,
		// slot 0 shows 8 until applySettings restores the defaults.
		if (i < count) {
			selectPen(i);
		} else {
			// Not a preset width: put it into the first slot
			penWidths[0] = currentScale;
			penViews[0].setLineWidth(penWidths[0]);
			selectPen(0);
		}
	}

	public final void applySettings() {
		int len = penWidths.length;
		// The widths are reset first because syncWidth may have overwritten slot 0 on an earlier
		// call.
		for (int i = 0; i < len; i++) {
			penWidths[i] = defaultWidths[i];
		}

		int colorValue = PenSettings.current.colorValue;
		for (int i = 0; i < len; i++) {
			LineView view = penViews[i];
			view.lineColor = colorValue;
			view.strokePaint.setColor(colorValue);
			view.invalidate();
			penViews[i].setLineWidth(penWidths[i]);
		}

		this.syncWidth();
	}


	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.IQBoardDrawPenWidth_imageView1) {
			selectPen(0);
		} else if (id == R.id.IQBoardDrawPenWidth_imageView2) {
			selectPen(1);
		} else if (id == R.id.IQBoardDrawPenWidth_imageView3) {
			selectPen(2);
		} else if (id == R.id.IQBoardDrawPenWidth_imageView4) {
			selectPen(3);
		} else if (id == R.id.IQBoardDrawPenWidth_imageView5) {
			selectPen(4);
		} else if (id == R.id.IQBoardDrawPenWidth_imageView6) {
			selectPen(5);
		}

		// An id that matches no slot keeps the previous selection, and its width is written again.
		PenSettings.current.scale = (byte) penWidths[selectedIndex];
		PenSettings.current.updateTool(true);
	}

	private void selectPen(int index) {
		// -1 means no slot is highlighted yet. Otherwise the old background is cleared so that
		// only one slot is marked.
		if (this.selectedIndex != -1) {
			penViews[this.selectedIndex].setBackgroundResource(0);
		}

		penViews[index].setBackgroundResource(selectedBackground);
		this.selectedIndex = index;
	}
}
