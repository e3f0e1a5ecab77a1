/*
 * Forwards each resume() call directly to the activity's onResume method.
 */
package app.board;

import com.example.iqboardcamera.IQBoardTakePhote;

public final class ResumeForwarder implements ResumeListener {
	final IQBoardTakePhote activity;
	public ResumeForwarder(IQBoardTakePhote activity) {
		this.activity = activity;
	}
	
	@Override
	public final void resume() {
		activity.onResume();
	}
}
