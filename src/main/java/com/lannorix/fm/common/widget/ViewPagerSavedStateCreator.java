package com.lannorix.fm.common.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

/**
 * Passes the class loader on to SavedState; newArray returns a null-filled array.
 */
final class ViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks {
	@Override
	public final Object createFromParcel(Parcel in, ClassLoader loader) {
		return new LannorixViewPaper.SavedState(in, loader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new LannorixViewPaper.SavedState[size];
	}
}
