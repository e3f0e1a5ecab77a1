package app.board;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * What a click does depends on whether the item is a real app and whether the host is editing.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {
    final ApkInfoDialog host;

    AppItemClickListener(ApkInfoDialog host) {
        this.host = host;
    }

    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        host.selectedIndex = position;
        // The item view's tag must be an ApkInfoAdapter.ViewHolder, or this cast throws.
        host.selectedHolder = (ApkInfoAdapter.ViewHolder) itemView.getTag();

        if (!host.selectedHolder.item.isRealApp) {
            // Placeholder item
            if (!host.editing) {
                // Not editing: show picker dialog
                AppPickerDialog pickerDialog = host.pickerDialog;
                GridView grid = host.gridView;

                // Ignores repeat clicks while the picker is already open.
                if (pickerDialog.isShowing()) return;

                pickerDialog.show();
            }
        } else if (host.editing) {
            // Real app in editing mode: remove item from the grid
            AppGridAdapter adapter = host.appAdapter;
            AppInfo toRemove = host.selectedHolder.item;
            // The checked entry keyed by package name goes first, then the item itself.
            adapter.checkedMap.remove(toRemove.packageName);
            adapter.removeItem(toRemove);
        } else {
            // Real app not in editing mode: launch the app
            Context context = host.context;
            AppInfo appInfo = host.selectedHolder.item;

            PackageManager pm = ((Activity) context).getPackageManager();
            // Packages with no launch intent are opened through an explicit component built from
            // the stored class name. startActivity throws if that activity does not exist, and
            // that case is caught and ignored.
            Intent intent = pm.getLaunchIntentForPackage(appInfo.packageName);
            if (intent == null) {
                intent = new Intent();
                intent.setComponent(new ComponentName(
                        appInfo.packageName,
                        appInfo.className
                ));
                intent.setAction(Intent.ACTION_VIEW);
            }
            try {
                ((Activity) context).startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No activity to open for this item.
            }
        }
    }
}
