/*
 * Parcelable creator that rebuilds PagerSlidingTabStrip saved state from a parcel and makes typed
 * arrays of it for state restore.
 */
package com.lannorix.fm.common.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class PagerSavedStateCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel source) {
    return new PagerSlidingTabStrip.SavedState(source, (byte) 0);
  }

  @Override
  public final Object[] newArray(int size) {
    return new PagerSlidingTabStrip.SavedState[size];
  }
}
