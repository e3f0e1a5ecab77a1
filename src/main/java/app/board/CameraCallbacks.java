package app.board;

import com.example.iqboardcamera.IQBoardTakePhote;

/**
 * Hears the preview size the camera view chose for the photo screen.
 */
public final class CameraCallbacks implements CameraPreviewView.PreviewSizeListener {
	final IQBoardTakePhote photoTaker;
	public int previewWidth;
	public int previewHeight;

	public CameraCallbacks(IQBoardTakePhote photoTaker) {
		this.photoTaker = photoTaker;
	}

	@Override
	public void onSizeChosen(int width, int height) {
		previewWidth = width;
		previewHeight = height;
	}
}
