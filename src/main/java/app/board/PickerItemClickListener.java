package app.board;

import android.view.View;
import android.widget.AdapterView;

final class PickerItemClickListener implements AdapterView.OnItemClickListener {
    final AppPickerDialog owner;

    PickerItemClickListener(AppPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ApkInfoAdapter.ViewHolder holder = (ApkInfoAdapter.ViewHolder) view.getTag();
        // Outside edit mode, a tap picks the app at that position, reports the selection and
        // closes the dialog.
        if (!owner.editing) {
            owner.selected.add(owner.apps.get(position));
            owner.callback.onAppsSelected(owner.selected);
            if (owner.isShowing()) {
                owner.dismiss();
            }
            return;
        }
        // In edit mode, taps toggle the item. The checked array, the adapter's checkedMap and
        // the grid's check state are updated together, so they stay in step.
        if (!owner.checked[position]) {
            owner.selected.add(holder.item);
            owner.checked[position] = true;
            owner.gridAdapter.checkedMap.put(position, true);
            owner.gridAdapter.gridView.setItemChecked(position, true);
            return;
        }
        owner.gridAdapter.checkedMap.put(position, false);
        owner.gridAdapter.gridView.setItemChecked(position, false);
        owner.checked[position] = false;
        owner.selected.remove(holder.item);
    }
}
