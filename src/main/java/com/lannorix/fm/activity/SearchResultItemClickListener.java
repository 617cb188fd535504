/*
 * Handles taps in the mixed search result list. A track starts playing and an album opens its
 * track list, and each logs its own analytics event. Items of other types, header rows and
 * positions past programList's end are ignored.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;

final class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchableActivity activity;

    SearchResultItemClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // list positions include the header views
        i -= ((ListView) activity.pullList.getRefreshableView()).getHeaderViewsCount();
        // With one header, position 0 becomes -1 and position 3 becomes index 2. This range check
        // drops header rows and any row past the end of programList.
        if (i >= 0 && i < activity.programList.size()) {
            Program program = (Program) activity.programList.get(i);
            if (program instanceof Track) {
                StatHelper.recordEvent(activity, StatHelper.PageEvent.SearchPage, "ClickTrackItem");
                Track track = (Track) program;
                PlayerHelper.playTrack(activity, track);
            } else if (program instanceof Album) {
                StatHelper.recordEvent(activity, StatHelper.PageEvent.SearchPage, "ClickAlbumItem");
                Album album = (Album) program;
                AlbumTrackListActivity.startFromList(activity, album);
            }
        }
    }
}
