package app.board;

import android.util.SparseArray;

/**
 * A fragment's loaders and whether they run: started with the fragment, stopped (or kept over a
 * state save) when it stops, dropped when it is destroyed.
 */
final class LoaderManager {
	final SparseArray<LoaderInfo> loaders = new SparseArray<LoaderInfo>();
	boolean started;
	boolean retaining;
	boolean created;

	void startLoaders() {
		started = true;
		retaining = false;
	}

	void onCreated() {
		created = true;
	}

	void stop() {
		started = false;
	}

	void retainAndStop() {
		retaining = true;
		started = false;
	}

	void destroy() {
		started = false;
		loaders.clear();
	}
}
