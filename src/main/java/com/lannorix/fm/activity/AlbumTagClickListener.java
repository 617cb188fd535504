/*
 * Opens the track list for the album stored as the clicked view's tag, recording a page event
 * first.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;

final class AlbumTagClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    AlbumTagClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be an Album or null; a null tag makes the click do nothing.
        Album album = (Album) v.getTag();
        if (album != null) {
            StatHelper.recordEvent(this.activity, StatHelper.PageEvent.PodcasterHomePage, "gotoAlbum");
            AlbumTrackListActivity.start(this.activity, album);
        }
    }
}
