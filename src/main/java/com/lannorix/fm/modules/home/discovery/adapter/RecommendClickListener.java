/*
 * Forwards a row click to the RecommendListAdapter's listener field, passing that adapter's column
 * and the item captured when this listener was created. A null listener makes the click do
 * nothing.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.HomeRecommend;

final class RecommendClickListener implements View.OnClickListener {

    final RecommendListAdapter adapter;
    final HomeRecommend recommend;
    final int position;

    RecommendClickListener(RecommendListAdapter adapter, HomeRecommend recommend, int position) {
        this.adapter = adapter;
        this.recommend = recommend;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.listener != null)
            this.adapter.listener.onRecommendClick(adapter.column, recommend);
    }
}
