/*
 * Supplies the current advertising identifier as a TrackedValue built with the label "idfa",
 * reading it fresh from DeviceIds on every call.
 */
package app.board;

import android.content.Context;

public final class AdvertisingIdProvider extends TrackedValue
{
    private Context context;

    public AdvertisingIdProvider(Context context)
    {
        super("idfa");
        this.context = context;
    }

    @Override
    public final String readCurrent()
    {
        String advertisingId = DeviceIds.getAdvertisingId(context);
        // A null identifier becomes an empty string, so callers never receive null.
        if (advertisingId == null)
        {
            return "";
        }
        else
        {
            return advertisingId;
        }
    }
}
