/*
 * Orders tracks by dataOrder, then by title ignoring case, and reverses the result when the
 * activity's sortOrder is not 0.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.model.Track;

import java.util.Comparator;

final class TrackComparator
  implements Comparator<Track>
{
  final DownloadedAblumActivity activity;

  TrackComparator(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final int compare(Track first, Track second)
  {
    int result = Integer.valueOf(first.getDataOrder()).compareTo(Integer.valueOf(second.getDataOrder()));
    if (result == 0)
      result = String.valueOf(first.getTitle()).compareToIgnoreCase(String.valueOf(second.getTitle()));
    // Example: orders 3 and 5 give a negative result, which becomes positive when sortOrder is 1.
    if (this.activity.sortOrder != 0)
      result = -result;
    return result;
  }
}
