/*
 * Shows a list of names in a focusable popup. setItems wraps the strings in maps and builds a
 * ListView backed by a view-holder adapter. Each row's text view gets its own click listener
 * carrying the row position. isStudentSelect picks a drawable background instead of plain white.
 */
package app.board;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bratalix.veldarel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NamePopupWindow {
	private ListView listView;
	private final String keyName = "name";	
    Context context;
    public String[] items;
    public int width;
    public int rowHeight;
    private boolean isStudentSelect;
    public PopupWindow popupWindow;
    PositionListener listener;
    
	public NamePopupWindow(Context context, String[] items, int width, 
			PositionListener listener, boolean isStudentSelect) {
		this.context = context;
		this.items = items;
		this.width = width;
		this.listener = listener;
		this.isStudentSelect = isStudentSelect;
        // A 60dp row height, rounded to pixels. ImageUtils.density must be set before
        // construction.
        this.rowHeight = (int) (60 * ImageUtils.density + 0.5f);
        this.setItems(items);
	}
	
	/**
	 * Does nothing for null and keeps the earlier popup. Otherwise it rebuilds the ListView and
	 * PopupWindow from scratch, so a popupWindow reference taken before the call still points at
	 * the old window.
	 */
	public final void setItems(String[] items) {
		if (items == null) {
			return;
		}
		
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		
		for (int i = 0; i < items.length; i++) {
			// Each name sits in its own map under keyName, the single column bound to the row's
			// text view.
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(this.keyName, items[i]);
			data.add((HashMap<String, Object>) item);
		}
		
		NameListAdapter adapter = new NameListAdapter(this.context, data, 
				R.layout.iq_class_load_server_list, new String[] {keyName}, new int[] {R.id.iqClassLoadServerList_textview});	       
		
		this.listView = new ListView(this.context);
		if (isStudentSelect) {
			this.listView.setBackgroundResource(R.drawable.iqclass_teacher_select_student_background);
		} else {
			this.listView.setBackgroundColor(Color.WHITE);
		}
		
		this.listView.setAdapter(adapter);  
		this.listView.setCacheColorHint(0); // 防止拖动背景黑色	
	     
		// The width is the value given at construction and the height wraps the rows; the true
		// flag makes the window focusable from creation.
		this.popupWindow = new PopupWindow(this.listView, this.width, 
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the window can dismiss it.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	final class NameViewHolder {	
		TextView textView;
	}
	
	/**
	 * Replaces SimpleAdapter's binding: getItem returns the position rather than the map, and
	 * getView fills rows itself.
	 */
	final class NameListAdapter extends SimpleAdapter {
		final NamePopupWindow outer = NamePopupWindow.this;
		private List<HashMap<String, Object>> items;

		public NameListAdapter(Context context, List<HashMap<String, Object>> data,
				int resource, String[] from, int[] to) {
			super(context, data, R.layout.iq_class_load_server_list, from, to);
			
			this.items = data;
		}
		
		@Override
		public final int getCount()  {
			return this.items.size();
		}
		
		@Override
		public final Object getItem(int position) {
			return position;
		}
		
		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {		
			NameViewHolder viewHolder = null;
			
			// Inflates a row only when no recycled view is offered and caches its text view in the
			// tag.
			if (convertView == null) {
			    viewHolder = new NameViewHolder();
			    convertView = LayoutInflater.from(context)
			    		.inflate(R.layout.iq_class_load_server_list, null);
			    viewHolder.textView = (TextView) convertView
			    		.findViewById(R.id.iqClassLoadServerList_textview);
			    convertView.setTag(viewHolder);		
			} else {
			    viewHolder = (NameViewHolder) convertView.getTag();
			}
				
			viewHolder.textView.setText("  " + items.get(position)
					.get(keyName).toString());
		    // A fresh listener on every bind keeps the position current for recycled rows.
		    viewHolder.textView.setOnClickListener(new PopupItemClickListener(this, position));

		    return convertView;
		}
	}
	
	/**
	 * Callback type held in listener; it takes a row position.
	 */
	public interface PositionListener {
		void onItemPicked(int position);
	}
}
