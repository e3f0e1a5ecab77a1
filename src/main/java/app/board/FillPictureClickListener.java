/*
 * Handles taps on the fill-picture tool buttons. Before acting, it refreshes the cached canvas
 * size from AppGlobals.drawingView when sizeDirty is set. The background button marks the picture
 * as selected and highlights its view. In customMode it then opens the custom-file dialog.
 * Otherwise, if imagePath has an image extension, it sets that image as the board's fill, and in
 * fillMode 1 it re-renders the current page and refreshes the page region and thumbnail. The
 * custom button only opens the dialog.
 */
package app.board;

import android.view.View;
import android.widget.ImageView;

import com.bratalix.veldarel.R;

public final class FillPictureClickListener implements View.OnClickListener {
    public boolean sizeDirty;//大小脏吗
    public FileSelectDialog zdyListener;//选中对话框
    private int canvasHeight;//画板高度
    private int backgroundResId;//选中背景ID
    private ImageView backgroundView;//选中的图种类画板视图
    private BoardPage pictureLayer;//选中图种类画板
    private String imagePath;//选中图片路径
    private boolean customMode;//自定义模式
    private int fillMode;//填充模式
    private boolean pictureSelected;//图片选中
    private LineStyle board;//画板
    private int canvasWidth;//画板宽度

    @Override
    public final void onClick(View view) {
        // The size is re-read once each time sizeDirty is raised; until then the last cached width
        // and height stay in use.
        if (sizeDirty) {
            canvasWidth = AppGlobals.drawingView.getWidth();
            canvasHeight = AppGlobals.drawingView.getHeight();
            sizeDirty = false;
        }

        switch (view.getId()) {
            case R.id.secToolFillPicture_background: {
                pictureSelected = true;
                backgroundView.setBackgroundResource(backgroundResId);
                if (customMode) {
                    if (zdyListener != null) {
                        zdyListener.showCentered();
                    }

                } else {
                    // getFileExtension returns null when imagePath is null, has no dot, or has the
                    // dot first or last. That leaves flag false and skips the fill.
                    String extention = MiscUtils.getFileExtension(imagePath);
                    boolean flag = false;
                    if (extention != null) {
                        flag = extention.equals("gif") || extention.equals("GIF")
                                || extention.equals("jpg") || extention.equals("JPG")
                                || extention.equals("jpeg") || extention.equals("JPEG")
                                || extention.equals("bmp") || extention.equals("BMP")
                                || extention.equals("png") || extention.equals("PNG");
                    }
                    if (flag) {
                        board.setFill((byte) 3, 0,
                                (byte) 0, 0, 0,
                                imagePath, (byte) 1,
                                null, null, 0);
                        // Width and height are read again here regardless of sizeDirty, so the
                        // page is rendered at the view's current size. The region update and
                        // thumbnail invalidate come after the render so they show the new fill.
                        if (fillMode == 1) {
                            canvasWidth = AppGlobals.drawingView.getWidth();
                            canvasHeight = AppGlobals.drawingView.getHeight();
                            pictureLayer = PageManager.getInstance().getCurrentPage();
                            pictureLayer.renderPage(board, canvasWidth, canvasHeight);
                            AppGlobals.drawingView.updatePageRegion(canvasWidth, canvasHeight);
                            PageThumbView.instance.invalidate();
                        }
                    }
                }
                // Returning here keeps control from falling into the custom-button case.
                return;
            }
            case R.id.secToolFillPicture_background_zdy: {
                if (zdyListener != null) {
                    zdyListener.showCentered();
                }
            }

        }
        return;
    }


}
