package app.board;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.View;

/**
 * The activity side of FragmentBase: loads fragment classes, keeps one LoaderManager per fragment
 * index, and builds context menus.
 */
public class FragmentManager {
	final Activity activity;
	/** Set while the activity's state is saved; stopping fragments then keep their loaders. */
	boolean stateSaved;
	private final SparseArray<LoaderManager> loaderManagers = new SparseArray<LoaderManager>();

	public FragmentManager(Activity activity) {
		this.activity = activity;
	}

	ClassLoader getClassLoader() {
		return activity.getClassLoader();
	}

	LoaderManager getLoaderManager(int index) {
		LoaderManager manager = loaderManagers.get(index);
		if (manager == null) {
			manager = new LoaderManager();
			loaderManagers.put(index, manager);
		}
		return manager;
	}

	void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		activity.onCreateContextMenu(menu, v, menuInfo);
	}
}
