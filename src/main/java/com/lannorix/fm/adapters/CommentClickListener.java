/*
 * Handles a tap on a comment row: it tags the track with its album's id, starts playback with the
 * owning adapter's context, and logs an analytics event.
 */
package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;

final class CommentClickListener implements View.OnClickListener {
    final UserCommentAdapter owner;
    final Track track;
    final Album album;

    CommentClickListener(UserCommentAdapter owner, Track track, Album album) {
        this.owner = owner;
        this.track = track;
        this.album = album;
    }

    @Override
    public void onClick(final View v) {
        // The album id is set before playTrack so the player gets a track already linked to its
        // album; album must be non-null here.
        track.setAlbumId(album.getId());
        PlayerHelper.playTrack(owner.context, track);
        StatHelper.recordEventParam(owner.context, StatHelper.PageEvent.MyNews, "Comment_ContentClick",
                "Comment_ContentClick", "Comment_ContentClick");
    }
}
