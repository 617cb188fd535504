/*
 * Rebuilds UnderlinePageIndicator.SavedState objects from a Parcel and allocates typed arrays of
 * them, as Android's Parcelable machinery requires when restoring saved view state.
 */
package com.lannorix.lib.api2.widgets.viewpagerindicator;

import android.os.Parcel;
import android.os.Parcelable;

final class UnderlineSavedStateCreator implements Parcelable.Creator<UnderlinePageIndicator.SavedState> {
	@Override
	public UnderlinePageIndicator.SavedState createFromParcel(Parcel in) {
		return new UnderlinePageIndicator.SavedState(in, (byte) 0);
	}

	@Override
	public UnderlinePageIndicator.SavedState[] newArray(int size) {
		return new UnderlinePageIndicator.SavedState[size];
	}
}
