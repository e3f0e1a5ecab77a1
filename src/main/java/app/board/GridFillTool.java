package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;
import com.veldarel.android.iqboard.language.MultiLanguage;

/**
 * Controller for the grid/pattern fill tool.
 *
 * Manages the selection of 6 grid swatches and opens the fill
 * configuration dialog (FillPanelViews).
 * Delegates to {@link LineStyle} to configure grid-pattern rendering.
 */
public final class GridFillTool implements View.OnClickListener {

    /** UI highlight border drawable resource ID. */
    private int selectedBackgroundRes;

    /** Grid swatch views (one per swatch). */
    private ImageView[] swatches;

    /** Per-swatch interval value passed to the fill model. */
    private int[] intervals;

    /** Per-swatch color value passed to the fill model. */
    private int[] colors;

    /** Per-swatch values applied as the pattern's line width. */
    private int[] alphas;

    /** Tile cell sizes for grid generation (multiplied by 40 px). */
    private int[] cellSizes;

    /** Per-swatch style byte passed to the fill model. */
    private byte[] dashStyles;

    /** Line style values for each grid pattern. */
    private byte[] lineStyles;

    /**
     * Grid fill configuration dialog with foreground/background colors,
     * line width, line interval, and line style controls.
     */
    public FillPanelViews dialog;

    /** Line style model with grid-pattern fill parameters. */
    private LineStyle shapeModel;

    /** Current grid swatch index (0-5). */
    private int selectedIndex;

    /** Index of the last selected swatch (for highlight management). */
    private int lastIndex;

    /** Target width in pixels for grid rendering. */
    private int targetWidth;

    /** Target height in pixels for grid rendering. */
    private int targetHeight;

    /** True if the size has not yet been captured from AppGlobals. */
    public boolean sizePending;

    /** Current page the grid fill is applied to. */
    private BoardPage fillCommand;

    /** Fill mode; 1 applies the fill to the current page immediately. */
    private int mode;

    /** True once a grid swatch has been picked. */
    private boolean changed;

    /**
     * Rebuilds the grid-pattern fill model with the current parameters
     * and applies it to the page if in whole-page fill mode.
     *
     * The line width, tile width (cellSizes x 40), tile height
     * (cellSizes x 40) and line style are set on the LineStyle, then
     * buildTile() is called.
     */
    private void applyGrid() {
        // Configure the line style with grid fill parameters
        shapeModel.setFill((byte) 2,
                0,
                dashStyles[selectedIndex],
                colors[selectedIndex],
                intervals[selectedIndex],
                null,
                (byte) 0,
                null,
                null,
                0);

        // Apply grid fill to the page if in whole-page fill mode
        if (mode == 1) {
            // Tile fields are set only in mode 1. Other modes keep the tile size, width and style
            // from the last mode-1 pick.
            LineStyle ls = shapeModel;
            float lineAlpha = alphas[selectedIndex];
            // Tiles are square: cell size 2 gives an 80 by 80 px tile.
            int tileW = cellSizes[selectedIndex] * 40;
            int tileH = cellSizes[selectedIndex] * 40;
            byte lineStyleByte = lineStyles[selectedIndex];
            // The per-swatch int from alphas is widened to float and used as the line width.
            ls.lineWidth = lineAlpha;
            ls.tileWidth = tileW;
            ls.tileHeight = tileH;
            ls.lineStyle = lineStyleByte;
            // buildTile runs only after all four tile fields are assigned.
            ls.buildTile();

            // Renders with the model configured above at the size captured in onClick.
            fillCommand = PageManager.getInstance().getCurrentPage();
            fillCommand.renderPage(shapeModel, targetWidth, targetHeight);

            AppGlobals.drawingView.updatePageRegion(targetWidth, targetHeight);
            PageThumbView.instance.invalidate();
        }
    }

    @Override
    public final void onClick(View v) {
        // Capture the page size for grid rendering when pending
        if (sizePending) {
            // The size is captured once per reset of sizePending.
            targetWidth = AppGlobals.drawingView.getWidth();
            targetHeight = AppGlobals.drawingView.getHeight();
            sizePending = false;
        }

        int id = v.getId();

        // ---- Grid swatch selection ----
        if (id == R.id.secToolFillGrid_red) {
            // selectedIndex is set first because applyGrid reads it.
            selectedIndex = 0;
            selectSwatch(selectedIndex);
            applyGrid();
            changed = true;

        } else if (id == R.id.secToolFillGrid_blue) {
            selectedIndex = 1;
            selectSwatch(selectedIndex);
            applyGrid();
            changed = true;

        } else if (id == R.id.secToolFillGrid_green) {
            selectedIndex = 2;
            selectSwatch(selectedIndex);
            applyGrid();
            changed = true;

        } else if (id == R.id.secToolFillGrid_white) {
            selectedIndex = 3;
            selectSwatch(selectedIndex);
            applyGrid();
            changed = true;

        } else if (id == R.id.secToolFillGrid_black) {
            selectedIndex = 4;
            selectSwatch(selectedIndex);
            applyGrid();
            changed = true;

        } else if (id == R.id.secToolFillGrid_yellow) {
            selectedIndex = 5;
            selectSwatch(selectedIndex);
            applyGrid();
            changed = true;

            // ---- "Set" button opens the grid fill configuration dialog ----
        } else if (id == R.id.secToolFillGrid_set && dialog != null) {
            // Both names refer to the same dialog object. Mode 0 edits only colors from the
            // primary brush, and any other mode uses the secondary brush with line settings.
            FillPanelViews dv2;
            FillPanelViews dv;

            if (mode == 0) {
                // ---- Colors only ----
                dv2 = dialog;
                if (dv2.languageIsChange) {
                    FillPanelViews dv3 = dv2;
                    // Language id 0 uses the short label width; every other language uses the long
                    // one.
                    if (MultiLanguage.getInstance().getLangID() == 0) {
                        dv3.foregroundLabel.getLayoutParams().width = dv3.shortLabelWidth;
                        dv3.backgroundLabel.getLayoutParams().width = dv3.shortLabelWidth;
                    } else {
                        dv3.foregroundLabel.getLayoutParams().width = dv3.longLabelWidth;
                        dv3.backgroundLabel.getLayoutParams().width = dv3.longLabelWidth;
                    }
                    String fgLabel = International.getInstance().properties.getProperty("FillFigureVeinForeground");
                    dv2.foregroundLabel.setText(fgLabel);
                    String bgLabel = International.getInstance().properties.getProperty("FillFigureVeinBackground");
                    dv2.backgroundLabel.setText(bgLabel);
                    String editAlter = International.getInstance().properties.getProperty("FillFigureVeinAlter");
                    dv2.editAlterButton.setText(editAlter);
                    // Both alter buttons get the same text.
                    dv2.lineAlterButton.setText(editAlter);
                    String okText = International.getInstance().properties.getProperty("FillFigureVeinOk");
                    dv2.okButton.setText(okText);
                    String cancelText = International.getInstance().properties.getProperty("FillFigureVeinCancel");
                    dv2.cancelButton.setText(cancelText);
                    String dialogTitle = International.getLanStr("FillFigureVeinTitle");
                    dv2.titleView.setText(dialogTitle);
                    dv2.languageIsChange = false;
                }

                // Load current fore/background colors from global pen settings
                dv2.foregroundColor = PenSettings.current.primaryBrush.lineColor;
                dv2.backgroundColor = PenSettings.current.primaryBrush.backgroundColor;
                ImageUtils.fillViewWithColor(dv2.foregroundPreview, dv2.foregroundColor);
                ImageUtils.fillViewWithColor(dv2.backgroundPreview, dv2.backgroundColor);

                // Show the dialog if not already showing
                if (dv2.popupWindow != null && !dv2.popupShown) {
                    dv2.popupWindow.showAtLocation(dv2.showView, Gravity.CENTER, 0, 0);
                    dv2.popupShown = true;
                }

            } else {
                // ---- Colors plus line parameters ----
                dv = dialog;
                if (dv.languageIsChange) {
                    FillPanelViews dv4 = dv;
                    if (MultiLanguage.getInstance().getLangID() == 0) {
                        dv4.foregroundLabel.getLayoutParams().width = dv4.shortLabelWidth;
                        dv4.backgroundLabel.getLayoutParams().width = dv4.shortLabelWidth;
                        dv4.lineIntervalLabel.getLayoutParams().width = dv4.shortLabelWidth;
                        dv4.lineWidthLabel.getLayoutParams().width = dv4.shortLabelWidth;
                        dv4.lineStyleLabel.getLayoutParams().width = dv4.shortLabelWidth;
                    } else {
                        dv4.foregroundLabel.getLayoutParams().width = dv4.longLabelWidth;
                        dv4.backgroundLabel.getLayoutParams().width = dv4.longLabelWidth;
                        dv4.lineIntervalLabel.getLayoutParams().width = dv4.longLabelWidth;
                        dv4.lineWidthLabel.getLayoutParams().width = dv4.longLabelWidth;
                        dv4.lineStyleLabel.getLayoutParams().width = dv4.longLabelWidth;
                    }
                    String fgLabel = International.getInstance().properties.getProperty("FillFigureVeinForeground");
                    dv.foregroundLabel.setText(fgLabel);
                    String bgLabel = International.getInstance().properties.getProperty("FillFigureVeinBackground");
                    dv.backgroundLabel.setText(bgLabel);
                    String editAlter = International.getInstance().properties.getProperty("FillFigureVeinAlter");
                    dv.editAlterButton.setText(editAlter);
                    dv.lineAlterButton.setText(editAlter);
                    String okText = International.getInstance().properties.getProperty("FillFigureVeinOk");
                    dv.okButton.setText(okText);
                    String cancelText = International.getInstance().properties.getProperty("FillFigureVeinCancel");
                    dv.cancelButton.setText(cancelText);
                    String lineWidthLabel = International.getLanStr("FillFigureVeinLineWidth");
                    dv.lineWidthLabel.setText(lineWidthLabel);
                    String intervalLabel = International.getLanStr("FillFigureVeinLineInterval");
                    dv.lineIntervalLabel.setText(intervalLabel);
                    String lineStyleLabel = International.getLanStr("FillFigureVeinLineStyle");
                    dv.lineStyleLabel.setText(lineStyleLabel);
                    String dialogTitle = International.getLanStr("FillFigureVeinPageTitle");
                    dv.titleView.setText(dialogTitle);
                    dv.languageIsChange = false;
                }

                // Load current grid settings from global secondary pen
                dv.foregroundColor = PenSettings.current.secondaryBrush.lineColor;
                dv.backgroundColor = PenSettings.current.secondaryBrush.backgroundColor;
                ImageUtils.fillViewWithColor(dv.foregroundPreview, dv.foregroundColor);
                ImageUtils.fillViewWithColor(dv.backgroundPreview, dv.backgroundColor);

                // Load interval, width, and line style index
                dv.lineInterval = PenSettings.current.secondaryBrush.tileWidth;
                // The cast truncates, so a width of 2.7 loads as 2.
                dv.lineWidth = (int) PenSettings.current.secondaryBrush.lineWidth;
                // Stored styles 0 and 1 both map to index 0. Stored 3 maps to dashPatterns[2].
                dv.styleIndex = PenSettings.current.secondaryBrush.lineStyle;
                if (dv.styleIndex != 0) {
                    dv.styleIndex--;  // style index is 1-based in storage
                }

                // Sync seek bar and text fields
                dv.lineInterval /= 40;
                // Progress is the value minus 1: tileWidth 120 gives interval 3 and progress 2. A
                // tileWidth below 40 gives interval 0 and progress -1.
                dv.intervalSeekBar.setProgress(dv.lineInterval - 1);
                dv.widthSeekBar.setProgress(dv.lineWidth - 1);
                String intervalStr = String.valueOf(dv.lineInterval);
                dv.lineIntervalEdit.setText(intervalStr);
                String widthStr = String.valueOf(dv.lineWidth);
                dv.lineWidthEdit.setText(widthStr);

                // Draw the line preview with dash pattern
                float[] pattern = dv.dashPatterns[dv.styleIndex];
                // The preview is longLabelWidth by panelHeight, in ARGB_4444.
                Bitmap bmpcanvas = Bitmap.createBitmap(dv.longLabelWidth, dv.panelHeight, Bitmap.Config.ARGB_4444);
                Canvas c = new Canvas();
                c.setBitmap(bmpcanvas);
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setStrokeJoin(Paint.Join.ROUND);
                p.setStrokeCap(Paint.Cap.ROUND);
                p.setColor(Color.BLACK);
                p.setStyle(Paint.Style.STROKE);
                // A phase of 2 shifts where the dash pattern starts along the line.
                p.setPathEffect(new DashPathEffect(pattern, 2.0F));
                int h = c.getHeight();
                int w = c.getWidth();
                // The line is inset by lineMargin at both ends: width 200 and margin 10 draw from
                // x 10 to 190 at half the height.
                c.drawLine(dv.lineMargin, h / 2, w - dv.lineMargin, h / 2, p);
                dv.linePreview.setImageBitmap(bmpcanvas);

                // Show the dialog if not already showing
                if (dv.popupWindow != null && !dv.popupShown) {
                    dv.popupWindow.showAtLocation(dv.showView, Gravity.CENTER, 0, 0);
                    dv.popupShown = true;
                }
            }
        }
    }

    /**
     * Deselects the previously selected swatch thumbnail and highlights
     * the given index with a border.
     */
    private void selectSwatch(int index) {
        // Remove highlight from the last selected swatch
        if (lastIndex != -1) {
            // -1 means nothing is highlighted yet; resource 0 clears the border.
            swatches[lastIndex].setBackgroundResource(0);
        }
        // Highlight the newly selected swatch
        swatches[index].setBackgroundResource(selectedBackgroundRes);
        lastIndex = index;
    }
}
