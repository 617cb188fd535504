/*
 * Shows subscription rankings on three pages (day, week and month), each backed by its own
 * RankListHolder with a list, adapter, album list and page counter. createPages inflates the same
 * layout three times and returns the views to the HotRankFragment base class, and onStart asks
 * each holder for its first page. A holder requests a page from the API client using its rank type
 * and page number. appendAlbums stores the result and advances the counter, stopping after five
 * pages or when no more are reported.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.adapters.SubscribedAlbumAdapter;
import com.lannorix.fm.common.widget.ProgressBarText;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.player.PlayerEngine;
import com.lannorix.lib.util.ListViewPlaceholders;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅排行榜
 */
public class SubscribeRankFragment extends HotRankFragment {

    /** 当前选项卡 */
    private int currentTab;

    /** 播放controller */
    private PlayerEngine playerController;

    /** 日排行 */
    private View dayView;

    /** 周排行 */
    private View weekView;

    /** 月排行 */
    private View monthView;

    /** 今日排行 */
    private RankListHolder dayHolder;

    /** 周排行 */
    private RankListHolder weekHolder;

    /** 月排行 */
    private RankListHolder monthHolder;

    /**
     * The pages are returned in the order day, week, month, each with its holder created over the
     * inflated view.
     */
    @Override
    protected final List<View> createPages() {
        List<View> list = new ArrayList<View>(3);
        dayView = View.inflate(getActivity(), R.layout.layout_rank_list, null);
        dayHolder = new RankListHolder(this, dayView, "day");
        list.add(dayView);
        weekView = View.inflate(getActivity(), R.layout.layout_rank_list, null);
        weekHolder = new RankListHolder(this, weekView, "week");
        list.add(weekView);
        monthView = View.inflate(getActivity(), R.layout.layout_rank_list, null);
        monthHolder = new RankListHolder(this, monthView, "month");
        list.add(monthView);
        return list;
    }

    /**
     * Each start requests every rank, not only the current tab, whose first page has not
     * loaded yet. Later pages are requested by pulling the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        loadFirstPage(dayHolder);
        loadFirstPage(weekHolder);
        loadFirstPage(monthHolder);
    }

    /**
     * Requests a page only while page is still 1 and loaded is false. Once a page arrives with
     * more to come, page becomes 2, and once the last page arrives loaded is true, so later
     * onStart calls skip the holder.
     */
    private static void loadFirstPage(RankListHolder holder) {
        if (holder.page == 1 && !holder.loaded) {
            holder.loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerController = LannoRixApplication.getInstance().getPlayerControl();
    }

    /**
     * Only records the tab index; loading does not depend on it.
     */
    @Override
    protected final void selectPage(int which) {
        currentTab = which;
    }

    /**
     * 排行榜
     */
    static final class RankListHolder {

        SubscribeRankFragment fragment;

        /** 页码 */
        int page;

        /** 是否已加载完全部内容 */
        boolean loaded;

        /** 排行类型day|week|month */
        private String rankType;

        /** 碟片列表 */
        ArrayList<Album> albums;

        /** 列表适配器 */
        SubscribedAlbumAdapter adapter;

        /** 列表控件 */
        PullToRefreshListView listView;

        /** 加载进度 */
        ProgressBarText progressBar;

        /** 异步回调 */
        private ApiCallback dataCallback;

        /** 监听器 */
        private View.OnClickListener clickListener;

        /** 监听器 */
        private AdapterView.OnItemClickListener itemClickListener;

        /** 监听器 */
        private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener;

        /**
         * 构造方法
         * 
         * @param view
         *            列表布局
         */
        RankListHolder(final SubscribeRankFragment hostFragment, View view, String rankType) {
            // Wires the listeners, adapter and list. The list stays invisible until showList, and
            // PULL_FROM_END means only a pull at the bottom fires refreshListener.
            this.clickListener = new SubscribeClickListener(this);
            this.itemClickListener = new AlbumItemClickListener(this);
            this.refreshListener = new SubscribeRankRefreshListener(this);
            this.dataCallback = new SubscribeRankCallback(this);
            this.loaded = false;
            this.fragment = hostFragment;
            this.page = 1;
            this.rankType = rankType;
            this.albums = new ArrayList<Album>();
            this.adapter = new SubscribedAlbumAdapter(hostFragment.getActivity(), albums);
            this.adapter.setSubscribeClickListener(clickListener);
            this.listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
            this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(itemClickListener);
            this.listView.setOnRefreshListener(refreshListener);
            this.listView.setVisibility(View.INVISIBLE);
            this.progressBar = (ProgressBarText) view.findViewById(R.id.progressbar_text);
            // Installs a no-network view on the list, with SubscribeRankTabClickListener handling
            // its clicks.
            ListViewPlaceholders.showNoNetworkView(hostFragment.getActivity(), listView, new SubscribeRankTabClickListener(this));

        }

        /**
         * 追加一页数据，最多加载5页
         */
        void appendAlbums(ResultList list) {
            // Page 1 replaces the albums and later pages add to them. When more exist the page
            // advances, so a result for page 5 with more pending moves page to 6, which completes
            // the refresh and marks the holder loaded. A result with nothing more also marks it
            // loaded.
            if (page == 1) {
                albums.clear();
            }
            albums.addAll(list);
            adapter.notifyDataSetChanged();
            if (list.hasNext()) {
                page++;
                if (page <= 5) {
                    return;
                }
                listView.onRefreshComplete();
            }
            loaded = true;
        }

        /**
         * 显示列表，隐藏加载进度
         */
        void showList() {
            listView.onRefreshComplete();
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        /**
         * 加载数据
         */
        public final void loadData() {
            // Fetches the current page number for this rank type; dataCallback receives the
            // result.
            ApiClientProvider.createClient().getSubscribeRank(fragment.getActivity(), rankType, page, dataCallback);
        }
    }

}
