/*
 * Handles the result of liking the track at a given list position. On success it marks that track
 * liked, stores the position as the activity's offset and opens the track. When the network type
 * is 2 or 3 and mobile data is not yet allowed, it first shows a play/cancel dialog whose two
 * listeners hold this callback. On failure it toasts the server message, but only while the
 * activity is alive.
 */
package com.lannorix.fm.activity;

import android.text.TextUtils;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.common.util.dialog.MessageDialog;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

/**
 * 喜欢声音的分支 Callback
 */
final class FavoriteLikeCallback extends ApiCallback {
    final FavoriteActivity activity;
    final int position;

    FavoriteLikeCallback(FavoriteActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(ApiResponse response) {
        // 非Wifi网络时先询问用户
        if (activity.app.getNetworkType() == 3
                || activity.app.getNetworkType() == 2) {
            if (!LannoRixApplication.isMobileDataAllowed()) {
                MessageDialog.showOperationSpecial(activity,
                        Integer.valueOf(R.string.public_play_dialog_content),
                        Integer.valueOf(R.string.public_play),
                        Integer.valueOf(R.string.public_cancel),
                        Integer.valueOf(R.drawable.network_xhdpi),
                        new FavoriteLikeLoginConfirmListener(this), new FavoriteLikeLoginCancelListener(this));

                // Returning here leaves the track unopened; the confirm listener opens the same
                // position later if the user agrees.
                return;
            }
        }
        Track track = activity.tracks.get(position);
        // The stored offset makes the next list load in FavoriteLikeListCallback drop rows from
        // this position's block of 20 onward.
        activity.offset = position;
        track.setLike(true);
        FavoriteActivity.openTrack(activity, track);
    }

    @Override
    public void onFailure(ApiResponse response) {
        // 喜欢操作失败
        if (!activity.isFinishingOrDestroyed() && (response != null) && !TextUtils.isEmpty(response.getMessage())) {
            ToastUtils.showToast(activity, response.getMessage());
        }
    }
}
