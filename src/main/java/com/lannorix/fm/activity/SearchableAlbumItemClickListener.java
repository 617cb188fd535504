/*
 * Opens the track list of a tapped album in SearchableActivity's album list.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;

final class SearchableAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final SearchableActivity activity;

    SearchableAlbumItemClickListener(SearchableActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The position is used directly as the albumList index, with no header offset; a null
        // entry opens nothing.
        Album album = (Album) activity.albumList.get(i);
        if (album != null) {
            AlbumTrackListActivity.startFromList(activity, album);
        }
    }
}
