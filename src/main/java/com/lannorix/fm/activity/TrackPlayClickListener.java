/*
 * Click handler bound to one track. If the helper's player exists and is playing, it opens the
 * player screen and logs nav_playing under the helper's page name. Otherwise it shows the player
 * in the album view for this track.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.statistics.StatisticsAgent;

final class TrackPlayClickListener implements View.OnClickListener {
    final ActionBarHelper holder;
    final Track track;

    TrackPlayClickListener(ActionBarHelper holder, Track track) {
        this.holder = holder;
        this.track = track;
    }

    @Override
    public final void onClick(View v) {
        if (holder.player != null && holder.player.isPlaying()) {
            PlayerHelper.launchPlayerForType(holder.context);
            StatisticsAgent.onEvent(holder.context, holder.pageName, "nav_playing", null);
        } else {
            this.track.getAlbumType();
            PlayerHelper.showPlayerInAlbum(holder.context, this.track, null);
        }
    }
}
