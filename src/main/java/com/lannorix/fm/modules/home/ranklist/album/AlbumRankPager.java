/*
 * Shows the album ranking as three swipeable pages, one each for day, week and month. bindPager
 * stores the ViewPager and installs the inner PagerAdapter; this must happen before any page is
 * created, because page creation reads viewPager. Each page is a RecyclerView that is built and
 * requested once, then cached by position. Its EmptyStateView is kept in pageStatus under its
 * period, where AlbumLoadCallback and AlbumRetryListener find it and later remove it from the
 * header once data arrives.
 */
package com.lannorix.fm.modules.home.ranklist.album;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.business.blank.EmptyStateHelper;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter;
import com.lannorix.lib.ApiClientProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 以分页的形述显示所有时间的榜单
 */
public final class AlbumRankPager extends RankPageAdapter {
    ViewPager viewPager;

    /**
     * Shared with AlbumLoadCallback and AlbumRetryListener, which look up a page's empty-state
     * view by period. An entry exists only after that page has been instantiated.
     */
    Map<RankPeriod, EmptyStateView> pageStatus = new HashMap<RankPeriod, EmptyStateView>();

    public AlbumRankPager(String name, String source) {
        super(name, source);
    }

    @Override
    public void bindRecycler(RecyclerView parent) {
        // not support
    }

    @Override
    public void bindPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setAdapter(new AlbumRankPagerAdapter());
    }

    @Override
    public void refresh() {
    }

    final class AlbumRankPagerAdapter extends PagerAdapter {
        /**
         * Caches each page's RecyclerView by position. destroyItem only detaches the view, so a
         * page that scrolls back into range is re-added without a new request.
         */
        SparseArray<RecyclerView> pageViews = new SparseArray<RecyclerView>(3);
        // the enclosing pager, reached by the retry listener
        final AlbumRankPager owner = AlbumRankPager.this;

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached list skips building and loading, so each position is requested once for the
            // adapter's lifetime. After that, only the retry listener sends new requests.
            RecyclerView rv = pageViews.get(position);
            if (rv == null) {
                rv = new RecyclerView(viewPager.getContext());
                rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.VERTICAL, false));
                rv.setAdapter(new AlbumRankAdapter());
                pageViews.put(position, rv);

                // new adapter and request data
                RankPeriod period = RankPeriod.day;
                // Positions 0, 1 and 2 map to day, week and month. getCount limits positions to
                // these three, and the day default covers any other value.
                switch (position) {
                    case 0:
                        period = RankPeriod.day;
                        break;
                    case 1:
                        period = RankPeriod.week;
                        break;
                    case 2:
                        period = RankPeriod.month;
                        break;
                }

                rv.setTag(period);

                EmptyStateView emptyStateView = EmptyStateHelper.createEmptyState(rv.getContext(), new AlbumRetryListener(this, period, position));
                // Width and height -1 mean MATCH_PARENT, so the state view fills the page while it
                // is the list's header.
                emptyStateView.getContainer().setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                pageStatus.put(period, emptyStateView);

                // The period is read back from the tag just set and used to pick the state view
                // and the request key.
                RankPeriod albumRankTimeRange = (RankPeriod) rv.getTag();
                EmptyStateView state = pageStatus.get(albumRankTimeRange);
                state.setState(EmptyStateView.ViewState.loading);
                HeaderAdapter headerAdapter = (HeaderAdapter) rv.getAdapter();
                headerAdapter.setHeaderView(state.getContainer());
                ApiClientProvider.createClient().getAlbumRank(viewPager.getContext(), source, albumRankTimeRange.toString(), new AlbumLoadCallback(AlbumRankPager.this, rv, albumRankTimeRange));
            }
            container.addView(rv);
            return rv;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }
    }
}
