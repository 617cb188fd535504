/*
 * Skips the mini player to the next track by sending a message to the fragment's handler, after
 * recording a statistics event.
 */
package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;

/**
 * 下一首按钮的事件监听器。
 */
final class MiniPlayerNextListener implements View.OnClickListener {

    // 持有外部类引用。
    final MiniPlayerFragment fragment;

    MiniPlayerNextListener(MiniPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.playerService != null) {
            // 记录事件统计
            StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.MiniPlayer,
                    "Next", "Next", "Next");
            // With no album, no message is sent, though the event is still recorded. Clearing
            // pending messages first means quick repeated taps leave at most one queued skip.
            if (fragment.playerService.getAlbum() != null) {
                // 取消之前发送的消息
                fragment.handler.removeCallbacksAndMessages(null);
                // 发送消息切换到下一首
                fragment.handler.obtainMessage().sendToTarget();
            }
        }
    }

}
