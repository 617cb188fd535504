/*
 * Forwards a column header click to the DiscoveryAdapter's item listener with the column and its
 * first recommend; nothing happens when no listener is set.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

/**
 * 点击header时回调第一个推荐项
 */
final class ColumnHeaderClickListener implements View.OnClickListener {
    final DiscoveryAdapter.CurrencyHolder holder;
    final RecommendData item;

    ColumnHeaderClickListener(DiscoveryAdapter.CurrencyHolder holder, RecommendData recommendData) {
        this.holder = holder;
        this.item = recommendData;
    }

    @Override
    public final void onClick(View v) {
        if (holder.discoveryAdapter.itemListener != null) {
            // items must not be empty here, or get(0) throws.
            holder.discoveryAdapter.itemListener.onRecommendClick(item.column, item.items.get(0));
        }
    }
}
