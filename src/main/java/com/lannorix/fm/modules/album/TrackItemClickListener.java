/*
 * Plays the clicked album track. The track is flagged as played, then the album's track list,
 * current page and clicked position go to the player binder if it is bound, and the click is
 * logged.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

final class TrackItemClickListener implements HeaderAdapter.OnItemClickListener {
    final AlbumTracksFragment fragment;

    TrackItemClickListener(AlbumTracksFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onItemClick(int position, Object item) {
        if (item instanceof Track) {
            ((Track) item).setHasPlayed(true);
        }
        AlbumTrackListActivity activity = (AlbumTrackListActivity) this.fragment.getActivity();
        if (activity.playerBinder != null) {
            // The adapter position is used unchanged as the index into the album's track list.
            activity.playerBinder
                    .play(this.fragment.album, (ArrayList) this.fragment.album.getTrackList(), this.fragment.album.getCurrentPage(), position);
        }
        StatHelper.recordEventParam(this.fragment.getContext(), StatHelper.PageEvent.AlbumTrackListPage, "ProgramClick", "ProgramClick", "ProgramClick");
    }
}
