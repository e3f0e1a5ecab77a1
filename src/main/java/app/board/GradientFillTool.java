package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

/**
 * Controller for the gradient fill tool.
 *
 * Manages the gradient panel UI which lets the user choose preset
 * color gradients (6 swatches), each with a direction (horizontal,
 * vertical, diagonal, anti-diagonal), and opens the advanced gradient
 * editor dialog.  Builds a {@link LineStyle} with the chosen gradient
 * and applies it to the page.
 */
public final class GradientFillTool implements View.OnClickListener {

    // ---- Preset color combinations ----

    /** Color stops for each gradient swatch. */
    private int[][] colorStops;

    /** Normalized stop positions for each swatch. */
    private float[][] positions;

    /** UI highlight border drawable resource ID. */
    private int selectedBackgroundRes;

    /** Gradient preview ImageViews (one per swatch). */
    private ImageView[] swatches;

    /** Advanced gradient editor dialog views. */
    public DialogViews dialog;

    /** Line style model with gradient-fill parameters. */
    private LineStyle lineStyle;

    /** Current gradient swatch index (0-5). */
    private int selectedIndex;

    /** Index of the last selected swatch (for highlight management). */
    private int lastIndex;

    /**
     * Gradient direction styles for each swatch.
     * 0 = horizontal, 1 = vertical, 2 = diagonal, 3 = anti-diagonal.
     */
    private byte[] styles;

    /** Target width in pixels for gradient rendering. */
    private int targetWidth;

    /** Target height in pixels for gradient rendering. */
    private int targetHeight;

    /** True once a gradient swatch has been picked. */
    private boolean changed;

    /** Current page the gradient fill is applied to. */
    private BoardPage fillCommand;

    /** True if the size has not yet been captured from AppGlobals. */
    public boolean sizePending;

    /** Fill mode; 1 applies the fill to the current page immediately. */
    private int mode;

    /** Bitmap width for gradient preview thumbnails. */
    private int bitmapWidth;

    /** Bitmap height for gradient preview thumbnails. */
    private int bitmapHeight;

    /**
     * Configures the line style with the selected gradient, applies it
     * to the page when needed, and draws the gradient preview on the
     * selected swatch ImageView.
     */
    private void drawGradient() {
        // The count is the length of this swatch's color array. The direction goes to the line
        // style as styles + 1, so directions 0 to 3 become 1 to 4.
        int colorCount = colorStops[selectedIndex].length;

        // Configure the line style with gradient-fill parameters
        lineStyle.setFill(
                (byte) 4,
                0,
                (byte) 0,
                0,
                0,
                null,
                (byte) (styles[selectedIndex] + 1),
                colorStops[selectedIndex],
                positions[selectedIndex],
                colorCount
        );

        // Apply gradient to the page if in whole-page fill mode (mode == 1)
        if (mode == 1) {
            // Only mode 1 re-renders the page on every pick, using the size captured in onClick.
            fillCommand = PageManager.getInstance().getCurrentPage();
            fillCommand.renderPage(lineStyle, targetWidth, targetHeight);

            // Update global sizes
            AppGlobals.drawingView.updatePageRegion(targetWidth, targetHeight);

            // Refresh the page thumbnail
            PageThumbView.instance.invalidate();
        }

        // Update the advanced editor dialog preview
        DialogViews dv = dialog;
        int[] colors = colorStops[selectedIndex];
        float[] pos = positions[selectedIndex];
        byte gradientStyle = styles[selectedIndex];
        // Later used to index dv.items, so it must stay within 0 to 3.
        dv.dialogType = gradientStyle;
        // Shows this swatch's stops in the editor. Opening the editor later replaces them with the
        // dialog's own arrays.
        dv.gradientView.setGradientView(colors, pos);

        // Update the swatch preview thumbnail
        ImageView swatch = swatches[selectedIndex];
        int[] swatchColors = colorStops[selectedIndex];
        float[] swatchPos = positions[selectedIndex];
        byte s = styles[selectedIndex];

        // A new bitmap is made on every pick. bitmapWidth and bitmapHeight must be positive, or
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas();
        canvas.setBitmap(bitmap);

        int cw = canvas.getWidth();
        int ch = canvas.getHeight();

        Paint paint = new Paint();
        // For a style outside 0 to 3 the shader stays null, and the rectangle is filled with the
        // paint's default black.
        LinearGradient shader = null;
        // The colors and positions arrays must have equal length, or the LinearGradient
        // constructor throws.
        switch (s) {
            case 0:
                // Horizontal gradient
                shader = new LinearGradient(0, 0, cw, 0,
                        swatchColors, swatchPos, Shader.TileMode.MIRROR);
                break;
            case 1:
                // Vertical gradient
                shader = new LinearGradient(0, 0, 0, ch,
                        swatchColors, swatchPos, Shader.TileMode.MIRROR);
                break;
            case 2:
                // Diagonal gradient (top-left to bottom-right)
                shader = new LinearGradient(0, 0, cw, ch,
                        swatchColors, swatchPos, Shader.TileMode.MIRROR);
                break;
            case 3:
                // Anti-diagonal gradient (top-right to bottom-left)
                shader = new LinearGradient(cw, 0, 0, ch,
                        swatchColors, swatchPos, Shader.TileMode.MIRROR);
                break;
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(shader);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        swatch.setImageBitmap(bitmap);
    }

    @Override
    public final void onClick(View v) {
        // Capture the page size for gradient rendering when pending
        if (sizePending) {
            targetWidth = AppGlobals.drawingView.getWidth();
            targetHeight = AppGlobals.drawingView.getHeight();
            sizePending = false;
        }

        int id = v.getId();

        // ---- Gradient swatch selection ----
        if (id == R.id.secToolFillGradient_red) {
            // selectedIndex must be set before drawGradient, which reads it. Only the order
            // relative to selectSwatch is free.
            selectSwatch(0);
            selectedIndex = 0;
            drawGradient();
            changed = true;

        } else if (id == R.id.secToolFillGradient_blue) {
            selectSwatch(1);
            selectedIndex = 1;
            drawGradient();
            changed = true;

        } else if (id == R.id.secToolFillGradient_green) {
            selectedIndex = 2;
            selectSwatch(2);
            drawGradient();
            changed = true;

        } else if (id == R.id.secToolFillGradient_white) {
            selectedIndex = 3;
            selectSwatch(3);
            drawGradient();
            changed = true;

        } else if (id == R.id.secToolFillGradient_black) {
            selectedIndex = 4;
            selectSwatch(4);
            drawGradient();
            changed = true;

        } else if (id == R.id.secToolFillGradient_yellow) {
            selectedIndex = 5;
            selectSwatch(5);
            drawGradient();
            changed = true;

            // ---- "Set" button opens the advanced gradient editor ----
        } else if (id == R.id.secToolFillGradient_set && dialog != null) {
            DialogViews dv = dialog;

            // Refresh language strings in the dialog
            if (dv.languageIsChange) {
                String editAlterText = International.getInstance().properties.getProperty("GradientEditAlter");
                dv.confirmButton.setText(editAlterText);
                String okText = International.getInstance().properties.getProperty("GradientEditOk");
                dv.okButton.setText(okText);
                String clearText = International.getInstance().properties.getProperty("GradientEditClear");
                dv.negativeButton.setText(clearText);
                String cancelText = International.getInstance().properties.getProperty("GradientEditCancel");
                dv.positiveButton.setText(cancelText);
                String colorTitle = International.getInstance().properties.getProperty("GradientEditColor");
                dv.subtitleView.setText(colorTitle);
                String posTitle = International.getInstance().properties.getProperty("GradientEditPosition");
                dv.titleView.setText(posTitle);
                String styleTitle = International.getInstance().properties.getProperty("GradientEditGradientStyle");
                dv.messageView.setText(styleTitle);
                String dialogTitle = International.getLanStr("GradientEditTitle");
                dv.contentView.setText(dialogTitle);
                // Entries 0 to 3 follow the direction codes in styles.
                dv.items[0] = International.getInstance().properties.getProperty("GradientEditHorizontal");
                dv.items[1] = International.getInstance().properties.getProperty("GradientEditVertical");
                dv.items[2] = International.getInstance().properties.getProperty("GradientEditForward");
                dv.items[3] = International.getInstance().properties.getProperty("GradientEditBackward");
                dv.languageIsChange = false;
            }

            // Set direction name, current stops, and preview color
            dv.cancelButton.setText(dv.items[dv.dialogType]);
            dv.gradientView.setGradientView(dv.colors, dv.positions);
            // The dialog's color array must have at least one entry.
            ImageUtils.fillViewWithColor(dv.iconView, dv.colors[0]);

            // Show the dialog
            dv.visible = true;
            // The popup is shown only when it exists and is not already on screen.
            if (dv.popupWindow != null && !dv.popupWindow.isShowing()) {
                dv.popupWindow.showAtLocation(dv.showView, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * Deselects the previously selected swatch thumbnail and highlights
     * the given index with a border.
     */
    private void selectSwatch(int index) {
        // -1 means no swatch is highlighted yet; resource 0 clears the border.
        if (lastIndex != -1) {
            swatches[lastIndex].setBackgroundResource(0);
        }
        swatches[index].setBackgroundResource(selectedBackgroundRes);
        lastIndex = index;
    }
}
