/*
 * Receives the podcaster-center fetch for the podcaster page. Success hides the empty view, shows
 * the album list, binds the data and expands every group. Failure switches the header style, shows
 * the no-network empty state and still shows the album list. Neither path does anything once the
 * activity is finishing or destroyed.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.PodcasterCenter;

final class PodcasterCenterCallback extends ApiCallback {
    final PodcastHomePageActivity activity;

    PodcasterCenterCallback(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (!this.activity.isFinishingOrDestroyed()) {
            PodcastHomePageActivity.applyHeaderStyle(this.activity, true);
            this.activity.emptyViewHelper.hideLayout();
            if (!this.activity.isFinishing()) {
                this.activity.albumTrackListView.setVisibility(View.VISIBLE);
                PodcastHomePageActivity.applyHeaderStyle(this.activity, true);
                PodcasterCenter podcasterCenter = (PodcasterCenter) apiResponse.getData();
                // Null data still counts as a success, so the (empty) list stays shown.
                if (podcasterCenter == null) {
                    PodcastHomePageActivity.showAlbumList(this.activity);
                } else {
                    PodcastHomePageActivity.bindPodcasterCenter(this.activity, podcasterCenter);
                    // Expanding each group shows every album's tracks at once. The group count is
                    // read from the adapter after binding, so it covers the new data.
                    for (int i = 0; i < this.activity.adapter.getGroupCount(); i++) {
                        this.activity.albumTrackListView.expandGroup(i);
                    }
                }
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse ApiResponse) {
        if (!this.activity.isFinishingOrDestroyed()) {
            PodcastHomePageActivity.applyHeaderStyle(this.activity, false);
            this.activity.emptyViewHelper.setState(EmptyStateView.ViewState.noNet);
            PodcastHomePageActivity.showAlbumList(this.activity);
        }
    }
}
