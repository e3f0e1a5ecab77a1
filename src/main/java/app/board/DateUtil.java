package app.board;

import android.os.Environment;

public final class DateUtil
{
  private String storageRoot = Environment.getExternalStorageDirectory() + "/";

  // Day number of a "year-month-day" string, counting 31 days a month, so that a later date always gives more
  public static int toDayCount(String paramString)
  {
    String[] arrayOfString = paramString.split("-");
    return 372 * Integer.parseInt(arrayOfString[0]) + 31 * Integer.parseInt(arrayOfString[1]) + Integer.parseInt(arrayOfString[2]);
  }
}
