package com.lannorix.fm.modules.podcast;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final PodcastActivity activity;

    ActionClickListener(PodcastActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the tag popup; a touch outside it closes it again.
     */
    @Override
    public void onClick(View v) {
        PodcastActivity.showTagPopup(this.activity);
    }
}
