/*
 * Pager adapter over a fixed list of pre-built views. Each view is its own page key.
 * instantiateItem adds the view at position to the container and returns it, and destroyItem
 * removes it again.
 */
package app.board;

import android.os.Parcelable;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
	public List<View> views;
	
	public ViewPagerAdapter(List<View> pages) {
		this.views = pages;
	}

	@Override
	public final int getCount() {
		return this.views.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Identity match works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	@Override
	public final void destroyItem(ContainerView container, int position) {
		((ContainerView)container).removeView(this.views.get(position));
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public final Object instantiateItem(ContainerView container, int position) {
		((ContainerView)container).addView(this.views.get(position), 0);
		return this.views.get(position);
	}

	@Override
	public final Parcelable saveState() {
		return super.saveState();
	}
}
