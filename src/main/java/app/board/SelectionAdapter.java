package app.board;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter of the app picker grid. The check state is kept by position, and a checked app shows
 * its mark.
 */
public final class SelectionAdapter extends ApkInfoAdapter {
	GridView gridView;
	Map<Integer, Boolean> checkedMap;

	public SelectionAdapter(Context context, int textViewResourceId,
			ArrayList<AppInfo> apps, GridView gridView) {
		super(context, 0, apps);
		this.gridView = gridView;
		this.checkedMap = new HashMap<Integer, Boolean>();
		gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		convertView = bindView(getItem(position), convertView);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Boolean checked = checkedMap.get(position);
		holder.deleteImage.setVisibility(checked != null && checked ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
