/*
 * Shows a focusable list popup of string items and reports the outcome through SelectListener.
 * Each item is wrapped in a map under the name key for ItemAdapter, whose rows get a
 * DialogItemClickListener holding their position. dismiss reports -1 unless onItemClicked set
 * selected first, and clears the flag each time, so a pick must call onItemClicked before
 * dismissing.
 */
package app.board;

import com.bratalix.veldarel.R;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PhotoSelectPopup extends PopupWindow {
    SelectListener listener;
    boolean selected;
    private final String nameKey;
    private Context context;
    private String[] items;
    private int width;
    private int rowHeight;
    private ListView listView;

    public PhotoSelectPopup(Context context, String[] items, int width, SelectListener listener) {
        super(context);
        this.nameKey = "name";
        this.selected = false;
        this.context = context;
        this.items = items;
        this.width = width;
        this.listener = listener;
        rowHeight = CameraUtils.dpTopx(70);
        // With null items populateList returns at once and the popup gets no content view.
        populateList(items);
    }

    private void populateList(String[] items) {
        if (items == null)
            return;
        ArrayList arrayList = new ArrayList();
        // Each pass wraps one item; once j reaches the length the adapter and list are built and
        // the method returns, so an empty array still gives an empty list.
        for (int j = 0; ; j++) {
            if (j >= items.length) {
                ItemAdapter adapter = new ItemAdapter(context,
                        arrayList,
                        R.layout.iqboard_photo_list_select,
                        new String[]{"name"},
                        new int[]{R.id.iqboardPhotoListSelect_textview});

                listView = new ListView(context);
                // The later setBackgroundColor call replaces this resource background with white.
                listView.setBackgroundResource(R.color.iqboard_photo_dialog_white);
                listView.setBackgroundColor(Color.WHITE);
                listView.setAdapter(adapter);
                // A cache color hint of 0 makes the list draw scrolling rows without a solid fill.
                listView.setCacheColorHint(0);
                setContentView(listView);
                setWidth(width);
                setHeight(LayoutParams.WRAP_CONTENT);
                setFocusable(true);
                setOutsideTouchable(true);
                setBackgroundDrawable(context.getResources().getDrawable(R.drawable.iqboard_photo_select_color));

                return;
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put(nameKey, items[j]);
            arrayList.add(map);

        }
    }

    public void dismiss() {
        super.dismiss();

        if ((this.listener != null) && (!this.selected)) {
            // -1 means the popup closed without a pick, e.g. from an outside touch, since
            // setOutsideTouchable is on.
            this.listener.onItemSelected(-1);
        }
        this.selected = false;
    }

    /** Marks that an item was picked, so the dismiss that follows reports no -1. */
    void onItemClicked() {
        this.selected = true;
    }

    public interface SelectListener {
        public void onItemSelected(int paramInt);
    }

    final class ItemAdapter extends SimpleAdapter {
        final PhotoSelectPopup popup = PhotoSelectPopup.this;
        private List<HashMap<String, Object>> items;

        public ItemAdapter(Context paramContext,
                           List<HashMap<String, Object>> paramList,
                           int width,
                           String[] height,
                           int[] findViewByIdIds) {
            // The int is the row layout and the String array the map keys bound to the view ids,
            // as populateList passes them.
            super(paramContext, paramList, width, height, findViewByIdIds);

            items = paramList;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {

            // Returns the position itself, not the item map.
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled: a view is inflated only when none is passed in, and its TextView
            // is kept in a ViewHolder tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.iqboard_photo_list_select, null);
                holder.label = (TextView) convertView.findViewById(R.id.iqboardPhotoListSelect_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.label.setText("  " + items.get(position).get("name").toString());
            // A new listener is attached on each bind, so a recycled row reports its current
            // position, not the one it was first built for.
            holder.label.setOnClickListener(new DialogItemClickListener(this, position));
            return convertView;
        }
    }

    final class ViewHolder {
        TextView label;
    }


}
