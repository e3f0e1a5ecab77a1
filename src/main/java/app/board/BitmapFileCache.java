/*
 * Copies image files, or writes bitmaps as PNGs, into the folder under cachePrefix, naming each
 * with a counter, and keeps decoded bitmaps in the shared cache map with their keys appended to
 * recentKeys. getFilePath and keyOf create entries and return the generated name as the key.
 * loadBitmap checks the map first and falls back to decoding cachePrefix+key from disk. All
 * decoding goes through decodeSampled, bounded by Offsets.offsetX and Offsets.offsetY, after
 * ensureFreeMemory has been asked for room. Every access to cache and recentKeys is synchronized
 * on cache.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 圖片檔案緩存
 */
public final class BitmapFileCache extends BaseBitmapCache
{
    public BitmapFileCache(Context context,String cacheFolder)
    {
        super(context,cacheFolder);
    }

    @Override
    public final String getFilePath(String bitmapPath)
    {
        // The generated name keeps the source's extension and becomes the key returned to the
        // caller.
        String title = newFileName(MiscUtils.getFileExtension(bitmapPath));
        String filePath= cachePrefix+title;
        // The copy result is checked, so the empty key is returned if copying failed.
        if(!copyFile(bitmapPath, filePath))
            return "";

        Bitmap bitmap = null;

        // 圖片太大則直接載入容易記憶體溢出,故以取樣方式載入

        long size = MiscUtils.getBitmapSizeBytes(bitmapPath);
        // When ensureFreeMemory refuses, nothing is decoded, but the copied file still exists and
        // title is still returned.
        if(ensureFreeMemory(size))//確保得到釋放空間
        {
            try
            {
                bitmap = decodeSampled(filePath,Offsets.offsetX,Offsets.offsetY);
            }
            catch (OutOfMemoryError o)
            {
                // An OutOfMemoryError gets one retry after asking for twice the size; a second
                // error is not caught here.
                ensureFreeMemory(2*size);
                bitmap = decodeSampled(filePath,Offsets.offsetX,Offsets.offsetY);
            }

            if(bitmap != null)
            {
                synchronized (cache)
                {
                    cache.put(title, bitmap);
                    recentKeys.add(title);
                }
            }
        }

        // The bitmap is recycled after being put in the map, so a later loadBitmap finds it
        // recycled and decodes the file again.
        if(bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();//明確回收
            System.gc();
        }

        System.gc();

        // The key is returned even if decoding was skipped or gave null, since the copied file can
        // be loaded later.
        return title;
    }

    @Override
    public final String keyOf(Bitmap bitmap)
    {
        if(bitmap == null)
            return "" ;

        String key = newFileName("png");
        // The key is returned whether or not the write succeeded; only a successful write adds the
        // bitmap to the map.
        boolean success = writePng(bitmap,key);
        if(success)
        {
            synchronized (cache)
            {
                cache.put(key, bitmap);
                recentKeys.add(key);
            }
        }

        if(bitmap!= null && !bitmap.isRecycled())
        {
            bitmap.recycle();//明確釋放資源
            System.gc();
        }

        return key;
    }
    /**
     * usedBytes is pre-incremented, so with usedBytes at 0 the first call with "png" gives
     * "BitmapCache_1.png".
     */
    private String newFileName(String extension)
    {
        ++usedBytes;//保持唯一性
        return "BitmapCache_"+usedBytes+"."+extension;
    }

    /**
     * Returns true only if the whole copy finished without an exception; closing in finally also
     * covers streams left open when a read or write throws.
     */
    private static boolean copyFile(String source,String dest)
    {
        boolean result = true;
        InputStream in = null;
        OutputStream out = null;

        try
        {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);

            // Transfer bytes from in to out
            byte[] buf = new byte[512];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buf)) > 0)
            {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
        catch (Exception e)
        {
            result = false;
        }
        finally
        {
            closeQuietly(in);
            closeQuietly(out);
        }

        return result;
    }
    /**
     * Lets cleanup run after an earlier failure without throwing; a null stream, from a failed
     * open, is skipped.
     */
    private static void closeQuietly(Closeable closeable)
    {
        if(closeable == null)
            return;
        try
        {
            closeable.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The first decode only fills outWidth and outHeight; the second decodes pixels at the sample
     * size chosen from them.
     */
    private static Bitmap decodeSampled(String filename, int reqWidth, int reqHeight)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(filename, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap decodeFile = BitmapFactory.decodeFile(filename, options);

        return decodeFile;
    }
    /**
     * Each side is rounded to the nearest ratio and the larger is used; e.g. 4000x3000 against
     * 1000x1000 gives round(4.0)=4 and round(3.0)=3, so 4. Sides within the request keep 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {

        final int rawWidth = options.outWidth;

        final int rawHeight = options.outHeight;

        int widthSampleSize = 1;
        int heightSampleSize = 1;

        if(rawWidth > reqWidth)
        {
            widthSampleSize =  Math.round((float)rawWidth / (float)reqWidth);
        }

        if(rawHeight > reqHeight)
        {
            heightSampleSize = Math.round((float)rawHeight / (float)reqHeight);
        }

        int finalSampleSize = Math.max(widthSampleSize, heightSampleSize);

        return finalSampleSize;
    }
    @Override
    public final Bitmap loadBitmap(String key)
    {
        String filePath = cachePrefix+key;

        long size = MiscUtils.getBitmapSizeBytes(filePath);
        // The memory check comes before the map lookup, so even a cached entry gives null when
        // room cannot be made.
        if(!ensureFreeMemory(size))//無法取得足夠空間,無法重新載入
            return null;

        Bitmap bitmap = null;

        synchronized (cache)
        {
            bitmap = cache.get(key);
            if(bitmap != null)
            {
                if(!bitmap.isRecycled())
                {
                    //NOTE 移動到優先級
                    cache.put(key,bitmap);
                    // Removing and re-adding moves the key to the end of recentKeys, marking it
                    // most recently used.
                    recentKeys.remove(key);
                    recentKeys.add(key);

                    return bitmap;
                }

                // A recycled entry is treated as a miss, so the file is decoded again below.
                bitmap = null;
            }
        }

        File testFile = new File(filePath);
        if(testFile.exists())
        {
            size = MiscUtils.getBitmapSizeBytes(filePath);
            // The size is measured again and memory requested once more before the disk decode.
            if(!ensureFreeMemory(size))//無法取得足夠空間,無法重新載入
                return null;

            bitmap = decodeSampled(filePath,Offsets.offsetX,Offsets.offsetY);

            if(bitmap != null)
            {
                synchronized (cache)
                {
                    cache.put(key, bitmap);
                    //NOTE 移動到優先級
                    recentKeys.add(key);
                }
            }
        }
        return bitmap;
    }

    /**
     * Returns the result of compress; an exception is printed and gives false, and the stream is
     * closed in every case.
     */
    private boolean writePng(Bitmap bitmap,String key)
    {
        boolean success = false;

        final String filePath = cachePrefix+key;

        FileOutputStream outputStream = null;
        try
        {
            outputStream = new FileOutputStream(filePath);
            success = bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
            outputStream.flush();
            outputStream.close();
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeQuietly(outputStream);
        }

        return success;
    }
}
