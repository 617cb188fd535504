/*
 * Opens the album track list for a clicked recommendation and records a CommendClick event.
 */
package com.lannorix.fm.modules.player;

import android.view.View;
import android.widget.AdapterView;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;

/**
 * 推荐列表项点击事件监听器。
 */
final class RecommendItemClickListener implements AdapterView.OnItemClickListener {

    // 持有外部类引用。
    final PlayerRecommendFragment fragment;

    RecommendItemClickListener(PlayerRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The raw list position goes straight to getAlbum; a null album ends the click with no
        // event and no navigation.
        Album album = fragment.adapter.getAlbum(position);
        if (album != null) {
            StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.Player, "CommendClick",
                    "CommendClick", "CommendClick");
            AlbumTrackListActivity.startFromList(fragment.getActivity(), album);
        }
    }

}
