/*
 * Shows listening ranks for three periods, day, week and month, each as one page of the inherited
 * pager. createPages builds a RankTab for each page. Every tab owns its list view, adapter, track
 * list, page counter, loaded flag and API callback, so the three periods load independently.
 * onStart asks the server for each tab's first page unless that tab has already loaded, and the
 * listener and callback helpers each receive their own tab.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.TrackPlayCountAdapter;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收听熱榜
 *
 */
public class ListenRankFragment extends HotRankFragment {
    private PlayerEngine trackService;
    private View dayView;
    private View weekView;
    private View monthView;
    private RankTab dayTab;
    private RankTab weekTab;
    private RankTab monthTab;

    @Override
    protected final void selectPage(final int position) {

    }

    @Override
    protected final List<View> createPages() {
        // Pages are added in the order day, week, month; the base class passes this list to the
        // adapter together with the period titles.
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

    @Override
    public void onStart() {
        // The base onCreateView runs before onStart and calls createPages, so all three tabs exist
        // by the time they are used below.
        super.onStart();

        // Each start requests the first page of every period that has not loaded it yet; later pages
        // are requested by pulling the list. Each request uses the tab's own page number and callback.
        if (dayTab.page == 1 && !dayTab.loaded) ApiClientProvider.createClient().getListenRank(dayTab.fragment.getActivity(), dayTab.period, dayTab.page, dayTab.dataCallback);
        if (weekTab.page == 1 && !weekTab.loaded) ApiClientProvider.createClient().getListenRank(weekTab.fragment.getActivity(), weekTab.period, weekTab.page, weekTab.dataCallback);
        if (monthTab.page == 1 && !monthTab.loaded) ApiClientProvider.createClient().getListenRank(monthTab.fragment.getActivity(), monthTab.period, monthTab.page, monthTab.dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The player control is fetched once, when the fragment is created.
        trackService = LannoRixApplication.getInstance().getPlayerControl();
    }

    /**
     * Per-period state for one rank page; the class is static, so it reaches the fragment only
     * through its field.
     */
    static final class RankTab {
        ListenRankFragment fragment;
        ProgressBarText progressBar;
        PullToRefreshListView listView;
        TrackPlayCountAdapter adapter;
        String period;
        /**
         * Page number used for the next request, starting at 1; the first-page check in onStart
         * depends on it.
         */
        int page;
        /**
         * Starts false, and while it stays false each onStart requests page 1 again.
         */
        boolean loaded = false;
        ArrayList<Track> tracks;

        RankTab(ListenRankFragment fragment, View root, String period) {
            this.fragment = fragment;
            this.page = 1;
            this.period = period;

            tracks = new ArrayList<Track>();
            adapter = new TrackPlayCountAdapter(fragment.getActivity(), tracks);

            listView = (PullToRefreshListView) root.findViewById(R.id.list_view);
            // Only pulling from the end is enabled, so the list can ask for further pages but
            // cannot refresh from the top.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnRefreshListener(refreshListener);
            // The list starts hidden, and a no-network placeholder is attached with a click
            // listener bound to this tab.
            listView.setVisibility(View.INVISIBLE);

            progressBar = (ProgressBarText) root.findViewById(R.id.progressbar_text);
            ListViewPlaceholders.showNoNetworkView(fragment.getActivity(), listView, new ListenRankTabClickListener(this));
        }

        /**
         * Requests the tab's current page with its own callback, so the results reach this tab
         * only.
         */
        void loadData() {
            ApiClientProvider.createClient().getListenRank(fragment.getActivity(), period, page, dataCallback);
        }

        /**
         * These field initializers run before the constructor body, so the listeners and the
         * callback are already set when the constructor attaches them to the list.
         */
        private AdapterView.OnItemClickListener itemClickListener = new ListenRankItemClickListener(this);

        private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new BottomRefreshListener(this);

        ApiCallback dataCallback = new ListenRankCallback(this);
    }
}
