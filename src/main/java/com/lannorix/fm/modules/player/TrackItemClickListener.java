/*
 * Plays the clicked track through the service binder and then closes the list.
 */
package com.lannorix.fm.modules.player;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 声音项点击事件监听器。
 */
final class TrackItemClickListener implements AdapterView.OnItemClickListener {

    // 持有外部类引用。
    final PlayerTrackListActivity activity;

    TrackItemClickListener(PlayerTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The list index counts header views, so subtracting them gives the track index; e.g. one
        // header and i = 3 plays track 2.
        int headerCount = ((ListView) activity.trackListView.getRefreshableView()).getHeaderViewsCount();
        int position = i - headerCount;
        activity.playerServiceBinder.playTrackAt(position);
        activity.finish();
    }

}
