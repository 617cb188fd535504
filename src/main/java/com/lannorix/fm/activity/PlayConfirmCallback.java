/*
 * Runs when the user confirms the play dialog from FavoriteItemClickListener: it opens the track
 * at the saved position, then calls setAllowMobileData(true).
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;

final class PlayConfirmCallback
  implements ConfirmCallback
{
  final FavoriteItemClickListener owner;
  final int position;

  PlayConfirmCallback(FavoriteItemClickListener owner, int position)
  {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onConfirm()
  {
    // The track is fetched by position at confirm time, so the list as it is then decides which
    // track opens.
    FavoriteActivity.openTrack(this.owner.activity, this.owner.activity.trackList.get(this.position));
    LannoRixApplication.setAllowMobileData(true);
  }
}
