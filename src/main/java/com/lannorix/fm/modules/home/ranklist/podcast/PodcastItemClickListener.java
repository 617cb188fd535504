/*
 * Opens a podcaster's home page when a row of the podcast rank list is tapped, reading the
 * RankItem from the HeaderAdapter that is set on the callback's RecyclerView. Null items and items
 * without a podcaster are ignored. Otherwise PodcastHomePageActivity starts with the podcaster id
 * and the owning list records the click through trackClick.
 */
package com.lannorix.fm.modules.home.ranklist.podcast;

import com.lannorix.fm.activity.PodcastHomePageActivity;
import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.lib.api2.model.Podcaster;
import com.lannorix.lib.api2.model.RankItem;

/**
 * 播客排行项点击监听
 *
 */
final class PodcastItemClickListener implements HeaderAdapter.OnItemClickListener {

    final PodcastRankCallback callback;
    /**
     * @param callback PodcastRankCallback
     */
    PodcastItemClickListener(PodcastRankCallback callback) {
        this.callback = callback;
    }

    /**
     * RecyclerView Item点击事件
     *
     * @param position 点击的位置
     */
    @Override
    public final void onItemClick(int position, Object arg) {

        // The item is looked up at the given position in the adapter's item list, so position must
        // be an item index.
        if (((HeaderAdapter) callback.recyclerView.getAdapter()).getItems().get(position) != null) {
            final RankItem rankItem = ((RankItem) ((HeaderAdapter) callback.recyclerView.getAdapter()).getItems().get(position));
            final Podcaster podcaster = rankItem.getPodcaster();
            if (podcaster != null) {
                PodcastHomePageActivity.start(callback.recyclerView.getContext(), podcaster.getId());
                callback.parent.trackClick(callback.recyclerView.getContext());
            }
        }
    }
}
