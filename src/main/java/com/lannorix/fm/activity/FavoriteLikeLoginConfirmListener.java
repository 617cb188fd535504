/*
 * Confirm handler for FavoriteLikeCallback's mobile-data dialog. It opens the track at the
 * parent's stored position, then records mobile data as allowed.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.util.dialog.ConfirmCallback;

/**
 * 非Wifi环境，点击确认的回调。
 *
 */
final class FavoriteLikeLoginConfirmListener implements ConfirmCallback {
    final FavoriteLikeCallback parent;

    FavoriteLikeLoginConfirmListener(FavoriteLikeCallback callback) {
        parent = callback;
    }

    @Override
    public final void onConfirm() {
        //请求喜欢音频
        FavoriteActivity.openTrack(parent.activity, parent.activity.tracks.get(parent.position));
        LannoRixApplication.setAllowMobileData(true);
    }
}
