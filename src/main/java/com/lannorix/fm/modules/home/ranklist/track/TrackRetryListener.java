/*
 * Restarts the track rank request for one period page of TrackRankPager when that page's
 * empty-state view triggers its action. It puts the view back into the loading state as the list
 * header and sends a new request with a fresh TrackLoadCallback. The result is then applied the
 * same way as on the first load.
 */
package com.lannorix.fm.modules.home.ranklist.track;

import android.support.v7.widget.RecyclerView;

import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter.RankPeriod;
import com.lannorix.lib.ApiClientProvider;

final class TrackRetryListener implements ActionCallback {
    final TrackRankPager.TrackRankPagerAdapter pagerAdapter;
    final RankPeriod period;
    final int position;

    TrackRetryListener(TrackRankPager.TrackRankPagerAdapter pagerAdapter, RankPeriod period, int position) {
        this.pagerAdapter = pagerAdapter;
        this.period = period;
        this.position = position;
    }

    @Override
    public void onAction() {
        TrackRankPager pager = pagerAdapter.owner;
        EmptyStateView state = pager.pageStatus.get(period);
        state.setState(EmptyStateView.ViewState.loading);
        // Looks the list up by position in the pager adapter's cache. instantiateItem filled that
        // cache before it created this listener.
        RecyclerView rv = pagerAdapter.pageViews.get(position);
        HeaderAdapter headerAdapter = (HeaderAdapter) rv.getAdapter();
        headerAdapter.setHeaderView(state.getContainer());
        ApiClientProvider.createClient().getTrackRank(pager.viewPager.getContext(), pager.source, period.toString(), new TrackLoadCallback(pager, rv, period));
    }
}
