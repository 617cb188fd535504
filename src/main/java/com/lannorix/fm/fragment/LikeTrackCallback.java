/*
 * Reports the server's answer to a like or unlike request for one track. On success the flag is
 * written to the track, and the like button and a toast follow only while the fragment is
 * attached. On failure only a toast appears, chosen by direction and network state.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

/**
 * Result of liking (or, through UnlikeTrackCallback, unliking) the displayed track: the track's
 * like flag is set and the like button redrawn.
 */
class LikeTrackCallback extends ApiCallback {
    final PlayFragment fragment;
    final Track track;
    /**
     * True for like and false for unlike; it chooses both the value written to the track and the
     * toast strings.
     */
    private final boolean like;

    LikeTrackCallback(PlayFragment fragment, Track track) {
        this(fragment, track, true);
    }

    LikeTrackCallback(PlayFragment fragment, Track track, boolean like) {
        this.fragment = fragment;
        this.track = track;
        this.like = like;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // Set before the attached check, so the track keeps the server's state even when the
        // fragment has been detached or its activity cleared.
        track.setLike(like);
        if (fragment.playerActivity != null && !fragment.isDetached()) {
            PlayFragment.refreshLikeButton(fragment, track);
            ToastUtils.showCenterToast(fragment.playerActivity,
                    fragment.getString(like ? R.string.player_like_track_ok : R.string.player_unlike_track_ok));
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (fragment.playerActivity != null && !fragment.isDetached()) {
            // Connectivity only picks the message; the like flag stays as it was. For example, an
            // unlike that fails while offline shows player_unlike_track_fail_no_net.
            boolean online = LannoRixApplication.getInstance().isNetworkAvailable();
            int message = like ? (online ? R.string.player_like_track_fail : R.string.player_like_track_fail_no_net)
                    : (online ? R.string.player_unlike_track_fail : R.string.player_unlike_track_fail_no_net);
            ToastUtils.showCenterToast(fragment.playerActivity, fragment.getString(message));
        }
    }
}
