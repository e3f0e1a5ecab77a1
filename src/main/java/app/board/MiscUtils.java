package app.board;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import java.util.Calendar;

public final class MiscUtils {

    /**
     * Registers the receiver for this app's own broadcasts only. The export flag can only be passed
     * from API 33; before that the registration is the plain one.
     */
    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static String getFileExtension(String filename) {
        String extension = null;
        if (filename != null) {
            int lastDot = filename.lastIndexOf('.');
            if (lastDot > 0 && lastDot < filename.length() - 1)
                extension = filename.substring(lastDot + 1).toLowerCase();
        }
        return extension;
    }

    public static String getTimestamp() {
        StringBuffer timestamp = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        timestamp.append(String.valueOf(cal.get(Calendar.YEAR)));

        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        if (month.length() == 1)
            month = "0" + month;
        timestamp.append(month);

        String date = String.valueOf(cal.get(Calendar.DATE));
        if (date.length() == 1)
            date = "0" + date;
        timestamp.append(date);

        timestamp.append("_");

        String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        if (hour.length() == 1)
            hour = "0" + hour;
        timestamp.append(hour);

        timestamp.append("_");

        String min = String.valueOf(cal.get(Calendar.MINUTE));
        if (min.length() == 1)
            min = "0" + min;
        timestamp.append(min);

        return timestamp.toString();

    }

    public static int invertColorIfMatch(int inColor, int cmpColor) {
        int a = Color.alpha(inColor);
        int r = Color.red(inColor);
        int g = Color.green(inColor);
        int b = Color.blue(inColor);
        int cr = Color.red(cmpColor);
        int cg = Color.green(cmpColor);
        int cb = Color.blue(cmpColor);

        if (r == cr && g == cg && b == cb)
            return Color.argb(a, 255 - r, 255 - g, 255 - b);
        else
            return inColor;
    }

    //Return an estimate of the uncompressed size of a potentially very large bitmap
    public static long getBitmapSizeBytes(String path) {
        //Just read the dimensions, don't load the entire file/bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        //Assume worst case of ARGB_8888, and calculate from that
        return (long) options.outWidth * options.outHeight * 4L;
    }

}
