package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.PlayerHelper;

/**
 * Sort item of the play list: asks the player service to reverse the playing album. The service
 * saves the new order and empties the queue callback, and PlayListPlayerListener then redraws the
 * list and the sort icon.
 */
final class PlayListSortListener implements View.OnClickListener {
    private final PlayListFragment fragment;

    PlayListSortListener(final PlayListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        Album album = fragment.playerActivity == null ? null : fragment.playerActivity.getDisplayAlbum();
        if (album != null) {
            // 1: reorder the queue only, the playing track goes on.
            PlayerHelper.switchPlayNetType(album.getId(), 1);
        }
    }
}
