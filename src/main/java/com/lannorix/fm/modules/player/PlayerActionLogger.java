/*
 * Static helpers that record player statistics events through StatHelper; logBackToMiniPlayer uses
 * the MiniPlayer page event and the others use Player.
 */
package com.lannorix.fm.modules.player;

import android.content.Context;

import com.lannorix.fm.business.analytics.StatHelper;

/**
 * 播放行为统计。
 */
public final class PlayerActionLogger {

    public static void logBackToMiniPlayer(Context context) {
        StatHelper.recordEvent(context, StatHelper.PageEvent.MiniPlayer, "Back_To_Mini_Player");
    }

    public static void logLikeClick(Context context, boolean isLike) {
        // The AIM value is Chinese text for like or for cancel like, chosen by isLike, so the two
        // actions are reported apart.
        String value = isLike ? "赞" : "取消赞";
        StatHelper.recordEventParam(context, StatHelper.PageEvent.Player, "LikeClick", "AIM", value);
    }

    /**
     * The share, download and comment events repeat one name as the event, the key and the value.
     */
    public static void logShareClick(Context context) {
        StatHelper.recordEventParam(context, StatHelper.PageEvent.Player, "ShareClick",
                "ShareClick",
                "ShareClick");
    }

    public static void logDownloadClick(Context context) {
        StatHelper.recordEventParam(context, StatHelper.PageEvent.Player, "DownloadClick",
                "DownloadClick",
                "DownloadClick");
    }

    public static void logCommentClick(Context context) {
        StatHelper.recordEventParam(context, StatHelper.PageEvent.Player, "CommentClick", "CommentClick",
                "CommentClick");
    }

}
