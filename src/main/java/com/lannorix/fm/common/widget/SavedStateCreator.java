/*
 * Parcelable creator that rebuilds the tab strip's SavedState from a parcel and allocates
 * SavedState arrays of the requested size.
 */
package com.lannorix.fm.common.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		return new LannorixPagerSlidingTabStrip.SavedState(source, (byte) 0);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LannorixPagerSlidingTabStrip.SavedState[size];
	}
}
