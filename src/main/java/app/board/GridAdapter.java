package app.board;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows tool labels in a GridView; values holds the tool id of each label, and the cell at
 * selectedPosition (-1 for none) is highlighted.
 */
public final class GridAdapter extends BaseAdapter {
    public String[] labels = new String[0];
    public int[] values = new int[0];
    public int selectedPosition = -1;

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return values[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        cell.setText(labels[position]);
        cell.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
        return cell;
    }
}
