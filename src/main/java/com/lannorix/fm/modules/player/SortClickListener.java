/*
 * Flips the track order through the controller, turns the sort icon to match, and reloads the list
 * when an album is set.
 */
package com.lannorix.fm.modules.player;

import android.os.Build;
import android.view.View;

import com.lannorix.fm.R;

/**
 * 点击排序按钮监听器。
 */
final class SortClickListener implements View.OnClickListener {

    // 持有外部类引用。
    final PlayerTrackListActivity activity;

    SortClickListener(PlayerTrackListActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onClick(View view) {
        // reverseSequence returns the new sort type: 1 leaves the icon at 0 degrees, and any other
        // value turns it 180.
        activity.sortType = activity.playerController.reverseSequence();
        // setRotation is only available from Honeycomb on, so older systems swap between two
        // drawables instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.sortIcon.setRotation(activity.sortType == 1 ? 0
                    : 180);
        } else {
            activity.sortIcon.setImageResource(activity.sortType == 1 ?
                    R.drawable.sort_ascending_ico : R.drawable.sort_descending_ico);
        }
        if (activity.album != null) {
            activity.tracks = activity.playerController.getTracks();
            activity.adapter.setTracks(activity.tracks);
            activity.adapter.notifyDataSetChanged();
        }
    }

}
