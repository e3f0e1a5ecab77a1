/*
 * Chooses a bitmap cache backend once, at construction, from the external storage state, and loads
 * bitmaps through it. When storage is not mounted it uses a PictureFileCache with an empty path.
 * Otherwise it uses a BitmapFileCache rooted in an RSBoardBitmapCache folder on external storage.
 * getBitmap turns an OutOfMemoryError during loading into a null result.
 */
package app.board;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

public final class BitmapCacheHolder {
   private static boolean storageMounted = true;
   public static BitmapCacheHolder instance = null;
   public BaseBitmapCache cache;

   public BitmapCacheHolder() {
      storageMounted = "mounted".equals(Environment.getExternalStorageState());
      if(!storageMounted) {
         this.cache = new PictureFileCache(AppGlobals.appContext, "");
      } else {
         String filePath = String.valueOf(Environment.getExternalStorageDirectory().getPath()) + "/RSBoardBitmapCache/";
         String cacheDir = null;
         if(filePath != null) {
            File dir = new File(filePath);
            // cacheDir stays null if the folder neither exists nor can be created, and that null
            // is passed on to BitmapFileCache.
            if(dir.exists() || dir.mkdirs()) {
               cacheDir = filePath;
            }
         }

         this.cache = new BitmapFileCache(AppGlobals.appContext, cacheDir);
      }
   }

   public final Bitmap getBitmap(String url) {
      Bitmap bitmap = null;

      try {
         bitmap = this.cache.loadBitmap(url);
      } catch (OutOfMemoryError error) {
          error.getLocalizedMessage();
      }

      return bitmap;
   }
}
