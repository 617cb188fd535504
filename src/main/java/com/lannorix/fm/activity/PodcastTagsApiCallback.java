/*
 * onSuccess swaps in new tags only while the activity is alive and data came back, so a failed or
 * empty response keeps the tags already shown; onFinish switches the spinner to the content after
 * every response.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Tag;

import java.util.List;

/**
 * Fills the tag grid; the spinner goes and the content shows whatever the outcome.
 */
final class PodcastTagsApiCallback extends ApiCallback {
    final PodcastTagsActivity activity;

    PodcastTagsApiCallback(PodcastTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (!activity.isFinishing() && response.getData() != null) {
            activity.tags.clear();
            // Clearing and refilling keeps the same list object that the adapter reads.
            activity.tags.addAll((List<Tag>) response.getData());
            activity.tagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onFinish(ApiResponse response) {
        super.onFinish(response);
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.contentView.setVisibility(View.VISIBLE);
    }
}
