/*
 * Click handler for one LikeMoreAdapter cell: it hands the adapter's column and the bound
 * recommend to the adapter's itemClickListener, and does nothing when none is set.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.HomeRecommend;

final class LikeMoreItemClickListener implements View.OnClickListener {
    final LikeMoreAdapter adapter;
    final HomeRecommend recommend;
    final int position;

    LikeMoreItemClickListener(LikeMoreAdapter adapter, HomeRecommend item, int position) {
        this.adapter = adapter;
        this.recommend = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.itemClickListener != null) {
            // column is read from the adapter at click time, not captured at bind time.
            adapter.itemClickListener.onRecommendClick(adapter.column, recommend);
        }
    }
}
