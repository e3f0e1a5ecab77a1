package app.board;

import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The system parcels a broadcast's intent when it is sent, so each receiver gets the extras as they
 * were then; Robolectric hands on the sent Intent object itself. The app sends its class commands
 * and uploads from shared Intent objects that its socket threads refill for the next one, so every
 * test uses this shadow (robolectric.properties) to copy each as it is sent. The system's own
 * broadcasts, which tests send with shadow-built extras that can't be parcelled, go on as they are.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ParcelledBroadcasts extends ShadowContextImpl {

    @Implementation
    @Override
    protected void sendBroadcast(Intent intent) {
        if (intent.getAction() != null && intent.getAction().startsWith("android.")) {
            super.sendBroadcast(intent);
            return;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        sent.setExtrasClassLoader(ParcelledBroadcasts.class.getClassLoader());
        super.sendBroadcast(sent);
    }
}
