/*
 * Click handler for one ranking row: it sends the adapter's column and the row's recommend to the
 * adapter's itemClickListener, skipping the call when none is set.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.HomeRecommend;

final class RankItemClickListener implements View.OnClickListener {
    final RankAdapter adapter;
    final HomeRecommend recommend;
    final int position;

    RankItemClickListener(RankAdapter adapter, HomeRecommend recommend, int position) {
        this.adapter = adapter;
        this.recommend = recommend;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onRecommendClick(adapter.column, recommend);
        }
    }
}
