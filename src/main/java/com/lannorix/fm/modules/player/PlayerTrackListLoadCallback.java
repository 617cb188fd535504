/*
 * Applies a finished page load to the track list activity. A non-empty bundle makes it reread the
 * tracks from the controller and redraw the adapter, and an empty one shows the
 * pull_to_refresh_bottom hint.
 */
package com.lannorix.fm.modules.player;

import android.widget.Toast;

import com.lannorix.fm.R;
import com.lannorix.fm.business.playback.TrackBundle;
import com.lannorix.fm.business.player.PlayerDataSource;

/**
 * PlayerTrackListActivity 的数据加载回调。
 */
final class PlayerTrackListLoadCallback implements PlayerDataSource.PageLoadCallback {

    // 持有外部类引用。
    final PlayerTrackListActivity activity;

    PlayerTrackListLoadCallback(PlayerTrackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(TrackBundle bundle) {
        if (!TrackBundle.isEmpty(bundle)) {
            // The list is taken from the controller rather than from the bundle, so the adapter
            // shows whatever the controller holds after this load.
            activity.tracks = activity.playerController.getTracks();
            activity.adapter.setTracks(activity.tracks);
            activity.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity.trackListView.getContext(),
                    activity.trackListView.getResources().getString(R.string.pull_to_refresh_bottom),
                    Toast.LENGTH_SHORT)
                    .show();
        }
        // onRefreshComplete() is called on both paths and from onEmpty, so every load outcome ends
        // with it.
        activity.trackListView.onRefreshComplete();
    }

    @Override
    public final void onEmpty() {
        // Ends the refresh state and shows no toast.
        activity.trackListView.onRefreshComplete();
    }
}
