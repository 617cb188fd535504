/*
 * Handles a tap on a liked track in FavoriteActivity. It logs the tap with its position and track
 * id, then opens the track directly, except when the network type is 2 or 3 and mobile data is not
 * allowed. In that case a confirm dialog is shown and the open is left to PlayConfirmCallback. A
 * MyLike event is recorded on every path.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.util.dialog.MessageDialog;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class FavoriteItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FavoriteActivity activity;

  FavoriteItemClickListener(FavoriteActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ArrayList<String> params = new ArrayList<String>();
    params.add(String.valueOf(position));
    params.add("content");
    Track track = this.activity.trackList.get(position);
    // A null track at the position logs an empty id instead of throwing here.
    params.add(track == null ? "" : String.valueOf(track.getId()));
    StatisticsAgent.logEvent(this.activity.activity, "like page", "Like_clik", params);
    // Example: with type 3 and mobile data not allowed, the dialog is shown. With type 1, or type
    // 3 with it allowed, the track opens at once.
    if ((this.activity.app.getNetworkType() == 3) || (this.activity.app.getNetworkType() == 2))
    {
      if (!LannoRixApplication.isMobileDataAllowed())
        MessageDialog.showOperationSpecial(this.activity, Integer.valueOf(R.string.public_play_dialog_content), Integer.valueOf(R.string.public_play), Integer.valueOf(R.string.public_cancel), Integer.valueOf(R.drawable.network_xhdpi), new PlayConfirmCallback(this, position), new EmptyPlayCallback(this));
      else
        FavoriteActivity.openTrack(this.activity, this.activity.trackList.get(position));
    }
    else
      FavoriteActivity.openTrack(this.activity, this.activity.trackList.get(position));
    // Recorded right after the dialog is shown or the track is opened, not after the user
    // confirms.
    StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.MyLike, "Commend", "Commend", "Commend");
  }
}
