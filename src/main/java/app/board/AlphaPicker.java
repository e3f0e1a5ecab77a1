package app.board;

import android.view.View;

import com.bratalix.veldarel.R;

/**
 * Alpha transparency picker used in the tool panel. Displays six
 * swatches for alpha stops. If the current alpha value does not
 * match any stop, the first swatch becomes a custom entry.
 */
public final class AlphaPicker extends BaseColorPicker implements View.OnClickListener {

    /** Alpha percent stops, one per swatch. */
    private int[] values;

    // ---- ImageView IDs for the alpha swatches ----
    private int[] imageViewIds;

    /** Display label for each alpha stop, e.g. "0%", "10%". */
    private String[] labels;

    /** Color swatch views. */
    private ColorSwatchView[] views;

    /** Cached color values for each swatch. */
    private int[] colors;

    /** Per-swatch alpha mask ANDed with the base color. */
    private int[] alphaMasks;

    // ---- Saved state for restore ----
    private String[] savedLabels;
    private int[] savedColors;
    private int[] savedMasks;
    private int[] savedValues;

    // ---- Lifecycle ----

    public final void restoreState() {
        // Copies the saved snapshot back over the live arrays. Each saved array must be at least
        // as long as values.
        for (int i = 0; i < values.length; i++) {
            labels[i] = savedLabels[i];
            values[i] = savedValues[i];
            alphaMasks[i] = savedMasks[i];
            colors[i] = savedColors[i];
        }

        // Bounded by imageViewIds, so views, colors and labels need at least that many entries.
        for (int i = 0; i < imageViewIds.length; i++) {
            views[i].color = colors[i];
            views[i].invalidate();
            views[i].setText(labels[i]);
        }

        // Re-apply the global color so the swatches update
        setColor(PenSettings.current.colorValue);
        // Runs after setColor, so swatch 0 may then be replaced by a custom entry with its own
        // mask and label.
        refreshAlpha();
    }

    // ---- Alpha refresh ----

    /**
     * Synchronizes the picker selection with the current alpha value in
     * PenSettings. The value is snapped to a multiple of 10 and matched
     * against the stops; if none match, a custom swatch is placed at
     * index 0.
     */
    private void refreshAlpha() {
        // Worked snapping: 35 becomes 36 then 30, 49 becomes 50, 7 becomes 8 then 0. Only values
        // ending in 9 move up to the next ten.
        int current = PenSettings.current.alphaPercent;
        // Snap to a multiple of 10 (odd values are bumped up by one first)
        current = (((current % 2) + current) / 10) * 10;

        // Stays -1 when the snapped value equals no stop, which triggers the custom swatch below.
        int matchIndex = -1;
        int count = values.length;
        for (int i = 0; i < count; i++) {
            if (current == values[i]) {
                matchIndex = i;
                break;
            }
        }

        if (matchIndex != -1) {
            // Matched a predefined alpha stop
            selectView(matchIndex);
        } else {
            // Custom alpha — place at swatch 0
            int sel = 0;
            // The percent is a transparency, scaled to the 0-255 alpha byte as the pen does it: 35
            // gives mask 0xA5FFFFFF.
            alphaMasks[sel] = (((100 - PenSettings.current.alphaPercent) * 255 / 100) << 24) & 0xFF000000 | 0x00FFFFFF;
            values[sel] = PenSettings.current.alphaPercent;
            // The label shows the raw percent, not the snapped value used for matching.
            labels[sel] = PenSettings.current.alphaPercent + "%";
            colors[sel] = PenSettings.current.colorValue & alphaMasks[sel];

            ColorSwatchView v = views[sel];
            v.color = colors[sel];
            v.invalidate();
            views[sel].setText(labels[sel]);

            selectView(sel);
        }
    }

    // ---- Selection ----

    /**
     * Highlights the selected swatch with a background border and records
     * the selected index.
     */
    private void selectView(int index) {
        // Deselect previous
        if (selectedIndex != -1) {
            // -1 means no swatch is highlighted yet. Resource 0 removes the background.
            views[selectedIndex].setBackgroundResource(0);
        }

        // Select current
        views[index].setBackgroundResource(selectedBackground);
        selectedIndex = index;
    }

    // ---- Click dispatch ----

    @Override
    public final void onClick(View v) {
        // Determine which swatch was tapped and select it
        int vid = v.getId();
        // An id not listed leaves the selection unchanged, so the alpha below comes from the
        // previously selected swatch.
        if (vid == R.id.IQBoardDrawAlpha_imageView1) {
            selectView(0);
        } else if (vid == R.id.IQBoardDrawAlpha_imageView2) {
            selectView(1);
        } else if (vid == R.id.IQBoardDrawAlpha_imageView3) {
            selectView(2);
        } else if (vid == R.id.IQBoardDrawAlpha_imageView4) {
            selectView(3);
        } else if (vid == R.id.IQBoardDrawAlpha_imageView5) {
            selectView(4);
        } else if (vid == R.id.IQBoardDrawAlpha_imageView6) {
            selectView(5);
        }

        // Propagate alpha to PenSettings and notify the tool engine
        PenSettings.current.alphaPercent = values[selectedIndex];
        PenSettings.current.updateTool(true);
    }

    // ---- Color ----

    /**
     * Applies the given color to all swatches using their stored alpha
     * masks, refreshing the views.
     */
    private void setColor(int color) {
        // Bounded by colors; alphaMasks and views must be at least as long.
        int count = colors.length;
        for (int i = 0; i < count; i++) {
            // The AND keeps the base RGB and takes alpha from both: 0xFF336699 with mask
            // 0x23FFFFFF gives 0x23336699.
            colors[i] = alphaMasks[i] & color;
            ColorSwatchView v = views[i];
            v.color = colors[i];
            v.invalidate();
        }
    }
}
