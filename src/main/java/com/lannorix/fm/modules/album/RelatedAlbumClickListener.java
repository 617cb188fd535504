/*
 * Opens the clicked related album in the album track list screen. Before that, it records a
 * ChannelClick event when the adapter's page name is AlbumTrackListPage.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Album;

final class RelatedAlbumClickListener implements View.OnClickListener {
    final Album album;
    final RelatedAlbumAdapter adapter;

    RelatedAlbumClickListener(RelatedAlbumAdapter relatedAlbumAdapter, Album album) {
        this.adapter = relatedAlbumAdapter;
        this.album = album;
    }

    @Override
    public final void onClick(View v) {
        if ("AlbumTrackListPage"
                .contentEquals(this.adapter.pageName)) {
            StatHelper.recordEventParam(this.adapter.getContext(), StatHelper.PageEvent.AlbumTrackListPage, "ChannelClick", "ChannelClick", "ChannelClick");
        }
        // Starts from the clicked view's context, so opening the album does not depend on
        // setContext.
        AlbumTrackListActivity.startFromList(v.getContext(), this.album);
    }
}
