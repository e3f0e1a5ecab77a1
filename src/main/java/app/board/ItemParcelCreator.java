/*
 * Rebuilds ContainerView.SavedShape objects from a Parcel, passing the class loader along, and
 * makes typed arrays of them.
 */
package app.board;

import android.os.Parcel;

final class ItemParcelCreator implements ParcelCreator {
    @Override
    public final Object createFromParcel(Parcel p, ClassLoader loader) {
        return new ContainerView.SavedShape(p, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ContainerView.SavedShape[size];
    }
}
