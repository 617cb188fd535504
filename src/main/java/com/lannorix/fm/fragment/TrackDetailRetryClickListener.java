package com.lannorix.fm.fragment;

import android.view.View;

/**
 * Retry button handler: each tap calls retryLoad on the fragment.
 */
final class TrackDetailRetryClickListener implements View.OnClickListener {
    final TrackDetailFragment fragment;

    TrackDetailRetryClickListener(TrackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TrackDetailFragment.retryLoad(this.fragment);
    }
}
