/*
 * Opens the track list of a tapped album in the album search results; tapped items that are not
 * albums are ignored.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Program;

final class SearchAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final SearchAlbumResultActivity activity;

    SearchAlbumItemClickListener(SearchAlbumResultActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // list positions include the header views
        Program program = (Program) activity.albums.get(i - ((ListView) activity.albumPullList.getRefreshableView()).getHeaderViewsCount());
        // With one header view, tapping position 1 reads albums entry 0. Only Album entries open a
        // track list.
        if (program instanceof Album) {
            AlbumTrackListActivity.startFromList(activity, (Album) program);
        }
    }
}
