package app.board;

import android.os.Parcel;

/**
 * Makes T from a parcel, given the class loader for the values inside it.
 */
interface ParcelCreator<T> {
	T createFromParcel(Parcel in, ClassLoader loader);

	T[] newArray(int size);
}
