/*
 * Handles a tap on a comment-rank track row. It converts the list position to an index into the
 * tab's tracks, starts playback of that track, and records a rank-page click event with the index
 * and the track id.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class CommentRankItemClickListener implements AdapterView.OnItemClickListener {
    final CommentRankFragment.RankTab owner;

    CommentRankItemClickListener(CommentRankFragment.RankTab owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so that the index matches both the tracks list and the logged
        // position.
        int newPos = position - ((ListView)this.owner.listView.getRefreshableView()).getHeaderViewsCount();
        Track track = (Track)this.owner.tracks.get(newPos);
        PlayerHelper.playTrack(this.owner.rankFragment.getActivity(), track);
        // A null track is logged with id 0.
        int trackID = track == null ? 0 : track.getId();
        ArrayList<String> params = new ArrayList<String>();
        params.add("comments");
        params.add(String.valueOf(newPos));
        params.add("content");
        params.add(String.valueOf(trackID));
        StatisticsAgent.recordEvent(this.owner.rankFragment.getActivity(), "rank page", "list_clik", params);
    }
}
