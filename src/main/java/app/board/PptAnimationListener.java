/*
 * Refreshes the presentation's pen board when an animation ends. The board view receives the
 * current pen board bitmap and is tagged "1" under its own id as the key. Start, repeat and cancel
 * are ignored.
 */
package app.board;

import android.animation.Animator;

import com.veldarel.iqlink.PPTShowActivity;

public final class PptAnimationListener implements Animator.AnimatorListener {
	final PPTShowActivity activity;

	public PptAnimationListener(PPTShowActivity pptShowActivity) {
		this.activity = pptShowActivity;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {

	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		PPTShowActivity.getPenBoardView(this.activity).setImageBitmap(
				PPTShowActivity.getShowPenBoardBitmap(this.activity));
		PPTShowActivity.getPenBoardView(this.activity).setTag(
				PPTShowActivity.getPenBoardView(this.activity).getId(), "1");
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {

	}

	@Override
	public final void onAnimationStart(Animator animation) {
	}

}
