/*
 * Receives the album rank result for one period page of AlbumRankPager and updates either that
 * page's list or its empty-state view. The list is the RecyclerView given at construction. The
 * state view is looked up in the pager's pageStatus map under this callback's period, which the
 * pager fills before it sends the request.
 */
package com.lannorix.fm.modules.home.ranklist.album;

import android.support.v7.widget.RecyclerView;

import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.fm.modules.home.ranklist.RankPageAdapter.RankPeriod;
import com.lannorix.lib.api2.model.RankItem;
import com.lannorix.lib.api2.reconstruct.ApiCallback;
import com.lannorix.lib.api2.reconstruct.ApiResult;
import com.lannorix.lib.util.ToastUtils;

import java.util.List;

final class AlbumLoadCallback extends ApiCallback<RankItem> {
    final AlbumRankPager pager;
    final RecyclerView list;
    final RankPeriod period;

    AlbumLoadCallback(AlbumRankPager pager, RecyclerView list, RankPeriod period) {
        this.pager = pager;
        this.list = list;
        this.period = period;
    }

    /**
     * Fills the list and installs the click listener. It then clears the header, which removes the
     * loading or error view that instantiateItem or the retry listener placed above the rows.
     */
    @Override
    public void onLoaded(List<RankItem> response) {
        ((HeaderAdapter) list.getAdapter()).setItems(response);
        ((HeaderAdapter) list.getAdapter()).setOnItemClickListener(new AlbumEntryClickListener(this));
        ((HeaderAdapter) list.getAdapter()).setHeaderView(null);
    }

    @Override
    public void onFailed(int code, String message) {
        // The toast uses the ViewPager's context rather than the list's.
        ToastUtils.showToast(pager.viewPager.getContext(), "无法获取数据，请稍后重试");
        // On failure the header stays in place and only switches to the no-network state. A period
        // with no stored state view gets just the toast.
        EmptyStateView state = pager.pageStatus.get(period);
        if (state != null) {
            state.setState(EmptyStateView.ViewState.noNet);
        }
    }

    @Override
    public void onEmpty(ApiResult<List<RankItem>> response) {
        EmptyStateView state = pager.pageStatus.get(period);
        if (state != null) {
            state.setState(EmptyStateView.ViewState.empty);
        }
    }
}
