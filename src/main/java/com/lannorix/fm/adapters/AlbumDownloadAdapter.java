/*
 * Fills in SelectableAdapter's hooks for albums: the album id from idOf, the downloaded-album row
 * layout, and a binder for the title and the track count.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.Album;

import java.util.List;

/**
 * Downloaded albums of the download manager, selectable by album id in edit mode.
 */
public final class AlbumDownloadAdapter extends SelectableAdapter<Album> {

    public AlbumDownloadAdapter(Context context, List<Album> albums) {
        super(context, albums);
    }

    public Album getAlbum(int position) {
        return getItem(position);
    }

    @Override
    int idOf(Album album) {
        return album.getId();
    }

    @Override
    int rowLayout() {
        return R.layout.item_downloaded_album;
    }

    @Override
    void bind(View row, Album album) {
        setText(row, R.id.tv_album, album.getTitle());
        // A null track list shows an empty count instead of 0, so an album without a loaded list
        // does not appear to have no tracks.
        setText(row, R.id.tv_track_count, album.getTrackList() == null ? "" : String.valueOf(album.getTrackList().size()));
    }
}
