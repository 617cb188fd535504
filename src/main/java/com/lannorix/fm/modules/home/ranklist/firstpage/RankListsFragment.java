/*
 * Hosts the ranking first page, a pull-to-refresh list backed by RankListAdapter. initData wires
 * the adapter and refresh listener, adds a transparent footer spacer and calls loadData, which
 * requests the rank3 columns with a RankDataCallback. Pull-down and the empty-state retry action
 * (RankRefreshListener) call loadData again. The callback reads listView, adapter and statusView
 * directly, and visibility changes are forwarded to the adapter to start or stop the banners.
 */
package com.lannorix.fm.modules.home.ranklist.firstpage;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.business.blank.EmptyStateHelper;
import com.lannorix.fm.common.util.DisplayUtil;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.fragment.AbstractBaseFragment;
import com.lannorix.lib.ApiClientProvider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 排行榜
 *
 */
public class RankListsFragment extends AbstractBaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * These fields are package-private so RankDataCallback can update the list, the adapter and
     * the status view directly.
     */
    PullToRefreshListView listView;
    RankListAdapter adapter;
    /**
     * Stays null until loadData finds the list empty and attaches the empty state.
     */
    EmptyStateView statusView;
    /**
     * Given to the empty-state view as its retry action.
     */
    private ActionCallback refreshCallback = new RankRefreshListener(this);

    /**
     * 获取实例
     *
     * @return RankListsFragment
     */
    public static RankListsFragment newInstance() {
        return new RankListsFragment();
    }

    /**
     * 获取布局
     *
     * @return 布局id
     */
    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_ranklists;
    }

    /**
     * 初始化视图
     */
    @Override
    protected final void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.pullListView);
    }

    /**
     * 初始化数据
     */
    @Override
    protected final void initData() {
        enableUmengStat();
        enableVisitLog();
        adapter = new RankListAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        //底部占位
        View view = new View(listView.getContext());
        // A transparent view as tall as the fm30_global_line_vertical_height dimension is added as
        // a footer below the last row.
        view.setBackgroundColor(listView.getResources().getColor(R.color.transparent));
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DisplayUtil.dimenToPx(listView.getResources(), R.dimen.fm30_global_line_vertical_height)));
        listView.getRefreshableView().addFooterView(view);
        // Needs the listView and adapter set above, because loadData reads the adapter's count.
        loadData();
    }

    /**
     * 加载数据
     */
    public final void loadData() {
        ApiClientProvider.createClient().getColumns(getContext(), "rank3", new RankDataCallback(this));
        // The request is sent first; the empty state is attached only while no rows exist, and any
        // earlier statusView is passed in.
        if (isListEmpty()) {
            statusView = EmptyStateHelper.attachEmptyState(rootView, statusView, refreshCallback);
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshView PullToRefreshBase<ListView>
     */
    @Override
    public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
    }

    /**
     * 上拉，不处理
     *
     * @param refreshView PullToRefreshBase<ListView>
     */
    @Override
    public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    /**
     * 列表是否为空
     *
     * @return boolean
     */
    final boolean isListEmpty() {
        // Uses adapter, so it can only be called after initData.
        return adapter.getCount() == 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected final void dispatchVisibility(boolean visible) {
        super.dispatchVisibility(visible);
        // Visibility can be dispatched before initData has created the adapter.
        if(adapter != null){
            // Both calls are needed: setPageVisible toggles banner autoplay, while
            // setAutoPlayEnabled toggles banner ads and remembers the value for banners built
            // later.
            adapter.setPageVisible(visible);
            adapter.setAutoPlayEnabled(visible);
        }
    }
}
