/*
 * Handles a tap on a subscription-rank album row. It maps the list position to an album, opens
 * that album's track list, then records a rank-page click event with the row index and the album
 * id.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeRankFragment.RankListHolder owner;

    AlbumItemClickListener(SubscribeRankFragment.RankListHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take up list positions, so they are subtracted to index the owner's albums
        // list. With one header, position 3 reads albums entry 2.
        int index = position - ((ListView)this.owner.listView.getRefreshableView()).getHeaderViewsCount();
        Album album = (Album)this.owner.albums.get(index);
        AlbumTrackListActivity.startFromList(this.owner.fragment.getActivity(), album);
        int albumId;
        // A null entry still records an event, with album id 0.
        if(album == null) {
            albumId = 0;
        } else {
            albumId = album.getId();
        }

        ArrayList<String> params = new ArrayList<String>();
        params.add("subsctibe");
        params.add(String.valueOf(index));
        params.add("album");
        params.add(String.valueOf(albumId));
        StatisticsAgent.recordEvent(this.owner.fragment.getActivity(), "rank page", "list_clik", params);
    }
}
