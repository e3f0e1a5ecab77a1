/*
 * A fullscreen dialog shows every installed app in a grid for the user to pick from. The
 * constructor loads the apps, sizes and fills the grid, and wires the back, edit and item click
 * listeners. Picked apps are kept in selected, with one flag per app in checked, index for index
 * with apps. dismiss clears all of this so the next showing starts with nothing picked.
 */
package app.board;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import wu.testandroidscreenshot.R;

public final class AppPickerDialog extends Dialog {
	/**
	 * Static, so shared by every picker; title is read only in the constructor, editLabel in the
	 * constructor and in dismiss.
	 */
	public static String title = "";
	public static String editLabel = "";
	public static String defaultText = "";

	ArrayList<AppInfo> apps;
	boolean[] checked;
	private Context context;
	boolean editing;
	private GridView gridView;
	private ImageView editIcon;
	private View mainView;

	SelectionAdapter gridAdapter;

	ArrayList<AppInfo> selected;

	TextView titleView;

	TextView editView;

	SelectionCallback callback;

	public AppPickerDialog(Context context, PickerResultListener listener) {
		super(context, R.style.ApkInfo_Dialog_Fullscreen);
		this.callback = listener;
		this.context = context;
		// context must be an Activity, since its layout inflater is used.
		this.mainView = ((Activity) context).getLayoutInflater().inflate(
				R.layout.apk_info_layout, null);
		this.apps = AppUtils.getInstalledApps(context);
		this.editing = false;
		this.selected = new ArrayList();
		int count = this.apps.size();
		this.checked = new boolean[count];

		for (int i = 0; i < count; i++)
			this.checked[i] = false;
		this.gridView = ((GridView) this.mainView
				.findViewById(R.id.apkInfo_gridview));
		// The grid is the window height less 50 dp in pixels; at density 2 that is 100.5,
		// truncated to 100.
		this.gridView.getLayoutParams().height = (ApkInfoDialog.windowHeight - (int) (0.5F + 50.0F
				* AppUtils.density));
		this.gridView.setColumnWidth(ApkInfoDialog.columnWidth);
		this.gridView.setNumColumns(ApkInfoDialog.numColumns);
		this.gridView.setOnItemClickListener(new PickerItemClickListener(this));
		this.gridAdapter = new SelectionAdapter(this.context, 0, this.apps,
				this.gridView);
		this.gridView.setAdapter(this.gridAdapter);
		this.editIcon = ((ImageView) this.mainView
				.findViewById(R.id.apk_info_title_edit_ImageView));
		// The finish icon starts hidden; the edit label set below is what shows in the title bar.
		this.editIcon.setVisibility(View.GONE);
		this.editIcon.setBackgroundResource(0);
		this.editIcon.setImageResource(R.drawable.apk_info_check_finish);
		LinearLayout backLayout = (LinearLayout) this.mainView
				.findViewById(R.id.apk_info_title_back_layout);

		this.titleView = ((TextView) this.mainView
				.findViewById(R.id.apk_info_title_textView));
		this.titleView.setText(title);
		backLayout.setOnClickListener(new BackClickListener(this));
		((LinearLayout) this.mainView
				.findViewById(R.id.apk_info_title_edit_layout))
				.setOnClickListener(new ToggleSendListener(this));
		this.editView = ((TextView) this.mainView
				.findViewById(R.id.apk_info_title_edit_textView));
		editView.setVisibility(View.VISIBLE);
		this.editView.setText(editLabel);

		// The no-title feature must be requested before setContentView, because the platform
		// rejects it afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(this.mainView);
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		SelectionAdapter adapter = this.gridAdapter;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			// Unchecks both the grid row and the adapter's own record, so neither keeps the old
			// pick.
			adapter.gridView.setItemChecked(i, false);
			adapter.checkedMap.put(i, false);
		}
		this.selected.clear();
		this.editing = false;
		this.editView.setText(editLabel);
		int length = this.checked.length;
		for (int i = 0; i < length; i++) {
			this.checked[i] = false;
		}
	}

	public interface SelectionCallback {
		void onAppsSelected(ArrayList<AppInfo> selectedApps);
	}

}
