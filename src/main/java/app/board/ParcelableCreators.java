/*
 * Wraps a ParcelCreator in a ParcelCreatorAdapter so it can serve as a Parcelable.Creator.
 */
package app.board;

import android.os.Parcelable;

class ParcelableCreators
{
    static <T> Parcelable.Creator<T> creator (ParcelCreator<T> parcelCreator)
    {
        return new ParcelCreatorAdapter<T> (parcelCreator);
    }
}
