package com.lannorix.fm.modules.player;

import android.view.View;

/**
 * Row 点击事件监听器类。
 */
final class NoOpClickListener implements View.OnClickListener {

    // 持有外部类的引用。
    final PlayerTrackListActivity.TrackListAdapter adapter;

    NoOpClickListener(PlayerTrackListActivity.TrackListAdapter adapter) {
        // 构造函数。
        this.adapter = adapter;
    }

    /**
     * Empty body; the click is taken and nothing happens.
     */
    @Override
    public final void onClick(View view) {
        // do nothing.
    }

}
