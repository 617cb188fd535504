/*
 * Receives the track rank result for TrackRankPage and fills that page's adapter on success. Each
 * outcome is also forwarded to the page's callback when one is set: the loaded and empty results
 * pass null in place of the data.
 */
package com.lannorix.fm.modules.home.ranklist.track;

import android.support.v7.widget.RecyclerView;

import com.lannorix.lib.api2.model.RankItem;
import com.lannorix.lib.api2.reconstruct.ApiCallback;
import com.lannorix.lib.api2.reconstruct.ApiResult;
import com.lannorix.lib.util.ToastUtils;

import java.util.List;

final class TrackRankCallback extends ApiCallback<RankItem> {
    final TrackRankPage page;
    final RecyclerView list;

    TrackRankCallback(TrackRankPage page, RecyclerView list) {
        this.page = page;
        this.list = list;
    }

    @Override
    public void onLoaded(List<RankItem> response) {
        // Uses page.adapter rather than reading the adapter from list. bindRecycler sets that
        // field before it starts the request.
        page.adapter.setItems(response);
        page.adapter.setOnItemClickListener(new TrackItemClickListener(this));
        if (page.callback != null) {
            page.callback.onLoaded(null);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        // The toast uses the list's context. The failure code and message are passed on unchanged.
        ToastUtils.showToast(list.getContext(), "无法获取数据，请稍后重试");
        if (page.callback != null) {
            page.callback.onFailed(code, message);
        }
    }

    @Override
    public void onEmpty(ApiResult<List<RankItem>> response) {
        if (page.callback != null) {
            page.callback.onEmpty(null);
        }
    }
}
