/*
 * Plays the track of a clicked row on the single-list track rank page and reports the click
 * through that page.
 */
package com.lannorix.fm.modules.home.ranklist.track;

import com.lannorix.fm.common.widget.HeaderAdapter;
import com.lannorix.lib.api2.model.RankItem;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.PlayerHelper;

final class TrackItemClickListener implements HeaderAdapter.OnItemClickListener {
    final TrackRankCallback callback;

    TrackItemClickListener(TrackRankCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(int position, Object data) {
        HeaderAdapter adapter = (HeaderAdapter) callback.list.getAdapter();
        // The item comes from the adapter's own list at the clicked position. A null entry returns
        // early, so nothing plays and no click is recorded.
        RankItem rankItem = (RankItem) adapter.getItems().get(position);
        if (rankItem == null) {
            return;
        }
        Track content = rankItem.getContent();
        PlayerHelper.playTrack(callback.list.getContext(), content);
        callback.page.trackClick(callback.list.getContext());
    }
}
