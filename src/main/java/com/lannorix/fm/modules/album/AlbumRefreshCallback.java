/*
 * Dialog action callback whose only effect is to reload through AlbumFragment.loadTrack.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class AlbumRefreshCallback implements ActionCallback {
    final AlbumFragment fragment;

    AlbumRefreshCallback(AlbumFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onAction() {
        this.fragment.loadTrack();
    }
}
