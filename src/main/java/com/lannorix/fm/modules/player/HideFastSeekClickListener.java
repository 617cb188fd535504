/*
 * Click listener that calls the track fragment's hideFastSeek and keeps no state of its own.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * 点击事件监听器。
 */
final class HideFastSeekClickListener implements View.OnClickListener {

    // 持有外部类引用。
    final PlayerTrackFragment fragment;

    HideFastSeekClickListener(PlayerTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.hideFastSeek();
    }

}
