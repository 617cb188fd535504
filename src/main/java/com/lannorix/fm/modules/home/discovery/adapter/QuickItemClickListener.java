/*
 * Click handler for one quick-entry cell: it passes the adapter's column and the bound recommend
 * to the adapter's itemClickListener, and does nothing when none is set.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.HomeRecommend;

final class QuickItemClickListener implements View.OnClickListener {
    final QuickRecyclerAdapter adapter;
    final HomeRecommend recommend;
    final int position;

    QuickItemClickListener(QuickRecyclerAdapter adapter, HomeRecommend item, int position) {
        this.adapter = adapter;
        this.recommend = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The listener is checked on each click, so one set after binding still receives it.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onRecommendClick(adapter.column, recommend);
        }
    }
}
