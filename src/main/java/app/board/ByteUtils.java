/*
 * Static helpers that pack an int into four big-endian bytes, split a color into RGB bytes, turn a
 * signed byte back into 0 to 255, and build the screen-picture upload tag from the session's
 * splash type and seat id. The class also holds static screen-picture counters and sizes shared
 * through its fields.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class ByteUtils {
    public static int screenPicCount = 0;
    public static int screenPicIndex = 0;
    public static int screenPicWidth;
    public static int screenPicHeight;
    private static String SCREEN_PATH = "/sdcard/screenLook.png";
    private static Bitmap.Config SCREEN_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * 将一个整数转换成大端（高位前）序的四字节数组。
     * 例如，将数字0x24303132，转换成字符串为$012，转换后，大端序字节数组为0x24，0x30，0x31，0x32。
     *
     * @param value 要转成大端序字节数组的整数。
     * @return 返回转换结果。
     */
    public static byte[] toBigEndianBytes(int value) {
        byte[] result = new byte[4];

        // Each shift brings the wanted byte to the bottom and the mask keeps only those eight
        // bits, dropping the sign bits that >> brings in for negative values.
        result[0] = (byte) ((value >> 24) & 0xff);
        result[1] = (byte) ((value >> 16) & 0xff);
        result[2] = (byte) ((value >> 8) & 0xff);
        result[3] = (byte) (value & 0xff);

        return result;
    }

    public static byte[] colorToRgbBytes(int color) {
        byte[] result = new byte[3];
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Alpha is dropped, and channel values above 127 become negative bytes, e.g. 200 is stored
        // as -56, which toUnsignedInt turns back into 200.
        result[0] = (byte)r;
        result[1] = (byte)g;
        result[2] = (byte)b;

        return result;
    }

    public static int toUnsignedInt(byte b) {
        return b >= 0 ? b : b + 256;
    }

    /**
     * 组建上传截屏图片标签。<p/>
     * 规则为：#P#ANDROID_S_PC_ScreenPic@学生座号@图片编号，或者
     *         #P#ANDROID_T_PC_ScreenPic@-1@图片编号
     *
     * @param index 图片编号
     * @return 返回组装好的标签。
     */
    public static String getScreenPicTag(int index) {
        StringBuffer buf = new StringBuffer();

        // Example: with a splash type other than 1, seatId 12 and index 3, the tag is
        // #P#ANDROID_S_PC_ScreenPic@12@3.
        if (SplashState.splashType == 1) {
            buf.append("#P#ANDROID_T_PC_ScreenPic").append("@").append(-1);
        } else {
            buf.append("#P#ANDROID_S_PC_ScreenPic").append("@").append(SessionState.seatId);
        }

        buf.append("@").append(index);

        return buf.toString();
    }
}
