/*
 * Static pass-throughs that call android.widget.EdgeEffect through an untyped Object. EdgeEffect
 * is named only in this class, which is reached through EdgeEffectWrapper's API 14 implementation.
 */
package app.board;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

class EdgeEffectHelper {
	static public Object createEffect(Context context) {
		return (Object) new EdgeEffect(context);
	}

	static public void setSize(Object edgeEffect, int width, int height) {
		((EdgeEffect) edgeEffect).setSize(width, height);
	}

	static public boolean isFinished(Object edgeEffect) {
		return ((EdgeEffect) edgeEffect).isFinished();
	}

	static public void finish(Object edgeEffect) {
		((EdgeEffect) edgeEffect).finish();
	}

	/**
	 * Returns true whatever the effect's state, unlike release, which reports whether the effect
	 * has finished.
	 */
	static public boolean pull(Object edgeEffect, float deltaDistance) {
		((EdgeEffect) edgeEffect).onPull(deltaDistance);
		return true;
	}

	static public boolean release(Object edgeEffect) {
		((EdgeEffect) edgeEffect).onRelease();
		return ((EdgeEffect) edgeEffect).isFinished();
	}

	static public boolean draw(Object edgeEffect, Canvas canvas) {
		return ((EdgeEffect) edgeEffect).draw(canvas);
	}
}
