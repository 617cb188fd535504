/*
 * Back-arrow handler: it logs a nav_back statistics event, then pops the back stack, a step
 * popBackStack skips if the fragment is inactive or detached.
 */
package com.lannorix.fm.modules.album;

import android.view.View;

import com.lannorix.statistics.StatisticsAgent;

final class NavBackClickListener implements View.OnClickListener {
    final DownloadTracksFragment fragment;
    NavBackClickListener (DownloadTracksFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View v) {
        StatisticsAgent.onEvent(v.getContext(), fragment.tag, "nav_back", null);
        DownloadTracksFragment.popBackStack(fragment);
    }
}
