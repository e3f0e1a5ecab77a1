package app.board;

import android.os.Environment;

public final class DateUtil
{
  private String storageRoot = Environment.getExternalStorageDirectory() + "/";

  // Rough day count from a "year-month-day" string
  public static int toDayCount(String paramString)
  {
    String[] arrayOfString = paramString.split("-");
    return 365 * Integer.parseInt(arrayOfString[0]) + 30 * Integer.parseInt(arrayOfString[1]) + Integer.parseInt(arrayOfString[2]);
  }
}
