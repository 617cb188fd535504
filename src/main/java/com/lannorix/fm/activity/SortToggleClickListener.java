/*
 * Flips DownloadedAblumActivity's sortOrder between 0 and 1, updates the sort icon, and reverses
 * the visible track list in place rather than re-sorting it.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.util.PlayerHelper;

import java.util.Collections;

final class SortToggleClickListener
  implements View.OnClickListener
{
  final DownloadedAblumActivity activity;

  SortToggleClickListener(DownloadedAblumActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    // Any value other than 1 becomes 1, so 0 goes to 1 and 1 goes to 0.
    this.activity.sortOrder = this.activity.sortOrder == 1 ? 0 : 1;
    this.activity.sortTracksButton.setImageResource(this.activity.sortOrder == 0 ? R.drawable.ic_sort_desc : R.drawable.ic_sort_asc);
    if (this.activity.album != null)
    {
      // Id -123 picks the offline list, as in EditModeToggleClickListener; any other id reverses
      // the downloaded list.
      if (this.activity.album.getId() == -123)
      {
        Collections.reverse(this.activity.offlineTracks);
        this.activity.offlineAdapter.notifyDataSetChanged();
      }
      else
      {
        Collections.reverse(this.activity.downloadedTracks);
        this.activity.downloadedAdapter.notifyDataSetChanged();
      }
      // Runs with the album id after either reversal. A null album skips the reversal and this
      // call, though the order and icon still change.
      PlayerHelper.switchPlayNetType(this.activity.album.getId(), 1);
    }
  }
}
