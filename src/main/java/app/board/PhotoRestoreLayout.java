/*
 * Builds the photo grid for the upload popup and sends the chosen files. addPhoto arranges up to
 * four PhotoViews in at most two rows inside mainLayout, after which each new bitmap replaces a
 * slot in turn, and addPhotoPath keeps up to four file paths the same way. uploadPhotos first
 * announces how many paths are held, then hands each file to SessionState.sendFileChunks with a
 * header chosen by SplashState.splashType. Nothing in this class resets photoCount or pathCount,
 * so the grid and the path list cycle independently.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.project.veldarel.iqclick.socket.TcpSocket;
import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.language.International;

import java.io.File;
import java.util.ArrayList;

/**
 * 学生端上传图片的布局处理。
 * 
 */
public final class PhotoRestoreLayout {
    private Context context = null;
    /** 已添加的图片数量。 */
    public int photoCount = 0;
    /**
     * One view per slot; once photoCount passes photosPerRow, addPhoto reuses these views instead
     * of adding more.
     */
    ArrayList<PhotoView> photoViews = null;
    public ConfirmPopup photoDialog;
    public LinearLayout mainLayout = null;
    /**
     * Used as the slot count for both photos and paths, while rows hold two views each.
     */
    public int photosPerRow = 4;
    /**
     * addPhoto recomputes the cell size only for the first four photos, and later photos keep the
     * four-photo size.
     */
    private int cellWidth, cellHeight, photoWidth, photoHeight;
    private int padding;

    public Bitmap lastBitmap;

    ArrayList<LinearLayout> rowLayouts;
    ArrayList<String> photoPaths;
    int pathCount = 0;
    
    public String photoPath = null;

    public PhotoRestoreLayout(Context context, LinearLayout mainLayout,
            int photoWidth, int photoHeight) {
        this.context = context;
        this.mainLayout = mainLayout;
        this.photoViews = new ArrayList<PhotoView>();
        this.rowLayouts = new ArrayList<LinearLayout>();
        this.photoPaths = new ArrayList<String>();
        this.photoWidth = photoWidth;
        this.photoHeight = photoHeight;
        // Five units scaled by ImageUtils.density and rounded, e.g. density 1.5 gives (int)8.0 = 8
        // and density 2 gives (int)10.5 = 10.
        this.padding = (int) (5 * ImageUtils.density + 0.5f);

        // ConfirmPopup is built with a TrimLevelHandler that refers back to this layout.
        TrimLevelHandler listener = new TrimLevelHandler(this);

        photoDialog = new ConfirmPopup(this.context, listener);
        // 屏蔽原来的背景色。
        ((LinearLayout) photoDialog.rootView.findViewById(
                R.id.IQClass_Exit_rootLayout)).setBackgroundResource(0);
        // 设置单行标题和两个按钮的背景色、文字颜色。
        photoDialog.setBackgroundDrawable(
                photoDialog.context.getResources().
                        getDrawable(R.drawable.ebook_loading_dialog_background1));
        photoDialog.okButton.setBackgroundResource(R.drawable.ebook_ok_background);
        photoDialog.cancelButton.setBackgroundResource(R.drawable.ebook_cancel_background);
        photoDialog.title = International.getLanStr("IQClassPhotoRestore");
        photoDialog.titleView.setText(photoDialog.title);
        photoDialog.titleView.setTextColor(Color.WHITE);
        photoDialog.okButton.setTextColor(Color.WHITE);
        photoDialog.cancelButton.setTextColor(Color.WHITE);
    }

    /**
     * 增加一张图片。
     * 
     * @param bitmap
     *            增加的图片。
     */
    public void addPhoto(Bitmap bitmap) {
        // Null or recycled bitmaps are ignored and do not advance photoCount.
        if (bitmap == null || bitmap.isRecycled())
            return;

        ++photoCount;
        // The grid is rebuilt on each call: mainLayout and every row are emptied, then rows and
        // views are added back.
        mainLayout.removeAllViews();

        // Worked sizes for photoWidth 400, photoHeight 300 and padding 10: one photo gets a
        // 380x280 cell, two get 180x280 each, and three or four get 180x130 each, with padding
        // taken off twice for the margins on both sides.
        if (photoCount == 1) {
            cellWidth = photoWidth;
            cellHeight = photoHeight;

            LinearLayout row = newRow(cellWidth, cellHeight);

            rowLayouts.add(row);
            cellHeight -= 2 * padding;
            cellWidth -= 2 * padding;
        } else if (photoCount == 2) {
            cellWidth = photoWidth / 2;
            cellHeight = photoHeight;
            cellHeight -= 2 * padding;
            cellWidth -= 2 * padding;
        } else if (photoCount > 2 && photoCount <= 4) {
            cellWidth = photoWidth / 2;
            cellHeight = photoHeight / 2;

            int width = photoWidth;
            int height = photoHeight / 2;

            // From the third photo on, existing rows shrink to full width and half height so that
            // two rows fit.
            for (int i = 0, count = rowLayouts.size(); i < count; i++) {
                LinearLayout layout = rowLayouts.get(i);

                layout.getLayoutParams().width = width;
                layout.getLayoutParams().height = height;
            }

            // Only the third photo adds the second row; the fourth reuses it.
            if (photoCount == 3) {
                LinearLayout row = newRow(photoWidth, photoHeight / 2);

                rowLayouts.add(row);
            }
            cellHeight -= 2 * padding;
            cellWidth -= 2 * padding;
        }

        for (int i = 0, count = rowLayouts.size(); i < count; i++) {
            LinearLayout layout = rowLayouts.get(i);
            
            layout.removeAllViews();
            mainLayout.addView(layout);
        }

        // Existing views take the new cell size with padding on all four sides, because the cell
        // shrinks as photos are added.
        for (int i = 0, count = photoViews.size(); i < count; i++) {
            PhotoView photoView = photoViews.get(i);
            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

            params.width = cellWidth;
            params.height = cellHeight;
            params.leftMargin = padding;
            params.topMargin = padding;
            params.rightMargin = padding;
            params.bottomMargin = padding;

            photoView.setLayoutParams(params);
        }

        // Past photosPerRow a slot is reused round-robin: the 5th photo replaces slot 0, the 6th
        // slot 1, and the 9th slot 0 again.
        if (photoCount > photosPerRow) {
            int count = (photoCount - 1) % photosPerRow;
            PhotoView photoView = photoViews.get(count);
            Bitmap onDelete = photoView.photoBitmap;

            // 回收旧图片占用的内存。
            if (onDelete != null && !onDelete.isRecycled()) {
                onDelete.recycle();
                System.gc();
            }

            photoView.photoBitmap = bitmap;
            photoView.invalidate();
        } else {
            // A new view gets the current cell size, with margins only on its left and top.
            PhotoView photoView = new PhotoView(context, cellWidth, cellHeight);
            LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

            params.width = cellWidth;
            params.height = cellHeight;
            params.leftMargin = padding;
            params.topMargin = padding;

            photoView.setLayoutParams(params);

            Bitmap onDelete = photoView.photoBitmap;

            // 回收旧图片占用的内存。
            if (onDelete != null && !onDelete.isRecycled()) {
                onDelete.recycle();
                System.gc();
            }

            photoView.photoBitmap = bitmap;
            photoView.invalidate();
            photoViews.add(photoView);
        }

        layoutPhotoViews();
    }
    
    /**
     * 对添加进来的图片进行布局。
     */
    private void layoutPhotoViews() {
        int layoutCount = rowLayouts.size();
        int count = photoViews.size();
        
        // 最多两行,每行2张图片
        for (int i = 0; i < count; ++i) {
            // View i lands in row i / 2, e.g. view 2 opens the second row, so addPhoto must have
            // created a row for every pair of views first.
            rowLayouts.get(i / 2).addView(photoViews.get(i));
        }
    }
    
    /**
     * 新建一个水平方向排列的线性布局，并设置其大小。
     * 
     * @param width 指定其宽度。
     * @param height 指定其高度。
     * @return 返回最新建的线性布局。
     */
    private LinearLayout newRow(int width, int height) {
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

        params.width = width;
        params.height = height;

        LinearLayout layout = new LinearLayout(context);

        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        return layout;
    }

    /**
     * 设置所有文字为当前的语言。
     */
    public void setLanguage() {
        photoDialog.setLanguage();
        // Set after the popup's own language refresh, so this layout's title is the one shown.
        photoDialog.title = International.getLanStr("IQClassPhotoRestore");
        photoDialog.titleView.setText(photoDialog.title);
    }
    
    /**
     * 增加一个待上传的图片文件路径。如果加入的文件数量大于规定的四个，
     * 则后面的数据就会覆盖前面的数据。
     * 
     * @param path 要上传的文件路径。
     */
    public void addPhotoPath(String path) {
        ++pathCount;

        if (pathCount <= photosPerRow) {
            photoPaths.add(path);
        } else {
            // E.g. the 5th path overwrites index 0 and the 6th index 1, so the list never grows
            // past photosPerRow.
            int index = (pathCount - 1) % photosPerRow;

            photoPaths.set(index, path);
        }
    }
    
    /**
     * 上传布局中所有的图片。
     * 
     * @param uploadTag
     *            上传方式的编号。
     */
    public void uploadPhotos(int uploadTag) {
        int size = photoPaths.size();

        // The count sent first is the number of stored paths, taken before uploadFile decides for
        // each file whether anything is sent.
        TcpSocket.writeTcpData(
                new StringBuffer().append("#P#ANDROID_T_PC_StartPushPhoto").
                append("@").append(size).toString());
        
        // Files go in path order, and a skipped file does not stop the rest.
        for (int i = 0; i < size; ++i) {
        	String path = photoPaths.get(i);
        	uploadFile(context, path, uploadTag);
        }
    }
    
    private void uploadFile(Context context, String fileName, int uploadTag) {
        File file = new File(fileName);

        // Nothing is sent or shown unless the path is an existing non-directory and SessionState
        // reports a connection.
        if (file.exists() && !file.isDirectory()
            && SessionState.isConnect) {
            long size = file.length();

            // An empty file is reported with a centered long toast instead of being sent.
            if (size == 0) {
                Toast toast = Toast.makeText(context,
                        International.getLanStr("invalidFile"),
                        Toast.LENGTH_LONG);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            // The name sent is the text after the last '/', e.g. /sdcard/a/p.jpg gives p.jpg.
            String[] Items = fileName.split("/");
            String AddStr = "";
            if (SplashState.splashType == 1) {
                AddStr = "#P#ANDROID_S_PC_StuPushContent@"
                        + Items[Items.length - 1] + "@" + file.length() + "@"
                        + 1 + "@" + uploadTag;
            } else if (SplashState.splashType == 2) {
                AddStr = "#P#ANDROID_S_PC_StudentHomeWork@"
                        + Items[Items.length - 1] + "@" + size;
            }

            SendPacket packet = new SendPacket();

            packet.filePath = fileName;
            packet.sendHeader = AddStr;

            SessionState.sendFileChunks(context, packet, null);
        }
    }

}
