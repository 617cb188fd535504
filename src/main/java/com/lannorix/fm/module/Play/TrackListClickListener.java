/*
 * Opens the track-list popup, which becomes visible, rebinds its row listener and slides in from
 * the bottom.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

final class TrackListClickListener implements View.OnClickListener {

    final PlayNewsActivity activity;

    TrackListClickListener(PlayNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.trackListPopup.show();
    }
}
