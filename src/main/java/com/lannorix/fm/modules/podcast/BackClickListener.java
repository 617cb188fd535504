/*
 * Click listener that closes the owning PodcastActivity by calling finish() when the view is
 * tapped.
 */
package com.lannorix.fm.modules.podcast;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final PodcastActivity activity;

    BackClickListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
