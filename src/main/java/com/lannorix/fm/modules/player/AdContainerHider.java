/*
 * Hides the track fragment's ad container and then restarts its ad info timer, doing nothing once
 * the activity is gone or finishing.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * 隐藏广告容器的 Runnable。
 */
final class AdContainerHider implements Runnable {

    // 持有外部类引用。
    final PlayerTrackFragment fragment;

    AdContainerHider(PlayerTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
        }

        fragment.adContainer.setVisibility(View.GONE);
        fragment.startAdInfoTimerTask();
    }

}
