/*
 * Handles a tap on an album group row in the podcaster page's expandable list. It looks up the
 * album at the tapped group position through the activity's adapter, logs the tap with two
 * analytics calls, and opens that album's track list.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class AlbumGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PodcastHomePageActivity activity;

    AlbumGroupClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        boolean result = false;
        Album album = this.activity.adapter.getAlbum(groupPosition);
        if (album != null) {
            ArrayList<String> params = new ArrayList<>();
            params.add(String.valueOf(groupPosition));
            StatisticsAgent.onEvent(v.getContext(), "personal podcast", "album_click", params);
            StatHelper.recordEventParam(this.activity, StatHelper.PageEvent.PodcasterHomePage, "AlbumClick", "AlbumClick", "AlbumClick");
            AlbumTrackListActivity.startFromList(this.activity, album);
            // Returning true consumes the click, so the list does not expand or collapse the
            // group. When there is no album at that position, false leaves the default toggle
            // behaviour.
            result = true;
        }
        return result;
    }
}
