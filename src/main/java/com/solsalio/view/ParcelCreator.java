/*
 * Rebuilds DialogConfig objects from a Parcel and creates typed DialogConfig arrays of a given
 * size.
 */
package com.solsalio.view;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new DialogConfig(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new DialogConfig[size];
	}
}
