/*
 * Static bitmap and file helpers for the board UI: a solid-colour swatch for an ImageView, a
 * pressed-state selector background, the external storage root, recursive deletion, raw-resource
 * decoding that yields null on failure, and aspect-preserving scaling. None of the methods shares
 * state with another.
 */
package app.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.bratalix.veldarel.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    public static Context context = null;
    public static int sceneId = 0;
    public static float density = 0.0F;

    /**
     * Draws a 40x40 opaque swatch. The colour's alpha is dropped by rebuilding it with Color.rgb,
     * so 0x80FF0000 shows as solid red.
     */
    public static void fillViewWithColor(ImageView view, int color) {
        Bitmap canvas = Bitmap.createBitmap(40, 40,
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas();
        c.setBitmap(canvas);

        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);

        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(Color.rgb(r, g, b));
        p.setStyle(Paint.Style.FILL);
        c.drawRect(new Rect(0, 0, (int) c.getWidth(), (int) c.getHeight()), p);

        view.setImageBitmap(canvas);
    }


    public static final class SelectorView extends View {
        public SelectorView(Context context) {
            super(context);
        }

        /**
         * StateListDrawable picks the first added entry whose states the view has, so pressed plus
         * enabled shows the select background. A state that matches none of the four entries, such
         * as enabled alone, gets no drawable.
         */
        public final StateListDrawable createStateDrawable() {
            StateListDrawable background = new StateListDrawable();

            Drawable toggledOff = this.getResources().getDrawable(R.drawable.iqboard_no_select);
            Drawable toggledOn = this.getResources().getDrawable(R.drawable.iqboard_select_background);

            background.addState(View.PRESSED_ENABLED_STATE_SET, toggledOn);
            background.addState(View.ENABLED_FOCUSED_STATE_SET, toggledOff);
            background.addState(View.FOCUSED_STATE_SET, toggledOff);
            background.addState(View.ENABLED_SELECTED_STATE_SET, toggledOff);

            return background;
        }

    }

    /**
     * Returns the storage root with a trailing slash, or null when the media is not mounted, so
     * callers must check for null.
     */
    public static String getExternalStoragePath() {

        boolean bSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (bSDCardExist) {
            File file = Environment.getExternalStorageDirectory();
            String path = file.toString() + "/";
            return path;
        }
        return null;
    }


    /**
     * Paths that are neither a file nor a directory, such as missing ones, are left untouched.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }

        // Children are removed first because File.delete only removes an empty directory. A null
        // listFiles result, which signals an I/O error, is handled like an empty directory.
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            int length = childFiles == null ? 0 : childFiles.length;
            if ((childFiles == null) || (length == 0)) {
                file.delete();
            } else {
                for (int i = 0; i < length; i++) {
                    deleteRecursively(childFiles[i]);
                }
            }
            file.delete();
        }
    }

    /**
     * Returns null both when decoding fails and when it runs out of memory; on either path the
     * stream is closed in finally.
     */
    public static Bitmap decodeRawResource(Context context, int id) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(id);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (OutOfMemoryError e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return bitmap;

    }

    public static Bitmap scaleToFit(Bitmap b, int nw, int nh) {
        if (b == null)
            return null;
        int w = b.getWidth();
        int h = b.getHeight();

        float scaleX = (float) nw / (float) w;
        float scaleY = (float) nh / (float) h;
        // The smaller ratio keeps the aspect and makes the result fit inside nw x nh. For example,
        // a 200x100 bitmap fit to 100x100 gives scaleX 0.5, scaleY 1.0 and scale 0.5, so the
        // result is 100x50.
        float scale = scaleX > scaleY ? scaleY : scaleX;

        Matrix m = new Matrix();
        m.postScale(scale, scale);

        return Bitmap.createBitmap(b, 0, 0, w, h, m, true);
    }
}
