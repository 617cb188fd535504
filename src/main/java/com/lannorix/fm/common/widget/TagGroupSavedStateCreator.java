/*
 * Parcelable creator that rebuilds TagGroup saved state from a parcel and makes typed SavedState
 * arrays during state restore.
 */
package com.lannorix.fm.common.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class TagGroupSavedStateCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel source) {
    return new TagGroup.SavedState(source);
  }

  @Override
  public final Object[] newArray(int size) {
    return new TagGroup.SavedState[size];
  }
}
