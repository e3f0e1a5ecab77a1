/*
 * Version-guarded wrapper around an edge-glow effect. A static block picks one implementation for
 * the whole process, and each wrapper instance holds an untyped effect that every method forwards
 * to that implementation. On SDK 14 and later the calls reach EdgeEffect through EdgeEffectHelper;
 * below that, a stub keeps a null effect and does nothing.
 */
package app.board;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

public class EdgeEffectWrapper {
	/**
	 * Strategy interface; the effect is passed as Object, so callers never reference EdgeEffect
	 * directly.
	 */
	interface EdgeEffectImpl {
		Object createEffect(Context context);

		void setSize(Object effect, int width, int height);

		boolean isFinished(Object effect);

		void finish(Object effect);

		boolean pull(Object effect, float deltaDistance);

		boolean release(Object effect);

		boolean draw(Object effect, Canvas canvas);
	}

	private static EdgeEffectImpl impl;

	static {
		// Runs once, when the class loads, so every instance shares the choice.
		if (Build.VERSION.SDK_INT >= 14)
			impl = new EdgeEffectApi14();
		else
			impl = new EdgeEffectStub();
	}

	private Object effect;

	public EdgeEffectWrapper(Context context) {
		// Null under the stub, which ignores the effect argument.
		this.effect = (Object) impl.createEffect(context);
	}

	public void setSize(int width, int height) {
		impl.setSize(effect, width, height);
	}

	public boolean isFinished() {
		return impl.isFinished(effect);
	}

	public void finish() {
		impl.finish(effect);
	}

	public boolean pull(float deltaDistance) {
		return impl.pull(effect, deltaDistance);
	}

	public boolean release() {
		return impl.release(effect);
	}

	public boolean draw(Canvas canvas) {
		return impl.draw(effect, canvas);
	}

	/**
	 * Forwards each call unchanged to EdgeEffectHelper.
	 */
	static class EdgeEffectApi14 implements EdgeEffectImpl {

		@Override
		public Object createEffect(Context context) {
			return EdgeEffectHelper.createEffect(context);
		}

		@Override
		public void setSize(Object edgeEffect, int width, int height) {
			EdgeEffectHelper.setSize(edgeEffect, width, height);
		}

		@Override
		public boolean isFinished(Object edgeEffect) {
			return EdgeEffectHelper.isFinished(edgeEffect);
		}

		@Override
		public void finish(Object edgeEffect) {
			EdgeEffectHelper.finish(edgeEffect);
		}

		@Override
		public boolean pull(Object edgeEffect, float deltaDistance) {
			return EdgeEffectHelper.pull(edgeEffect, deltaDistance);
		}

		@Override
		public boolean release(Object edgeEffect) {
			return EdgeEffectHelper.release(edgeEffect);
		}

		@Override
		public boolean draw(Object edgeEffect, Canvas canvas) {
			return EdgeEffectHelper.draw(edgeEffect, canvas);
		}

	}

	/**
	 * No-op fallback: it reports the effect as finished and returns false from pull, release and
	 * draw.
	 */
	static class EdgeEffectStub implements EdgeEffectImpl {

		@Override
		public Object createEffect(Context context) {
			return null;
		}

		@Override
		public void setSize(Object edgeEffect, int width, int height) {
		}

		@Override
		public boolean isFinished(Object edgeEffect) {
			return true;
		}

		@Override
		public void finish(Object edgeEffect) {
		}

		@Override
		public boolean pull(Object edgeEffect, float deltaDistance) {
			return false;
		}

		@Override
		public boolean release(Object edgeEffect) {
			return false;
		}

		@Override
		public boolean draw(Object edgeEffect, Canvas canvas) {
			return false;
		}
	}
}
