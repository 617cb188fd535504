/*
 * Click listener that finishes the track list activity without setting any result.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * 点击事件监听器。
 */
final class CloseClickListener implements View.OnClickListener {

    // 持有外部类引用。
    final PlayerTrackListActivity activity;

    CloseClickListener(PlayerTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
