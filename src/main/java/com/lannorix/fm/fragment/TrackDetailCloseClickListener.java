package com.lannorix.fm.fragment;

import android.view.View;

/**
 * Close item of the action bar: each tap leaves the detail page.
 */
final class TrackDetailCloseClickListener implements View.OnClickListener {
    final TrackDetailFragment fragment;

    TrackDetailCloseClickListener(TrackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.closeDetails();
    }
}
