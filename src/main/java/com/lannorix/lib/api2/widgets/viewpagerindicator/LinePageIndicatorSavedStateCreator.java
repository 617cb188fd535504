/*
 * Rebuilds LinePageIndicator.SavedState objects from a Parcel and allocates typed arrays of them,
 * as Android's Parcelable machinery requires when restoring view state.
 */
package com.lannorix.lib.api2.widgets.viewpagerindicator;

import android.os.Parcel;
import android.os.Parcelable;

final class LinePageIndicatorSavedStateCreator implements Parcelable.Creator<LinePageIndicator.SavedState> {
	@Override
	public LinePageIndicator.SavedState createFromParcel(Parcel in) {
		return new LinePageIndicator.SavedState(in, (byte) 0);
	}

	@Override
	public LinePageIndicator.SavedState[] newArray(int size) {
		return new LinePageIndicator.SavedState[size];
	}
}
