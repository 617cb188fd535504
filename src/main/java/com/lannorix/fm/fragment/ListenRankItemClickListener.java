/*
 * Handles a tap on a rank list row. It maps the row to a track in the tab's list, starts playback
 * through PlayerHelper, then logs a "rank page" statistics event with the rank position and the
 * track id.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class ListenRankItemClickListener implements AdapterView.OnItemClickListener {
    final ListenRankFragment.RankTab holder;

    ListenRankItemClickListener(ListenRankFragment.RankTab holder) {
        this.holder = holder;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position includes the list's header rows, so the header count is subtracted to
        // get the index into tracks; with one header, row 3 becomes index 2.
        int rankPosition = position - ((ListView) this.holder.listView.getRefreshableView()).getHeaderViewsCount();
        Track track = this.holder.tracks.get(rankPosition);
        PlayerHelper.playTrack(this.holder.fragment.getActivity(), track);
        int contentId;
        // A null entry is still passed to playTrack first, and is logged with content id 0.
        if (track == null) {
            contentId = 0;
        } else {
            contentId = track.getId();
        }
        ArrayList<String> params = new ArrayList<String>();
        params.add("listen");
        params.add(String.valueOf(rankPosition));
        params.add("content");
        params.add(String.valueOf(contentId));
        StatisticsAgent.logEvent(this.holder.fragment.getActivity(), "rank page", "list_clik", params);
    }
}
