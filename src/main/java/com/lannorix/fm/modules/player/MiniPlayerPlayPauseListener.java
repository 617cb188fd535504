/*
 * Toggles play and pause on the mini player's service after recording a statistics event whose
 * isLive value comes from PlayQueue.isSpecialType for the album type.
 */
package com.lannorix.fm.modules.player;

import android.content.Context;
import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.lib.api2.model.Album;

/**
 * 播放、暂停按钮的事件监听器。
 */
final class MiniPlayerPlayPauseListener implements View.OnClickListener {

    // 持有外部类引用。
    final MiniPlayerFragment fragment;

    MiniPlayerPlayPauseListener(MiniPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens until the service is bound, or while no album is loaded, so the toggle
        // needs both.
        if (fragment.playerService != null) {
            Album album = fragment.playerService.getAlbum();
            if (album == null) {
                return;
            }

            // 记录事件统计
            Context context = fragment.getContext();
            boolean isLive = PlayQueue.isSpecialType(album.getAlbumType());
            StatHelper.recordEventParam(context, StatHelper.PageEvent.MiniPlayer,
                    "PlayOrPause", "isLive", String.valueOf(isLive));

            fragment.playerService.togglePlayPause();
        }
    }

}
