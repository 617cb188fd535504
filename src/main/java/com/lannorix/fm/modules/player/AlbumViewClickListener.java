/*
 * Handles a click on the player's album view: it records a Player page analytics event, then opens
 * the track list for the fragment's current album from the fragment's activity.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;

final class AlbumViewClickListener implements View.OnClickListener {
    final PlayerAlbumFragment fragment;

    AlbumViewClickListener(PlayerAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.Player, "AlbumViewClick", "AlbumViewClick", "AlbumViewClick");
        AlbumTrackListActivity.startFromList(fragment.getActivity(), fragment.album);
    }
}
