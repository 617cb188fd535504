/*
 * Handles taps on the album rank list. It turns the tapped row position into an index into the
 * fragment's albums list and opens that album's track list. It then logs a click event carrying
 * the index and the album id.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

/**
 * <pre>专辑榜item 监听器</pre>
 */
final class AlbumRankItemClickListener implements AdapterView.OnItemClickListener {
    final CateAlbumRankFragment fragment;

    AlbumRankItemClickListener(CateAlbumRankFragment cateAlbumRankFragment) {
        fragment = cateAlbumRankFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Header rows of the pull-to-refresh list are counted in the position, so they are
        // subtracted; with one header, position 3 maps to albums index 2.
        int index = i - ((ListView) fragment.listView.getRefreshableView()).getHeaderViewsCount();
        Album album = fragment.albums.get(index);
        AlbumTrackListActivity.startFromList(fragment.getActivity(), album);
        int albumId;
        // A null entry is logged with id 0.
        if(album == null) {
            albumId = 0;
        } else {
            albumId = album.getId();
        }
        ArrayList eventParams = new ArrayList();
        eventParams.add("subsctibe");
        eventParams.add(String.valueOf(index));
        eventParams.add("album");
        eventParams.add(String.valueOf(albumId));
        StatisticsAgent.onEvent(fragment.getActivity(), "rank page", "list_clik", eventParams);
    }
}
