package com.lannorix.fm.modules.podcast;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final PodcastActivity activity;

    ActionClickListener(PodcastActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens or closes the tag popup through the activity's toggle.
     */
    @Override
    public void onClick(View v) {
        PodcastActivity.toggleTagPopup(this.activity);
    }
}
