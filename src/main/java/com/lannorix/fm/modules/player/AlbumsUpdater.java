/*
 * Runnable that replaces the recommend fragment's adapter albums with the list given at
 * construction, so the swap can be posted and run later.
 */
package com.lannorix.fm.modules.player;

import java.util.ArrayList;

/**
 * 更新专辑列表数据的 Runnable。
 */
final class AlbumsUpdater implements Runnable {

    // 持有外部类引用。
    final PlayerRecommendFragment fragment;

    final ArrayList albums;

    AlbumsUpdater(PlayerRecommendFragment fragment, ArrayList albums) {
        this.fragment = fragment;
        this.albums = albums;
    }

    @Override
    public final void run() {
        fragment.adapter.replaceAlbums(albums);
    }

}
