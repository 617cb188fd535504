/*
 * Handles a tap on a reply row's track area. It links the track to its album when there is one and
 * records an event with StatisticsAgent. It then starts playback through the owning adapter's
 * context and records a second event with StatHelper.
 */
package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.statistics.StatisticsAgent;

final class ReplyClickListener implements View.OnClickListener {
    final ReplyAdapter owner;
    final Album album;
    final Track track;

    ReplyClickListener(ReplyAdapter owner, Album album, Track track) {
        this.owner = owner;
        this.album = album;
        this.track = track;
    }

    @Override
    public void onClick(final View v) {
        // With a null album the track keeps whatever album id it already had; track itself must be
        // non-null.
        if (album != null) {
            track.setAlbumId(album.getId());
        }
        StatisticsAgent.recordEvent(v.getContext(), "replay page", "content_click", null);
        PlayerHelper.playTrack(owner.context, track);
        StatHelper.recordEventParam(owner.context, StatHelper.PageEvent.MyNews, "Reply_ContentClick",
                "Reply_ContentClick", "Reply_ContentClick");
    }
}
