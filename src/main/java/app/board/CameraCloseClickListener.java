/*
 * Finishes PhotoCaptureActivity on a click of its close button, which closes the camera screen.
 */
package app.board;

import android.view.View;

/**
 * The camera screen's close button.
 */
final class CameraCloseClickListener implements View.OnClickListener {
	final PhotoCaptureActivity activity;

	CameraCloseClickListener(PhotoCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
