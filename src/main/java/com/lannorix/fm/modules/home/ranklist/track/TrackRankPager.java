/*
 * Shows the track ranking as three swipeable pages, one each for day, week and month. bindPager
 * stores the ViewPager and installs the inner PagerAdapter; this must happen before any page is
 * created, because page creation reads viewPager. Each page is a RecyclerView that is built and
 * requested once, cached by position and tagged with its period. Its EmptyStateView is kept in
 * pageStatus, where TrackLoadCallback and TrackRetryListener find it. refresh uses the period tags
 * to rebind the pages currently attached.
 */
package com.lannorix.fm.modules.home.ranklist.track;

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
 * 以分页的形述显示所有时间的节目榜单
 */
public final class TrackRankPager extends RankPageAdapter {
    ViewPager viewPager;

    /**
     * Shared with TrackLoadCallback and TrackRetryListener, which look up a page's empty-state
     * view by period. An entry exists only after that page has been instantiated.
     */
    Map<RankPeriod, EmptyStateView> pageStatus = new HashMap<RankPeriod, EmptyStateView>();

    public TrackRankPager(String name, String source) {
        super(name, source);
    }

    @Override
    public void bindRecycler(RecyclerView parent) {
        // not support
    }

    @Override
    public void bindPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setAdapter(new TrackRankPagerAdapter());
    }

    @Override
    public void refresh() {
        // Finds each period's page by the tag set in instantiateItem and rebinds its rows. A page
        // not attached to the ViewPager is not found and is skipped. Calling refresh before
        // bindPager does nothing.
        if (viewPager != null) {
            for (RankPeriod period : RankPeriod.values()) {
                Object page = viewPager.findViewWithTag(period);
                if (page instanceof RecyclerView) {
                    RecyclerView child = (RecyclerView) page;
                    if (child.getAdapter() != null) {
                        child.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    final class TrackRankPagerAdapter extends PagerAdapter {
        /**
         * Caches each page's RecyclerView by position. destroyItem only detaches the view, so a
         * page that scrolls back into range is re-added without a new request.
         */
        SparseArray<RecyclerView> pageViews = new SparseArray<RecyclerView>(3);
        // the enclosing pager, reached by the retry listener
        final TrackRankPager owner = TrackRankPager.this;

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
                rv.setAdapter(new TrackRankAdapter());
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

                // refresh relies on this tag to find the page again through findViewWithTag.
                rv.setTag(period);

                EmptyStateView emptyStateView = EmptyStateHelper.createEmptyState(rv.getContext(), new TrackRetryListener(this, period, position));
                // Width and height -1 mean MATCH_PARENT, so the state view fills the page while it
                // is the list's header.
                emptyStateView.getContainer().setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                pageStatus.put(period, emptyStateView);

                EmptyStateView state = pageStatus.get(period);
                state.setState(EmptyStateView.ViewState.loading);
                ((HeaderAdapter) rv.getAdapter()).setHeaderView(state.getContainer());
                ApiClientProvider.createClient().getTrackRank(viewPager.getContext(), source, period.toString(), new TrackLoadCallback(TrackRankPager.this, rv, period));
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
