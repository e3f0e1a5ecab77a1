/*
 * Reacts to any pick in the photo selection popup by asking the activity to create the camera; the
 * picked index is ignored.
 */
package app.board;

import com.example.iqboardcamera.IQBoardTakePhote;

public final class CameraCreateListener implements PhotoSelectPopup.SelectListener {
	final IQBoardTakePhote activity;
	public CameraCreateListener(IQBoardTakePhote activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(int index) {
		activity.createCamera();
	}
}
