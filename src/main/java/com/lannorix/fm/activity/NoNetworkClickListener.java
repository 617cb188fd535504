package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiClientProvider;

/**
 * Retry from the tags screen's no-network view: shows the spinner and asks for the tags again.
 */
final class NoNetworkClickListener implements View.OnClickListener {
    final PodcastTagsActivity activity;

    NoNetworkClickListener(PodcastTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.progressBar.setVisibility(View.VISIBLE);
        ApiClientProvider.createClient().getPodcastTags(activity, activity.callback);
    }
}
