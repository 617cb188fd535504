package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.PodcasterCenter;

/**
 * Handles the podcaster center response. Results that arrive after the page is finishing or
 * destroyed are dropped without touching any view.
 */
final class PodcasterCenterCallback extends ApiCallback {
    final PodcastHomePageActivity activity;

    PodcasterCenterCallback(PodcastHomePageActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onSuccess(ApiResponse apiResponse) {
        if (!this.activity.isFinishingOrDestroyed()) {
            PodcastHomePageActivity.updateHeaderStyle(this.activity, true);
            this.activity.emptyViewHelper.showContent();
            if (!this.activity.isFinishing()) {
                this.activity.albumTrackListView.setVisibility(0);
                PodcastHomePageActivity.updateHeaderStyle(this.activity, true);
                PodcasterCenter podcasterCenter = (PodcasterCenter) apiResponse.getData();
                // Null data still counts as a success, so the content view stays shown and the
                // empty state is drawn over it.
                if (podcasterCenter == null) {
                    PodcastHomePageActivity.showEmptyState(this.activity);
                } else {
                    PodcastHomePageActivity.bindPodcasterCenter(this.activity, podcasterCenter);
                    // Every album group is expanded after binding, so track rows show without a
                    // tap. The group count is read again on each pass.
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
            PodcastHomePageActivity.updateHeaderStyle(this.activity, false);
            this.activity.emptyViewHelper.showError();
            PodcastHomePageActivity.showEmptyState(this.activity);
        }
    }
}
