/*
 * Restarts the album rank request for one period page of AlbumRankPager when that page's
 * empty-state view triggers its action. It puts the view back into the loading state as the list
 * header and sends a new request with a fresh AlbumLoadCallback. The result is then applied the
 * same way as on the first load.
 */
package com.lannorix.fm.modules.home.ranklist.album;

import android.support.v7.widget.RecyclerView;

import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter.RankPeriod;
import com.lannorix.lib.ApiClientProvider;

final class AlbumRetryListener implements ActionCallback {
    final AlbumRankPager.AlbumRankPagerAdapter pagerAdapter;
    final RankPeriod period;
    final int position;

    AlbumRetryListener(AlbumRankPager.AlbumRankPagerAdapter pagerAdapter, RankPeriod period, int position) {
        this.pagerAdapter = pagerAdapter;
        this.period = period;
        this.position = position;
    }

    @Override
    public void onAction() {
        AlbumRankPager pager = pagerAdapter.owner;
        EmptyStateView state = pager.pageStatus.get(period);
        state.setState(EmptyStateView.ViewState.loading);
        // Looks the list up by position in the pager adapter's cache. instantiateItem filled that
        // cache before it created this listener.
        RecyclerView rv = pagerAdapter.pageViews.get(position);
        HeaderAdapter headerAdapter = (HeaderAdapter) rv.getAdapter();
        headerAdapter.setHeaderView(state.getContainer());
        ApiClientProvider.createClient().getAlbumRank(pager.viewPager.getContext(), pager.source, period.toString(), new AlbumLoadCallback(pager, rv, period));
    }
}
