package app.board;

import android.os.Parcelable;
import android.view.View;

/**
 * Supplies the pages of a ContainerView: instantiateItem adds page position to the container and
 * returns the object that stands for it, destroyItem takes it out again.
 */
public abstract class PagerAdapter {
	/** getItemPosition's answer when a page keeps its position. */
	public static final int POSITION_UNCHANGED = -1;

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public abstract Object instantiateItem(ContainerView container, int position);

	public abstract void destroyItem(ContainerView container, int position);

	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	/** State to keep across a re-creation of the pager, or null for none. */
	public Parcelable saveState() {
		return null;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}
