/*
 * Opens the full player page from the mini player. It records an Unfold event that carries the
 * context's simple class name and the isSpecialType flag, then picks a screen by the service's
 * play mode: modes 2 and 3 open LivePlayerActivity with a slide-up transition, and any other mode
 * brings PlayerActivity to the front. Nothing happens without a bound service and a loaded album.
 */
package com.lannorix.fm.modules.player;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.module.Play.LivePlayerActivity;
import com.lannorix.lib.api2.model.Album;

import java.util.HashMap;
import java.util.Map;

/**
 * 展开按钮的事件监听器。
 */
final class MiniPlayerUnfoldListener implements View.OnClickListener {

    // 持有外部类引用。
    final MiniPlayerFragment fragment;

    MiniPlayerUnfoldListener(MiniPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.playerService != null) {
            Album album = fragment.playerService.getAlbum();
            if (album == null) {
                return;
            }
            // 记录事件统计
            Context context = fragment.getContext();
            boolean isLive = PlayQueue.isSpecialType(album.getAlbumType());
            Map<String, String> map = new HashMap<>();
            // The From value is the class name of whatever context the fragment returns, so the
            // fragment must be attached here.
            map.put("From", context.getClass().getSimpleName());
            map.put("isLive", String.valueOf(isLive));
            StatHelper.recordEventMap(context, StatHelper.PageEvent.MiniPlayer, "Unfold", map);

            // 根据播放类型打开对应的播放页面
            int type = fragment.playerService.getPlayMode();
            // Modes 2 and 3 run identical code; each branch checks getActivity itself before
            // starting anything.
            if (type == 2) {
                if (fragment.getActivity() != null) {
                    LivePlayerActivity.startFromMiniPlayer(fragment.getActivity());
                    // overridePendingTransition is called right after the launch so the animation
                    // applies to it.
                    fragment.getActivity().overridePendingTransition(
                            R.anim.activity_slide_in_from_bottom_with_fade_in,
                            R.anim.activity_fade_out);
                }
            } else if (type == 3) {
                if (fragment.getActivity() != null) {
                    LivePlayerActivity.startFromMiniPlayer(fragment.getActivity());
                    fragment.getActivity().overridePendingTransition(
                            R.anim.activity_slide_in_from_bottom_with_fade_in,
                            R.anim.activity_fade_out);
                }
            } else {
                if (fragment.getActivity() != null) {
                    Intent intent = new Intent(fragment.getActivity(), PlayerActivity.class);
                    // REORDER_TO_FRONT brings an existing PlayerActivity in the task forward
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    fragment.getActivity().startActivity(intent);
                }
            }
        }
    }
}
