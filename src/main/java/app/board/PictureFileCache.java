/*
 * Stores bitmaps as PNG files in a private directory from Context.getDir and decodes them back at
 * full size. keyOf writes each bitmap under a counter-based name and records it in the cache map
 * and recentKeys. loadBitmap reads the file for a key straight from disk without consulting the
 * map. getFilePath returns its argument unchanged.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 圖片緩存
 */
public final class PictureFileCache extends BaseBitmapCache
{
    /**
     * Static, so each construction replaces the directory used by every instance.
     */
    private static File cacheDir;
    private final String pictureSubdir = "NoteCanvas/Picture";

    private final String appFolder = "NoteCanvas";

    private int memoryLimit = 0;

    @Override
    public final String getFilePath(String bitmapFile)
    {
        return bitmapFile;
    }
    public PictureFileCache(Context context,String cacheDir)
    {
        super(context,cacheDir);
        this.cacheDir = context.getDir(appFolder, Context.MODE_PRIVATE);
        // Four bytes per pixel of an offsetX by offsetY area; e.g. 1000x800 gives 3,200,000 bytes,
        // requested before a retry in loadBitmap.
        memoryLimit = Offsets.offsetY*Offsets.offsetX*4;
    };

    @Override
    public final String keyOf(Bitmap bitmap)
    {
        ++usedBytes;

        String key = "CachePic_"+usedBytes+".png";

        // An existing file with this name is reused as is, with no write and no map entry.
        if(new File(cacheDir,key).exists())//檔案存在,無需重新創立
            return key;

        try
        {
            FileOutputStream outputStream =null;

            if(cacheDir != null)
            {
                final String filePath = cacheDir.getAbsolutePath()+File.separator+key;
                outputStream = new FileOutputStream(filePath);
            }

            boolean success = bitmap.compress(Bitmap.CompressFormat.PNG,100,outputStream);
            outputStream.flush();
            outputStream.close();
            if(success)
            {
                synchronized (cache)
                {
                    cache.put(key,bitmap);
                    recentKeys.add(key);
                }
            }

        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            // A failed open or write makes the method return null instead of a key.
            key = null;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            key = null;
        }

        return key;
    }

    @Override
    public final Bitmap loadBitmap(String key)
    {
        File file = null;

        file = new File(cacheDir,key);

        if(file != null)
        {
            Bitmap bitmap = null;
            try (FileInputStream fis = new FileInputStream(file))
            {
                // Decodes at full size with no sampling, unlike the sampled decode in
                // BitmapFileCache.
                bitmap= BitmapFactory.decodeStream(fis);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            catch (OutOfMemoryError  o)
            {
                // On OutOfMemoryError, memoryLimit bytes are requested and the decode is retried
                // once; an IOException there leaves bitmap null.
                ensureFreeMemory(memoryLimit);

                try (FileInputStream fis = new FileInputStream(file))
                {
                    bitmap= BitmapFactory.decodeStream(fis);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            return bitmap!= null? bitmap : null;
        }

        return null;
    }
};
