package app.board;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bratalix.veldarel.SplashActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Cache utilities.
 */

public final class CacheCleaner {
	// Static state not used by the cleaning method
	private static long lastCleanTime = 0L;
	public static UnusedHolder cacheListener = null;

	private static ArrayList<Bitmap> bitmapPool = new ArrayList<Bitmap>();

	// Bitmap decoding options
	private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	// Static initializer for bitmap decoding options
	static {
		decodeOptions.inPurgeable = true; // Allow bitmap to be purged when memory is needed
		decodeOptions.inInputShareable = true; // Allow bitmap to be shared
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565; // Use RGB_565 for better memory usage
	}

	/**
	 * Clears PNG cache files from the application's cache directory
	 * @param context The activity context
	 */
	public static void clearPngCache(SplashActivity context) {
		// Only regular files directly in the cache directory are checked; subfolders are not
		// searched. If listFiles returns null, nothing is deleted.
		File[] cacheFiles = context.getCacheDir().listFiles();

		if (cacheFiles != null) {
			for (int i = 0; i < cacheFiles.length; i++) {
				if (cacheFiles[i].isFile()) {
					String ext = MiscUtils.getFileExtension(cacheFiles[i].getName());
					// The match is case-sensitive, so ".PNG" files stay. Delete failures are
					// ignored.
					if (ext == null || !ext.trim().equals("png")) continue;
					cacheFiles[i].delete(); // Delete PNG files
				}
			}
			return;
		}
	}
}
