/*
 * Comment ranking with day, week and month pages, handed to the HotRankFragment base by
 * createPages, each page inflated from the same list layout. One RankTab per page owns the period
 * string, page number, track list, adapter and pull-to-refresh list. Each tab gives itself to its
 * click, refresh and load callback objects. onStart loads the first page of each tab not yet
 * marked loaded.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.adapters.TrackCommentAdapter;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论榜榜单
 * 
 * 
 */
public class CommentRankFragment extends HotRankFragment {
    private View dayView;
    private View weekView;
    private View monthView;
    private RankTab dayTab;
    private RankTab weekTab;
    private RankTab monthTab;

    @Override
    protected final List<View> createPages() {
        // The order day, week, month gives these pages indexes 0, 1 and 2.
        List<View> pages = new ArrayList<View>(3);

        dayView = View.inflate(getActivity(), R.layout.layout_rank_list, null);
        dayTab = new RankTab(this, dayView, "day");
        pages.add(dayView);

        weekView = View.inflate(getActivity(), R.layout.layout_rank_list, null);
        weekTab = new RankTab(this, weekView, "week");
        pages.add(weekView);

        monthView = View.inflate(getActivity(), R.layout.layout_rank_list, null);
        monthTab = new RankTab(this, monthView, "month");
        pages.add(monthView);

        return pages;
    }

    /**
     * Switching pages needs no action here, because all three tabs are requested in onStart.
     */
    @Override
    protected final void selectPage(int index) {

    }

    @Override
    public void onStart() {
        // dayTab, weekTab and monthTab are assigned only in createPages, so createPages must have
        // run before this point.
        super.onStart();

        // Each onStart requests the first page of every period that has not loaded it yet; later
        // pages are requested by pulling the list.
        if (dayTab.page == 1 && !dayTab.loaded) ApiClientProvider.createClient().loadCommentRank(dayTab.rankFragment.getActivity(), dayTab.period,
                dayTab.page, dayTab.dataCallback);
        if (weekTab.page == 1 && !weekTab.loaded) ApiClientProvider.createClient().loadCommentRank(weekTab.rankFragment.getActivity(), weekTab.period,
                weekTab.page, weekTab.dataCallback);
        if (monthTab.page == 1 && !monthTab.loaded) ApiClientProvider.createClient().loadCommentRank(monthTab.rankFragment.getActivity(),
                monthTab.period, monthTab.page, monthTab.dataCallback);
    }

    /**
     * The class is static, so it reaches its fragment only through rankFragment.
     */
    static final class RankTab {
        CommentRankFragment rankFragment;
        int page;
        String period;
        ArrayList<Track> tracks;
        TrackCommentAdapter adapter;
        PullToRefreshListView listView;
        ProgressBarText progressBar;
        /**
         * Together with page == 1, this decides whether onStart requests the first page again.
         */
        boolean loaded = false;

        public RankTab(CommentRankFragment rankFragment, View view, String period) {
            this.rankFragment = rankFragment;
            this.page = 1;
            this.period = period;
            this.tracks = new ArrayList<Track>();
            // getActivity() is read here, so tabs must be constructed while the fragment is
            // attached.
            this.adapter = new TrackCommentAdapter(this.rankFragment.getActivity(), this.tracks);

            listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
            // Only pulling past the end of the list fires the refresh listener.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView.setAdapter(adapter);
            // itemClickListener and refreshListener are field initializers, which run before this
            // constructor body, so both are already set when they are used here.
            listView.setOnItemClickListener(this.itemClickListener);
            listView.setOnRefreshListener(this.refreshListener);
            listView.setVisibility(View.INVISIBLE);

            progressBar = (ProgressBarText) view.findViewById(R.id.progressbar_text);

            // The placeholder's retry listener is given this tab.
            ListViewPlaceholders.showNoNetworkView(this.rankFragment.getActivity(), listView, new CommentRankSwitchClickListener(this));
        }

        // 按当前周期和页码加载评论榜
        void loadData() {
            // Requests the tab's current page number for its period, and dataCallback receives the
            // reply.
            ApiClientProvider.createClient().loadCommentRank(rankFragment.getActivity(), period, page,
                    dataCallback);
        }

        private AdapterView.OnItemClickListener itemClickListener = new CommentRankItemClickListener(this);

        private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new CommentRankRefreshListener(
                this);

        ApiCallback dataCallback = new CommentRankCallback(this);

    }
}
