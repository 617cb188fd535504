/*
 * Click listener that calls the track fragment's showFastSeek, the same call
 * ShowFastSeekClickListener makes.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * 点击事件监听器。
 */
final class FastSeekClickListener implements View.OnClickListener {

    // 持有外部类引用。
    final PlayerTrackFragment fragment;

    FastSeekClickListener(PlayerTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showFastSeek();
    }

}
