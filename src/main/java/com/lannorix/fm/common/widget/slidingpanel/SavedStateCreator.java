/*
 * Parcelable creator that rebuilds SlidingUpPanelLayout.SavedState from a parcel through its
 * two-argument constructor, passing a zero byte, and allocates typed arrays of it.
 */
package com.lannorix.fm.common.widget.slidingpanel;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new SlidingUpPanelLayout.SavedState(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SlidingUpPanelLayout.SavedState[size];
	}
}
