/*
 * Support-library creator callbacks that rebuild SlidingViewPager saved state from a parcel with
 * the given class loader, and build typed arrays of it.
 */
package com.lannorix.fm.common.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SlidingSavedStateCreator implements ParcelableCompatCreatorCallbacks {
  @Override
  public final Object createFromParcel(Parcel in,
      ClassLoader loader) {
    return new SlidingViewPager.SavedState(in, loader);
  }

  @Override
  public final Object[] newArray(int size) {
    return new SlidingViewPager.SavedState[size];
  }
}
