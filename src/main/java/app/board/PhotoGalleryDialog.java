/*
 * Dialog that lists photos in a six-column grid, with an edit toggle, a back button and a
 * PhotoSelectPopup menu. The constructor inflates the layout, decodes the icons, wires the click
 * listeners and starts a FileListLoader. photoAdapter stays null until setupGridView binds the
 * grid, so addPhoto returns false before then. The helper listeners are each built with this
 * dialog and share its package-visible fields.
 */
package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class PhotoGalleryDialog extends Dialog {
    private List<String> selectedPaths = null;
    /**
     * Path list handed to the adapter in setupGridView and edited by addPhoto.
     */
    ArrayList<String> photoPaths = null;
    private int selectedIndex = -1;
    int mode = -1;
    ResumeListener resultListener;

    Context context;
    GridView gridView;
    View mainView;
    String filePath;

    PhotoGalleryAdapter photoAdapter;
    private Bitmap backIcon;
    Bitmap editIcon;
    Bitmap cancelIcon;

    private TextView buttonText;
    private ImageView backImageView;
    ImageView editImageView;

    boolean allChecked;

    DeletePhotoPopup thumbLoader;
    private String[] selectData = null;
    PhotoSelectPopup iqBoardPhotoListSelect;

    /**
     * context must be an Activity, because its layout inflater is taken by a cast, and a plain
     * Context throws ClassCastException.
     */
    public PhotoGalleryDialog(Context context, String filePath, ResumeListener listener) {
        super(context, com.bratalix.veldarel.R.style.iqboard_photo_dialog_style);
        this.resultListener = listener;
        this.context = context;

        LayoutInflater inflater = ((Activity) this.context).getLayoutInflater();
        mainView = inflater.inflate(com.bratalix.veldarel.R.layout.iqboard_photo_gallery, null);

        this.setContentView(mainView);

        this.filePath = filePath;
        selectedPaths = new ArrayList<>();
        photoPaths = new ArrayList<>();

        editIcon = CameraUtils.decodeRawResource(this.context, com.bratalix.veldarel.R.drawable.iqboard_photo_grallery_edit);
        cancelIcon = CameraUtils.decodeRawResource(this.context, com.bratalix.veldarel.R.drawable.iqboard_photo_grallery_cancel);
        backIcon = CameraUtils.decodeRawResource(this.context, com.bratalix.veldarel.R.drawable.iqboard_photo_grallery_back);


        buttonText = mainView.findViewById(com.bratalix.veldarel.R.id.IQboardPhotoGallery_WorkList_button_textView);
        DeleteFileListener deleteFileListener = new DeleteFileListener(this);
        thumbLoader = new DeletePhotoPopup(this.context, deleteFileListener);

        editImageView = mainView.findViewById(com.bratalix.veldarel.R.id.IQboardPhotoGallery_WorkList_editImageView);
        editImageView.setImageBitmap(editIcon);
        LinearLayout editLayout = mainView.findViewById(com.bratalix.veldarel.R.id.IQboardPhotoGallery_WorkList_editLayout);
        CameraUtils.setLayoutBackground(editLayout, this.context);
        editLayout.setOnClickListener(new ToggleClickListener(this));

        backImageView = mainView.findViewById(com.bratalix.veldarel.R.id.IQboardPhotoGallery_WorkList_backImageView);
        LinearLayout backLayout = mainView.findViewById(com.bratalix.veldarel.R.id.IQboardPhotoGallery_WorkList_backLayout);
        backImageView.setImageBitmap(backIcon);
        CameraUtils.setLayoutBackground(backLayout, this.context);
        backLayout.setOnClickListener(new DismissClickListener(this));


        // The file list is loaded by FileListLoader, which is started once the header views and
        // listeners exist.
        FileListLoader fileListHandler = new FileListLoader(this);
        fileListHandler.start();

        setLanguage();
    }

    public final void setLanguage() {
        // Entry 0 of the menu labels is replaced with the "Look" text before the popup is built
        // from them.
        this.selectData = ToolbarLabels.getMenuLabels();
        selectData[0] =LanguageManager.getLanStr("Look");
        // Menu variant 3 gives the button the homework label, and every other variant uses the
        // photo manager label.
        buttonText.setText(ToolbarLabels.menuVariant == 3 ?
                LanguageManager.getLanStr("homeWork") :
                LanguageManager.getLanStr("PhotoManager"));
        // The popup is rebuilt on each language change so that it picks up the new labels.
        setIQBoardPhotoListSelect();
    }

    private void setIQBoardPhotoListSelect() {
        PhotoSelectListener listener = new PhotoSelectListener(this);
        // Each popup button gets a sixth of the window width, so 1920 / 6 = 320, and integer
        // division drops any remainder.
        int buttonWidth = CameraUtils.windowWidth / 6;
        iqBoardPhotoListSelect = new PhotoSelectPopup(this.context, this.selectData, buttonWidth, listener);
    }

    // Menu variant 2 opens the file directly; every other variant goes through an open request.
    static void openPhoto(Context context, String filePath) {
        if (ToolbarLabels.menuVariant != 2) {
            FileOpenRequest request = new FileOpenRequest();
            request.filePath = filePath;
            request.mode = 1;
            CameraUtils.openFile(context, request);
            return;
        }
        new FileOpener(context).open(filePath, 1);
    }

    public final boolean addPhoto(String filePath) {
        if (photoAdapter != null) {
            // Before the path is added again, finding a listed entry that contains filePath makes
            // the list drop an entry equal to filePath, and the scan stops at the first match.
            for (int i = 0, size = photoPaths.size(); i < size; i++) {
                if (photoPaths.get(i).contains(filePath)) {
                    photoPaths.remove(filePath);
                    break;
                }
            }

            PhotoGalleryAdapter ga = photoAdapter;
            // The new path is registered as pending and given the adapter's current select-all
            // state, so it matches the rest of the grid.
            ga.pendingPaths.put(filePath, filePath);
            ga.checkedState.put(filePath, ga.allSelected);

            // A thumbnail is decoded only when it is not cached, and the second check keeps any
            // thumbnail that was cached while decodeThumbnail ran.
            if(ga.thumbCache.get(filePath) == null) {
                Bitmap bg = ga.decodeThumbnail(filePath);
                if(ga.thumbCache.get(filePath) == null) {
                    ga.thumbCache.put(filePath, bg);
                }
            }

            photoAdapter.add(filePath);

            // The appended item sits at getCount() - 1, so its grid check follows allSelected.
            photoAdapter.grid.setItemChecked(photoAdapter.getCount() - 1, photoAdapter.allSelected);

            photoAdapter.notifyDataSetChanged();

            return true;
        }

        return false;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onBackPressed() {
        // The listener is told to resume before the dialog closes, and dismiss runs only while the
        // dialog is still showing.
        if (resultListener != null) {
            resultListener.resume();
        }

        if (this.isShowing()) {
            this.dismiss();
        }
    }

    // Binds the six-column photo grid to its adapter.
    static void setupGridView(PhotoGalleryDialog dialog) {
        dialog.gridView = (GridView) dialog.mainView.findViewById(com.bratalix.veldarel.R.id.IQboardPhotoGallery_GridView);
        dialog.gridView.setCacheColorHint(0);
        dialog.gridView.setNumColumns(6);
        // The adapter receives the dialog's photoPaths list together with the grid it updates.
        dialog.photoAdapter = new PhotoGalleryAdapter(dialog.context, 0, dialog.photoPaths, dialog.gridView);
        dialog.gridView.setAdapter(dialog.photoAdapter);
        dialog.gridView.setOnItemClickListener(new PhotoItemClickListener(dialog));
    }
}
