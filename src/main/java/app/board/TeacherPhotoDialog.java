/*
 * Full-screen dialog for a teacher's photos. It inflates a layout with close, send and take-photo
 * buttons and hands PhotoRestoreLayout a photo area sized from the screen. Send disables itself
 * and, when FileSocketHolder has a socket, asks the grid to upload in mode 1; close dismisses and
 * re-enables send. Dismissing recycles every loaded bitmap and empties the grid's lists and
 * counters, so the grid is empty when shown again. Take-photo starts the camera with a timestamped
 * output file, though setLanguage hides that button.
 */
package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bratalix.veldarel.R;
import com.veldarel.android.iqboard.iqclass.teacher.teacherModelSelect.IqClassTeacherModelAcitvity;
import com.veldarel.android.iqboard.language.International;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TeacherPhotoDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private View mainView;
	int selectionMode = 1;
	private Button closeButton, takePhotoButton;
	public Button sendButton;
	public PhotoRestoreLayout photoGrid;
	private int photoWidth;
	private String invalidFile;
	private int photoHeight;
	private int gridColumns;

	public Uri fileUri;
	private Bitmap cachedBitmap;
	private NamePopupWindow pushDialog;
	public final int MEDIA_TYPE_IMAGE = 1;
	private String[] pushOptions;

	public static Uri newImageFileUri() {
		Uri resultUri;

		// Photos go under a fixed external-storage folder; if the folder is missing and cannot be
		// created, the method returns null.
		File imageDir = new File("/mnt/sdcard/BrataLix/", "MyCameraApp");
		// create the storage directory if it does not exist
		if (!imageDir.exists() && !imageDir.mkdirs()) {
			resultUri = null;
		} else {
			// The timestamp has one-second resolution, so two photos taken within the same second
			// get the same file name.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String timeStamp = formatter.format(new Date());

			File imageFile = new File(imageDir.getPath() + File.separator + "IMG_" + timeStamp
					+ ".jpg");
			resultUri = Uri.fromFile(imageFile);
		}
		return resultUri;

	}

	public final int MEDIA_TYPE_VIDEO = 2;

	public TeacherPhotoDialog(IqClassTeacherModelAcitvity context) {
		super(context, R.style.Dialog_Fullscreen);

		// These defaults are replaced with localized text by setLanguage, which runs before
		// pushDialog is built from this array.
		pushOptions = new String[] { "推送到当前页" , "推送到新建页" } ;

		this.context = context;

		LayoutInflater factory = ((Activity) context).getLayoutInflater();
		mainView = factory.inflate(R.layout.iqclass_teacher_photo, null);

		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		// The long screen side gives the photo width and the short side the height, less
		// SessionState.seatCount.
		int maxWidHei = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
		int minWidHei = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
		minWidHei = minWidHei - SessionState.seatCount;

		// For a 1920x1080 screen at density 1.5, the width is 1920 - (int)15.5 = 1905 and the
		// height is 1080 - seatCount - (int)90.5 = 990 - seatCount.
		photoWidth = maxWidHei - (int) (10 * ImageUtils.density + 0.5f);
		photoHeight = minWidHei - (int) (60 * ImageUtils.density + 0.5f);
		gridColumns = 4;

		closeButton = (Button) mainView.findViewById(R.id.iqclassTeacherPhoto_close);
		sendButton = (Button) mainView.findViewById(R.id.iqclassTeacherPhoto_send);

		takePhotoButton = (Button) mainView.findViewById(R.id.iqclassTeacherPhoto_takePhoto);
		LinearLayout imageLayout = (LinearLayout) mainView
				.findViewById(R.id.iqclassTeacherPhoto_imageLayout);

		photoGrid = new PhotoRestoreLayout(this.context, imageLayout, photoWidth, photoHeight);

		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);

		cachedBitmap = null;

		// setLanguage uses the buttons and photoGrid, so it must run after they are created.
		setLanguage();

		setContentView(mainView);

		PageSelectListener listener = new PageSelectListener(this);
		// The popup width is 200 dp converted to pixels with rounding, and the listener refers
		// back to this dialog.
		pushDialog = new NamePopupWindow(this.context, pushOptions , (int) (200 * ImageUtils.density + 0.5f ), listener  ,true ) ;

	}

	@Override
	public void dismiss() {
		// The grid is cleared after the dialog closes, and photoCount and pathCount are reset
		// together with their lists so that new photos are counted from zero.
		super.dismiss();
		PhotoRestoreLayout grid = photoGrid;
		grid.mainLayout.removeAllViews();
		grid.rowLayouts.clear();
		// release every loaded bitmap before dropping the views
		int count = grid.photoViews.size();
		for (int i = 0; i < count; i++) {
			PhotoView imageView = grid.photoViews.get(i);
			Bitmap bitmap = imageView.photoBitmap;
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			imageView.photoBitmap = null;
			imageView.invalidate();
			// Clearing the image stops the view from drawing a recycled bitmap, which Android does
			// not allow.
			grid.photoViews.get(i).setImageBitmap(null);
		}
		grid.photoCount = 0;
		grid.photoViews.clear();
		grid.photoPaths.clear();
		grid.pathCount = 0;
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by view identity against the three buttons.
		if (v == closeButton) {
			if (this.isShowing()) {
				this.dismiss();
				// Re-enables send, which a send click disables.
				sendButton.setEnabled(true);
			}
		} else if (v == sendButton) {
			sendButton.setEnabled(false);
			selectionMode = 1 ;

			// With no file socket the click returns here, leaving send disabled until the dialog
			// is closed.
			if(FileSocketHolder.socket == null ){
				return ;
			}
			photoGrid.uploadPhotos(selectionMode);
		} else if (v == takePhotoButton) {
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// fileUri is stored on the dialog so the output location is still known after the
			// camera returns; the request code is 0.
			fileUri = newImageFileUri();
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			((Activity) context).startActivityForResult(intent, 0);
		}

	}

	public void setLanguage() {
		takePhotoButton.setText(International.getLanStr("takephoto"));
		sendButton.setText(International.getLanStr("sendPhoto"));
		closeButton.setText(International.getLanStr("close"));
		takePhotoButton.setVisibility(View.GONE);
		invalidFile = International.getLanStr("invalidFile");
		pushOptions[0] = International.getLanStr("pushCurrenFile");
		pushOptions[1] = International.getLanStr("IQClassPushNewPage");

		photoGrid.setLanguage();
	}





}
