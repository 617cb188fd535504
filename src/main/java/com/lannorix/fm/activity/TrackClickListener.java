package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.lib.api2.model.Track;

/** A row's download button in the play list: the adapter tags the button with its track. */
final class TrackClickListener implements View.OnClickListener {
    final PlayListActivity activity;

    TrackClickListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PlayListActivity.downloadTrack(activity, (Track) view.getTag());
    }
}
