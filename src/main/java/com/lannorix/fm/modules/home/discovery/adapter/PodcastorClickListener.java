/*
 * Forwards a click on a podcaster row to the adapter's item listener, passing the column taken
 * from the RecommendData in setData and the item captured at bind time. The click does nothing
 * without a listener.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;

import com.lannorix.lib.api2.model.HomeRecommend;

final class PodcastorClickListener implements View.OnClickListener {

    final PodcastorAdapter owner;
    final HomeRecommend recommend;
    final int position;

    PodcastorClickListener(PodcastorAdapter owner, HomeRecommend recommend, int position) {
        this.owner = owner;
        this.recommend = recommend;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner.itemClickListener != null)
            this.owner.itemClickListener.onRecommendClick(owner.column, recommend);
    }
}
