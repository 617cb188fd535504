/*
 * Receives the podcast rank request started in PodcastRankList.bindRecycler, fills the list's
 * adapter on success and shows a fixed toast on failure. Each outcome is forwarded to the list's
 * callback when one is set, with null arguments for success and cancel.
 */
package com.lannorix.fm.modules.home.ranklist.podcast;

import android.support.v7.widget.RecyclerView;

import com.lannorix.lib.api2.model.RankItem;
import com.lannorix.lib.api2.reconstruct.ApiCall;
import com.lannorix.lib.api2.reconstruct.ApiCallback;
import com.lannorix.lib.util.ToastUtils;

import java.util.List;

/**
 * 播客排行callback
 *
 */
final class PodcastRankCallback extends ApiCallback<RankItem> {

    final PodcastRankList parent;
    final RecyclerView recyclerView;
    /**
     * @param parent PodcastRankList
     * @param recyclerView RecyclerView
     */
    PodcastRankCallback(PodcastRankList parent, RecyclerView recyclerView) {
        this.parent = parent;
        this.recyclerView = recyclerView;
    }

    /**
     * 获取数据成功，刷新界面
     *
     * @param data 返回数据
     */
    @Override
    public final void onSuccess(List<RankItem> data) {
        // The raw-type cast lets the RankItem list be stored as List<Object>, and
        // PodcastRankAdapter.bindItem casts each entry back to RankItem.
        parent.adapter.setItems((List<Object>) (List) data);
        // The click listener is attached only once data has arrived, and it reads the items back
        // through this callback's recyclerView.
        parent.adapter.setOnItemClickListener(new PodcastItemClickListener(this));
        if (parent.callback != null) {
            parent.callback.onSuccess(null);
        }
    }

    /**
     * 获取数据失败
     * @param code 失败码
     * @param msg 失败消息
     */
    @Override
    public final void onFailure(int code, String msg) {
        ToastUtils.showToast(recyclerView.getContext(), "无法获取数据，请稍后重试");
        if (parent.callback != null) {
            parent.callback.onFailure(code, msg);
        }
    }

    @Override
    public final void onCancel(ApiCall<List<RankItem>> cancelled) {
        if (parent.callback != null) {
            parent.callback.onCancel(null);
        }
    }
}
