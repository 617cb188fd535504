/*
 * Opens the album of a clicked row on a period page of the album rank pager and reports the click
 * through that pager.
 */
package com.lannorix.fm.modules.home.ranklist.album;

import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.RankItem;

final class AlbumEntryClickListener implements HeaderAdapter.OnItemClickListener {
    final AlbumLoadCallback callback;

    AlbumEntryClickListener(AlbumLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(int position, Object data) {
        HeaderAdapter adapter = (HeaderAdapter) callback.list.getAdapter();
        // The item is read from the same list the adapter binds rows from, reached through the
        // load callback's RecyclerView. A null item returns early, so nothing opens and no click
        // is recorded.
        RankItem rankItem = (RankItem) adapter.getItems().get(position);
        if (rankItem == null) {
            return;
        }
        Album album = rankItem.getAlbum();
        AlbumTrackListActivity.startFromList(callback.list.getContext(), album);
        callback.pager.trackClick(callback.list.getContext());
    }
}
