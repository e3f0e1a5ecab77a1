package app.board;

import android.view.View;

/**
 * The camera screen's close button.
 */
final class CloseClickListener2 implements View.OnClickListener {
	final PhotoCaptureActivity activity;

	CloseClickListener2(PhotoCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
