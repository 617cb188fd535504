/*
 * Reports a clicked track row to the adapter's listener.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

/**
 * Row 点击事件监听器类。
 */
final class TrackRowClickListener implements View.OnClickListener {

    // 持有外部类的引用。
    final PlayerTrackListActivity.TrackListAdapter adapter;

    TrackRowClickListener(PlayerTrackListActivity.TrackListAdapter adapter) {
        // 构造函数。
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // 得到声音所在位置以获取声音。
        int position = (Integer) view.getTag();
        // The row's tag must be an Integer position set when the row was bound; the track is
        // looked up only when a listener is set.
        if (adapter.listener != null) {
            Track track = adapter.getTrack(position);
            adapter.listener.onTrackClick(track);
        }
    }

}
