/*
 * Handles a tap on a row of a podcast list section. It looks up the tapped recommend by position
 * from the list's own adapter. It then passes that recommend, with the section's column, to the
 * DiscoveryAdapter's item listener if one is set.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.modules.podcast.RecommendAdapter;
import com.lannorix.lib.api2.model.HomeRecommend;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryAdapter.PodcastListHolder holder;
    final RecommendData item;

    RecommendItemClickListener(DiscoveryAdapter.PodcastListHolder holder, RecommendData item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's adapter must be a RecommendAdapter, or the cast throws.
        RecommendAdapter adapter = (RecommendAdapter) parent.getAdapter();
        HomeRecommend recommend = adapter.getRecommend(position);
        if (holder.discoveryAdapter.itemListener != null) {
            holder.discoveryAdapter.itemListener.onRecommendClick(item.column, recommend);
        }
    }
}
