/*
 * Click listener that switches the player album fragment's subscription on or off by calling its
 * toggleSubscribe.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

final class AlbumRefreshClickListener implements View.OnClickListener {
    final PlayerAlbumFragment fragment;

    AlbumRefreshClickListener(PlayerAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.toggleSubscribe();
    }
}
