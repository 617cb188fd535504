/*
 * Click handler that forwards any tap on its view to the track detail fragment's openWechat
 * method.
 */
package com.lannorix.fm.fragment;

import android.view.View;

final class TrackDetailActionClickListener implements View.OnClickListener {
    final TrackDetailFragment fragment;

    TrackDetailActionClickListener(TrackDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openWechat();
    }
}
