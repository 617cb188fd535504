package com.lannorix.fm.activity;

import android.view.View;

/**
 * Back item of the tags screen: closes it without choosing a tag.
 */
final class PodcastTagsBackClickListener implements View.OnClickListener {
    final PodcastTagsActivity activity;

    PodcastTagsBackClickListener(PodcastTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
