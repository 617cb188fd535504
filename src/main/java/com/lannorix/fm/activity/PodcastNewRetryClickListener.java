/*
 * Reloads the new-albums page. It shows the progress bar, hides the list and requests the
 * activity's current page again with its shared callback.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.ApiClientProvider;

final class PodcastNewRetryClickListener implements View.OnClickListener {
    final PodcastNewActivity activity;

    PodcastNewRetryClickListener(PodcastNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.progressBar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's layout space while the request runs.
        this.activity.listView.setVisibility(View.INVISIBLE);
        ApiClientProvider.createClient().getNewAlbums(this.activity, this.activity.callback, this.activity.page);
    }
}
