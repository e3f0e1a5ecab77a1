/*
 * Checks that the file-backed bitmap cache returns the same bitmap for repeated loads of one key.
 * Once that bitmap has been recycled, the cache must hand back a fresh, drawable one that holds
 * the same pixels. Its size must count the reloaded image's bytes only once.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFileCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A page image is drawn every frame and recycled after it, as BoardPage does. */
    @Test
    public void aPageImageStaysDrawableAndIsCountedOnceAcrossFrames() throws Exception {
        // The static offsets are set before any loading, because they are global state that
        // another test may have changed.
        Offsets.offsetX = 400;
        Offsets.offsetY = 300;
        File image = folder.newFile("page.png");
        Bitmap page = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(image)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFileCache cache = new BitmapFileCache(RuntimeEnvironment.getApplication(), folder.getRoot() + "/");
        // The key comes from getFilePath rather than the raw path, so every load below looks up
        // the entry under the name the cache itself gives it.
        String key = cache.getFilePath(image.getPath());

        Bitmap first = cache.loadBitmap(key);
        Bitmap again = cache.loadBitmap(key);
        assertSame(first, again);
        assertFalse(again.isRecycled());
        again.recycle();
        Bitmap reloaded = cache.loadBitmap(key);
        assertFalse(reloaded.isRecycled());
        assertEquals(Color.BLUE, reloaded.getPixel(20, 15));
        // The size must equal the bytes of the one reloaded bitmap, so the recycled entry must no
        // longer count toward it.
        assertEquals(reloaded.getByteCount(), cache.cache.size());
    }
}
