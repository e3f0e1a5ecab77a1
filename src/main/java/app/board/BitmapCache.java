/*
 * An LruCache of Bitmaps keyed by String that drops each key from its owner's recentKeys whenever
 * the entry leaves the cache by eviction, removal or replacement.
 */
package app.board;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapCache extends LruCache  {
	final BaseBitmapCache owner;

	BitmapCache(BaseBitmapCache owner,int maxSize) {
		super(2097152);
		this.owner = owner;
	}

	@Override
	protected final void entryRemoved(boolean evicted, Object key,Object oldValue, Object newValue) {
	    String useKey =(String)key;
		super.entryRemoved(evicted, useKey, (Bitmap) oldValue,(Bitmap) newValue);
		this.owner.recentKeys.remove(useKey);
	}
}
