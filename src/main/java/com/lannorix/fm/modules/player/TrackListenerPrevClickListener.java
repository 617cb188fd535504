/*
 * Forwards a previous click to the fragment's track listener as onRewind when one is set, then
 * calls showFastSeek whether or not a listener exists.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * 点击上一首事件监听器。
 */
final class TrackListenerPrevClickListener implements View.OnClickListener {

    // 持有外部类引用。
    final PlayerTrackFragment fragment;

    TrackListenerPrevClickListener(PlayerTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.trackListener != null) {
            fragment.trackListener.onRewind();
        }
        fragment.showFastSeek();
    }

}
