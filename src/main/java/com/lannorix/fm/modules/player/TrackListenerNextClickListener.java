/*
 * Forwards a next click to the fragment's track listener as onFastForward when one is set, then
 * calls showFastSeek whether or not a listener exists.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * 点击下一首事件监听器。
 */
final class TrackListenerNextClickListener implements View.OnClickListener {

    // 持有外部类引用。
    final PlayerTrackFragment fragment;

    TrackListenerNextClickListener(PlayerTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.trackListener != null) {
            fragment.trackListener.onFastForward();
        }
        fragment.showFastSeek();
    }

}
