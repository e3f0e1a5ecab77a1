/*
 * A tracked value under the key "idfa" whose reading is always null.
 */
package app.board;

import android.content.Context;

public final class IdfaProvider extends TrackedValue
{
  private Context context;

  public IdfaProvider(Context context)
  {
    super("idfa");
    this.context = context;
  }

  @Override
  public final String readCurrent()
  {
    return null;
  }
}
