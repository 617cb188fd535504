/*
 * Rebuilds TitlePageIndicator.SavedState objects from a Parcel and allocates typed arrays of them,
 * as Android's Parcelable machinery requires when restoring view state.
 */
package com.lannorix.lib.api2.widgets.viewpagerindicator;

import android.os.Parcel;
import android.os.Parcelable;

final class TitleSavedStateCreator implements Parcelable.Creator<TitlePageIndicator.SavedState> {
	@Override
	public TitlePageIndicator.SavedState createFromParcel(Parcel in) {
		return new TitlePageIndicator.SavedState(in, (byte) 0);
	}

	@Override
	public TitlePageIndicator.SavedState[] newArray(int size) {
		return new TitlePageIndicator.SavedState[size];
	}
}
