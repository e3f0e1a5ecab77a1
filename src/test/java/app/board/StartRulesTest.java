package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the start rests on: the language id a locale gives, the bitmap recycling queue. */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    @Test
    public void localeGivesLanguageId() {
        AppRunner.loopbackDevice();
        Locale saved = Locale.getDefault();
        File stored = new File(Environment.getExternalStorageDirectory(), "Language.xml");
        try {
            Locale[] locales = {Locale.TRADITIONAL_CHINESE, Locale.SIMPLIFIED_CHINESE, Locale.US, Locale.FRANCE};
            int[] ids = {2, 1, 0, 10};
            for (int i = 0; i < locales.length; i++) {
                Locale.setDefault(locales[i]);
                assertEquals(locales[i].toString(), ids[i], new LanguageHelper().iLangID);
                stored.delete();
                assertEquals(locales[i].toString(), ids[i], new LanguageConfig().iLangID);
            }
        } finally {
            Locale.setDefault(saved);
            stored.delete();
        }
    }

    @Test
    public void queuedBitmapsAreRecycled() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        BitmapRecycleThread.getInstance().pendingBitmaps.add(bitmap);
        // each recycle is followed by System.gc(), so bitmaps queued before may take a while
        assertTrue(AppRunner.waitFor(bitmap::isRecycled, 20000));
    }

    /** On a /25 network the search broadcasts to that subnet's broadcast address. */
    @Test
    public void broadcastAddressFollowsTheNetmask() {
        LaunchActivity activity = org.robolectric.Robolectric.buildActivity(LaunchActivity.class).get();
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)
                activity.getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.DhcpInfo dhcp = new android.net.DhcpInfo();
        dhcp.ipAddress = 0x6401A8C0; // 192.168.1.100, little-endian as the platform stores it
        dhcp.netmask = 0x80FFFFFF;   // 255.255.255.128
        org.robolectric.Shadows.shadowOf(wifi).setDhcpInfo(dhcp);
        assertEquals("192.168.1.127", NetUtils.getBroadcastAddress(activity));
    }
}
