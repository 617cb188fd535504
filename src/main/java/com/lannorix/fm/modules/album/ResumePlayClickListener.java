/*
 * Resumes playback at a remembered track. It looks for the track first in the album's loaded page
 * and then in the fragment's saved play list, hands list, page and index to the player binder,
 * hides the resume bar and logs the click.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

final class ResumePlayClickListener implements View.OnClickListener {
    final AlbumTracksFragment fragment;
    final Track track;

    ResumePlayClickListener(AlbumTracksFragment albumFragment, Track track) {
        this.fragment = albumFragment;
        this.track = track;
    }

    @Override
    public final void onClick(View view) {
        int playIndex = this.fragment.album.getTrackList().indexOf(this.track);
        if (playIndex >= 0) {
            // The track is in the loaded page, so that page's tracks and page number replace the
            // saved play list.
            this.fragment.tracks = AlbumTracksFragment.copyTracks(this.fragment.album.getTrackList());
            this.fragment.currentPage = this.fragment.album.getCurrentPage();
        } else if (!DisplayUtil.isListEmpty(this.fragment.tracks)) {
            playIndex = this.fragment.tracks.indexOf(this.track);
        }
        // Nothing plays if the track is in neither list or the player service is not bound yet.
        if (playIndex >= 0 && ((AlbumTrackListActivity) this.fragment.getActivity()).playerBinder != null) {
            ((AlbumTrackListActivity) this.fragment.getActivity()).playerBinder.play(this.fragment.album, (ArrayList) this.fragment.tracks, this.fragment.currentPage, playIndex);
        }
        // The bar is hidden even when nothing was played.
        this.fragment.continuePlayView.setVisibility(View.GONE);
        StatHelper.recordEventParam(this.fragment.getContext(), StatHelper.PageEvent.AlbumTrackListPage, "ResumePlayClick", "ResumePlayClick", "ResumePlayClick");
    }
}
