/*
 * Holds bitmaps under string keys, with capacity counted in bytes because sizeOf charges each
 * entry its bitmap's byte count.
 */
package app.board;

import android.graphics.Bitmap;
import android.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
	final PhotoGalleryAdapter adapter;
	BitmapLruCache(PhotoGalleryAdapter adapter, int cacheSize) {
		super(cacheSize);
		this.adapter = adapter;
	}
	
	@Override
	protected final int sizeOf(String key, Bitmap bitmap) { 
		return bitmap.getByteCount(); 
	} 
}
