/*
 * Lazily created singleton that holds a style index from 0 to 3; it is seeded from AppSettings on
 * first access and updated through onResult.
 */
package app.board;

import android.content.Context;

public final class StyleSettings
        implements StateListener
{
  public int style = 0;
  private static StyleSettings instance = null;
  private final long CACHE_TIMEOUT = 60000L;

  private StyleSettings()
  {
  }

  public static synchronized StyleSettings getInstance(Context paramContext)
  {
    // The context is read only on the first call; later calls return the existing instance,
    // whatever context they pass.
    if (instance == null)
    {
      instance = new StyleSettings();
      int i = AppSettings.getInstance(paramContext).styleConfig.styleIndex;
      // Unset or out-of-range indices fall back to 0
      if (i==-1) i=0;
      i=(i <= 3) && (i >= 0) ? i : 0;
      StyleSettings styleSettings = instance;
      if ((i >= 0) && (i <= 3))
        styleSettings.style = i;
    }
    return instance;
  }

  public final void onResult(AppSettings.StyleConfig paramStyleConfig)
  {
    int i = paramStyleConfig.styleIndex;
    if (i==-1) i=0;
    // Same mapping as in getInstance: -1 and 4 both become 0, while 2 stays 2.
    i=(i <= 3) && (i >= 0) ? i : 0;
    if ((i >= 0) && (i <= 3))
      style = i;
  }
}
