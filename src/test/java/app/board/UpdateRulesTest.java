/*
 * Checks the rules under the update check. DateUtil.toDayCount keeps dates in order across month
 * and year ends and ignores leading zeros. AppConfig.download percent-encodes the path while
 * leaving host and port as given.
 */
package app.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the update check: date order of the INI dates, and the download address. */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

    @Test
    public void laterDateAlwaysCountsMore() {
        // Each pair straddles a boundary: a month end, the end of February, and a year end.
        String[][] pairs = {{"2015-1-31", "2015-2-1"}, {"2015-2-28", "2015-3-1"}, {"2015-12-31", "2016-1-1"}};
        for (String[] pair : pairs) {
            assertTrue(pair[0] + " < " + pair[1], DateUtil.toDayCount(pair[0]) < DateUtil.toDayCount(pair[1]));
        }
        assertEquals(DateUtil.toDayCount("2015-02-01"), DateUtil.toDayCount("2015-2-1"));
    }

    @Test
    public void downloadEncodesPathAndKeepsHostAndPort() {
        try {
            AppConfig helper = new AppConfig(AppRunner.app());
            // The space becomes %20, and each of the two non-ASCII characters becomes three
            // percent-encoded UTF-8 bytes.
            helper.download("http://127.0.0.1:8000/new files/\u5b66\u751f.apk", "s.apk", true);
            DownloadManager manager = (DownloadManager) AppRunner.app().getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = shadowOf(manager).getRequest(helper.downloadId);
            assertEquals("http://127.0.0.1:8000/new%20files/%E5%AD%A6%E7%94%9F.apk", shadowOf(request).getUri().toString());
        } finally {
            // Removes the directories the download call may create.
            new File(DownloadHelper.downloadDir).delete();
            new File("/mnt/sdcard/SampleApp").delete();
        }
    }
}
