/*
 * Adapts a list of AppInfo entries into fixed-size item views that show each app's icon and label.
 * Recycled views are reused through a ViewHolder kept as the view's tag. Sizes are copied once
 * from static fields of ApkInfoDialog in the constructor, so those fields must be set before the
 * adapter is built. removeItem drops an entry and refreshes the list.
 */
package app.board;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wu.testandroidscreenshot.R;

public class ApkInfoAdapter extends ArrayAdapter<AppInfo> {

	protected Context context;

	protected List<AppInfo> items;

	/**
	 * Keyed by package name; removeItem clears the entry of a removed app.
	 */
	protected Map<String, ImageView> imageCache;

	protected int itemHeight;
	protected int textHeight;
	protected int itemWidth;

	public ApkInfoAdapter(Context context, int textViewResourceId,
			ArrayList objects) {
		super(context, 0, objects);
		this.context = context;
		this.imageCache = new HashMap<String, ImageView>();
		this.items = objects;
		this.itemHeight = ApkInfoDialog.columnWidth;
		this.textHeight = ApkInfoDialog.iconWidth;
		this.itemWidth = ApkInfoDialog.labelWidth;
	}

	/**
	 * A view is inflated and sized only when convertView is null; a recycled view keeps its sizes
	 * and only gets new holder contents. The context must be an Activity, since its layout
	 * inflater is used.
	 */
	public final View bindView(final AppInfo info, View convertView) {
		final View view;
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			view = ((Activity) this.context).getLayoutInflater().inflate(
					R.layout.apk_info_item_layout, null);
			TextView label = (TextView) view
					.findViewById(R.id.apk_info_item_Text);
			ImageView icon = (ImageView) view
					.findViewById(R.id.apk_info_item_Image);
			// The icon is a square four fifths of the item width: with itemWidth 100 it is 80 by
			// 80, and integer division rounds down.
			RelativeLayout rl = (RelativeLayout) view
					.findViewById(R.id.apk_info_item_main_layout);

			((View) rl).getLayoutParams().width = this.itemWidth;
			((View) rl).getLayoutParams().height = this.itemHeight;
			((View) icon).getLayoutParams().width = this.itemWidth * 4 / 5;
			((View) icon).getLayoutParams().height = this.itemWidth * 4 / 5;
			((View) label).getLayoutParams().height = this.textHeight;
			((View) label).getLayoutParams().width = this.itemHeight;

			holder.item = info;
			holder.deleteImage = (ImageView) view
					.findViewById(R.id.apk_info_item_deleteImage);
			holder.icon = icon;
			holder.label = label;
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			holder.item = info;
		}

		// The delete button carries the package name as its tag, so a click on it can be traced to
		// its app.
		holder.deleteImage.setTag(info.packageName);
		holder.icon.setImageDrawable(info.icon);
		holder.label.setText(info.label);
		view.setTag(holder);

		return view;
	}

	public final void removeItem(AppInfo info) {
		if (this.imageCache.containsKey(info.packageName)) {
			this.imageCache.remove(info.packageName);
		}
		remove(info);
		notifyDataSetChanged();
	}

	public final class ViewHolder {
		ImageView deleteImage;

		ImageView icon;

		TextView label;

		AppInfo item;
	}
}
