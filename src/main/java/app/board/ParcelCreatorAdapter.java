/*
 * Adapts a ParcelCreator for places where the platform wants a ClassLoaderCreator, and passes on
 * the class loader when the platform gives one.
 */
package app.board;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Serves a ParcelCreator as the platform's Parcelable.Creator.
 */
final class ParcelCreatorAdapter<T> implements Parcelable.ClassLoaderCreator<T> {
	private final ParcelCreator<T> creator;

	ParcelCreatorAdapter(ParcelCreator<T> creator) {
		this.creator = creator;
	}

	@Override
	public T createFromParcel(Parcel in) {
		// With no loader given, the creator gets null as its loader.
		return creator.createFromParcel(in, null);
	}

	@Override
	public T createFromParcel(Parcel in, ClassLoader loader) {
		return creator.createFromParcel(in, loader);
	}

	@Override
	public T[] newArray(int size) {
		return creator.newArray(size);
	}
}
