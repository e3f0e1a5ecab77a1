/*
 * Static helpers for the gallery: screen metrics and dp conversion, bitmap decoding sized to a
 * pixel budget, extension parsing, a press-state background, a view intent and toasts. Saved data
 * leaves as broadcasts with action actionSaveSuccess, each carrying a PersistedState under
 * dataKey. sendBytesInChunks, sendChunk and openFile all reuse one static Intent and Bundle, so
 * each call overwrites the extras the previous one set.
 */
package app.board;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CameraUtils {
	
	/** 屏幕Width*/
	public static int windowWidth;
	/** 屏幕Height*/
	public static int windowHeight;
	/** 分辨率*/
	public static float density;
	
	/**
	 * Largest slice, in bytes, that sendBytesInChunks puts in one broadcast; longer payloads are
	 * split into slices of this size.
	 */
	public static int chunkSize = 512;
	
	/**
	 * Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 truncates to 5. While
	 * density is still 0, every value converts to 0.
	 */
	public static int dpTopx(int dp) {
		return (int) (dp * density + 0.5f);
	}
	
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			// 提示系统回收
			System.gc();
		}
	}
	
	/**
	 * Returns the lowercased text after the last dot, so "a/b.JPG" gives "jpg"; it returns null
	 * for a null path, for no dot, for a dot at index 0 and for a trailing dot.
	 */
	public static String getFileExtension(String filePath) {
		String extension = null;
		if (filePath != null) {
    		if (filePath.lastIndexOf('.') > 0 
    				&& filePath.lastIndexOf('.') < filePath.length() - 1) {
    			extension = filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase();
    		}
		}
		return extension;
	}
	
	/**
	 * Returns null when the file is missing, unreadable or too large to decode. It first reads
	 * only the bounds to choose inSampleSize so that the decoded pixel count stays at or under
	 * about maxWidth*maxHeight, then decodes through the file descriptor.
	 */
	public static Bitmap decodeSampledBitmap(String filePath, int maxWidth, int maxHeight) {
		Bitmap bitmap = null;
		File file = new File(filePath);
		if (!file.exists()) {
			return bitmap;
		}
		int picSize = (int) file.length();
		FileInputStream fis = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);
			// The bounds pass must come first: without outWidth and outHeight the size ratio would
			// be computed from zero and the sample size would stay 1.
			options.inSampleSize = computeSampleSize(options, maxWidth * maxHeight);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPurgeable = true;
			// Scratch buffer for the decoder, as large as the whole file.
			options.inTempStorage = new byte[picSize];
			fis = new FileInputStream(file);  
			bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, options);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		} catch (OutOfMemoryError e) {
			bitmap = null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	// target 为目标像素总数，-1 表示不限制
	private static int computeSampleSize(BitmapFactory.Options options, int target) {
		double w = options.outWidth;
		double h = options.outHeight;
		int candidate;
		if (target == -1) {
			candidate = 1;
		} else {
			// Divides each side by the square root of how many times the image exceeds target,
			// rounded up: 4000x3000 against 45369 pixels is 264.5 times, root 16.26, candidate 17.
			// Zero bounds give candidate 0.
			candidate = (int) Math.ceil(Math.sqrt(w * h / target));
		}
		if (128 >= candidate && target == -1) {
			candidate = 1;
		}
		int sampleSize;
		// Factors up to 8 become the next power of two, so 5 gives 8 and 0 gives 1; larger ones
		// round up to a multiple of 8, so 17 gives 24.
		if (candidate <= 8) {
			// 取不小于 candidate 的 2 的幂
			sampleSize = 1;
			while (sampleSize < candidate) {
				sampleSize <<= 1;
			}
			return sampleSize;
		}
		sampleSize = (candidate + 7) / 8 * 8;
		return sampleSize;
	}	
	
	public static Bitmap decodeRawResource(Context context, int id) {
		// The stream is closed in finally even when decoding throws.
		InputStream is = context.getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void setLayoutBackground(final LinearLayout layout, Context context) {
		// Shows the blue drawable while the layout is pressed and the white one when it is focused
		// or selected.
		layout.setBackgroundDrawable(new PressStateView(context).createStateDrawable());
	}
	
	/**
	 * A View subclass so it can read View's protected state-set constants; here the instance only
	 * builds the drawable.
	 */
	static final class PressStateView extends View {			
		public PressStateView(Context context) {
			super(context);
		}
		
		final StateListDrawable createStateDrawable() {
			StateListDrawable stateListDrawable = new StateListDrawable();
			Drawable whiteDrawable = this.getResources()
					.getDrawable(AppResources.DrawableRes.iqboard_photo_gridview_noselect_color);
			Drawable blueDrawable = this.getResources()
					.getDrawable(AppResources.DrawableRes.iqboard_photo_top_btn_default_background);
			// StateListDrawable uses the first entry whose states all match, so
			// pressed-and-enabled must come before the focus and selection entries.
			stateListDrawable.addState(PRESSED_ENABLED_STATE_SET, blueDrawable);
			stateListDrawable.addState(ENABLED_FOCUSED_STATE_SET, whiteDrawable);
			stateListDrawable.addState(FOCUSED_STATE_SET, whiteDrawable);
			stateListDrawable.addState(ENABLED_SELECTED_STATE_SET, whiteDrawable);
			return stateListDrawable;
		}
	}
	
	public static Intent createOpenImageIntent(String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// NEW_TASK lets this intent be started from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(fileName));
		intent.setDataAndType(uri, "image/*");
		return intent;
	}
	
	public static String actionSaveSuccess = "com.example.iqboardcamera.saveSuccess";
	private static Intent saveIntent = new Intent(actionSaveSuccess);
	public static String dataKey = "IQBoardCameraDataKey";
	private static Bundle extras = new Bundle();
	private static StringBuffer buffer = new StringBuffer();
	
	/**
	 * Broadcasts data in slices; pageWidth carries the full length and pageHeight the slice
	 * marker. For 1300 bytes: 512 bytes marked 0, 512 marked 1, then 276 marked 2 and the method
	 * returns. A payload of 512 bytes or fewer, empty included, skips the loop and goes out once
	 * marked 3. Null data throws at data.length.
	 */
	public static void sendBytesInChunks(Context context, byte[] data) {
		int dataLen = data.length;
		int sentSize = 0;
		// This local shadows the static chunkSize, which is why the loop names
		// CameraUtils.chunkSize explicitly.
		int chunkSize = dataLen;
		boolean isFrist = true;
		// One state object is mutated and rebroadcast for every slice instead of being built per
		// slice.
		PersistedState age = new PersistedState();
		age.pageWidth = dataLen;
		// The condition never changes inside the loop; the loop ends only through the return after
		// the last slice.
		while (dataLen > CameraUtils.chunkSize) {
			byte[] chunk = null;
			
			if (dataLen - sentSize > CameraUtils.chunkSize) {
	            chunkSize = CameraUtils.chunkSize;
	            chunk = new byte[chunkSize];
	            System.arraycopy(data, sentSize, chunk, 0, chunk.length);
	        } else {
	            chunkSize = dataLen - sentSize;
	            chunk = new byte[chunkSize];
	            System.arraycopy(data, sentSize, chunk, 0, chunk.length);
	        }

			sentSize += chunk.length;
			age.thumbnailData = chunk;
			
			if (sentSize < dataLen) {
				if (isFrist) {
					age.pageHeight = 0; // First Chunk
					isFrist = false;
	            } else {
	            	age.pageHeight = 1; // Next Chunk
				}
				extras.putSerializable(dataKey, age);
				saveIntent.putExtras(extras);
				context.sendBroadcast(saveIntent);
			} else {
				age.pageHeight = 2; // Last Chunk
				extras.putSerializable(dataKey, age);
				saveIntent.putExtras(extras);
				context.sendBroadcast(saveIntent);
				return;
			}
		}
		// Reached only when the payload fits in a single slice.
		age.thumbnailData = data;
		age.pageHeight = 3; // One Chunk
		extras.putSerializable(dataKey, age);
		saveIntent.putExtras(extras);
		context.sendBroadcast(saveIntent);
	}
	
	/**
	 * Sends an already filled state through the same shared intent and bundle as the chunked path.
	 */
	public static void sendChunk(Context context,PersistedState age) {
		extras.putSerializable(dataKey, age);
		saveIntent.putExtras(extras);
		context.sendBroadcast(saveIntent);
	}
	
	/** Asks the host to open the file: its path goes out with the request's mode as the format. */
	public static void openFile(Context context, FileOpenRequest request) {
		PersistedState state = new PersistedState();
		state.filePath = request.filePath;
		state.formatVersion = request.mode;
		sendChunk(context, state);
	}

	public static int getBitmapBytesCount(Bitmap bitmap) {
		// Row bytes times height stays the same after recycle(), where getByteCount() turns 0; the
		// bitmap caches recycle entries they still hold and count them by this size.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	public static void showToast(Context context, String msg) {
    	Toast tst = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		tst.setGravity(Gravity.CENTER, 0, 0);
		tst.show();
	}
	
	public static String getExternalStoragePath() {
		// Returns the storage root with a trailing slash so a file name can be appended directly,
		// or an empty string when storage is not mounted.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File dir = Environment.getExternalStorageDirectory();
			return dir.toString() + "/";
		}
		return "";
	}
}
