/*
 * Click listener that shows a short toast of the sorry_not_downloadable string through the track
 * list adapter's context; it changes no state and starts no download.
 */
package com.lannorix.fm.modules.player;

import android.view.View;
import android.widget.Toast;

import com.lannorix.fm.R;

/**
 * 无法下载点击事件监听器类。
 */
final class NotDownloadableClickListener implements View.OnClickListener {

    // 持有外部类的引用。
    final PlayerTrackListActivity.TrackListAdapter adapter;

    NotDownloadableClickListener(PlayerTrackListActivity.TrackListAdapter adapter) {
        // 构造函数。
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(adapter.context, adapter.context.getString(R.string.sorry_not_downloadable),
                Toast.LENGTH_SHORT).show();
    }
}
