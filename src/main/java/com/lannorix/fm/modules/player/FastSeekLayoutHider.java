/*
 * Runnable that sets the track fragment's fast-seek layout to GONE, so the hide can be posted with
 * a delay.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * 隐藏快进的 Runnable。
 */
final class FastSeekLayoutHider implements Runnable {

    // 持有外部类引用。
    final PlayerTrackFragment fragment;

    FastSeekLayoutHider(PlayerTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.fastSeekLayout.setVisibility(View.GONE);
    }

}
