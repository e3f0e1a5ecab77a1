/*
 * Keeps decoded bitmaps in a size-bounded LRU cache and frees heap room on demand by recycling the
 * cached bitmaps named in recentKeys, starting at the front of the list. Subclasses supply
 * loading, file paths and key lookup.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;

public abstract class BaseBitmapCache {
    protected ArrayList<String> recentKeys = new ArrayList<String>();
    /**
     * The capacity is counted in the units sizeOf returns, here the CameraUtils byte count for
     * each bitmap.
     */
    protected LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(2 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return CameraUtils.getBitmapBytesCount(bitmap);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            // A bitmap is recycled only when it is removed without a replacement, and the
            // isRecycled check stops a second recycle.
            synchronized (BitmapCache.class) {
                if (newValue == null && oldValue != null && !oldValue.isRecycled()) {
                    oldValue.recycle();
                    System.gc();
                }
            }
        }
    };
    protected String cachePrefix = "";

    protected long usedBytes = 0;
    public Context context;

    public BaseBitmapCache(Context context, String cachePrefix) {
        this.context = context;
        this.cachePrefix = cachePrefix;
    }

    public final boolean ensureFreeMemory(long assetSize) {
        long freeBytes = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory();
        // Holds back 8 * 256 * 1024 = 2,097,152 bytes as a reserve, so maxMemory 64 MiB with
        // totalMemory 60 MiB leaves 2 MiB.
        freeBytes = Math.max(0, freeBytes - (long) (8 * 256 * 1024));
        if (freeBytes >= assetSize) {
            return true;
        }

        // With no recent keys, nothing can be freed, so it reports failure when space is short.
        if (this.recentKeys.size() <= 0) {
            // not enough memory
            return false;
        }

        int i = 0;
        // i stays 0, and each pass removes the head key, so the list shrinks until memory suffices
        // or no keys remain.
        while (i < this.recentKeys.size()) {
            String key = this.recentKeys.get(i);
            Bitmap bitmap = this.cache.get(key);
            if ((bitmap != null) && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            // This removal triggers entryRemoved, which skips the bitmap because it was already
            // recycled above.
            this.cache.remove(key);
            this.recentKeys.remove(key);
            freeBytes = Math.max(0, Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory() - (long) (8 * 256 * 1024));
            if (freeBytes >= assetSize) {
                return true;
            }
        }
        return false;
    }

    public abstract String getFilePath(String key);

    public abstract Bitmap loadBitmap(String assetKey);

    public abstract String keyOf(Bitmap bmp);
}
