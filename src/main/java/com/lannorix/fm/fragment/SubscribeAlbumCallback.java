/*
 * Handles the server's answer to a subscribe or unsubscribe request for the album held in
 * PlayFragment.album. The flag is written whenever that album exists, while the button redraw and
 * toast happen only while the fragment is attached. A failure leaves the flag as it was.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.util.ToastUtils;

/**
 * Result of subscribing (or, through UnsubscribeAlbumCallback, unsubscribing) the playing album:
 * the album's flag is set and the button redrawn.
 */
class SubscribeAlbumCallback extends ApiCallback {
    final PlayFragment fragment;
    /**
     * True to subscribe and false to unsubscribe; it picks the value written and the toast
     * strings.
     */
    private final boolean subscribe;

    SubscribeAlbumCallback(PlayFragment fragment) {
        this(fragment, true);
    }

    SubscribeAlbumCallback(PlayFragment fragment, boolean subscribe) {
        this.fragment = fragment;
        this.subscribe = subscribe;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // fragment.album is read when the answer arrives, so it may be null at that point.
        if (fragment.album != null) {
            fragment.album.setSubscribed(subscribe);
        }
        if (fragment.playerActivity != null && !fragment.isDetached()) {
            PlayFragment.updateSubscribeButton(fragment);
            ToastUtils.showCenterToast(fragment.playerActivity,
                    fragment.getString(subscribe ? R.string.album_subcribe_ok : R.string.album_unsubcribe_ok));
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (fragment.playerActivity != null && !fragment.isDetached()) {
            ToastUtils.showCenterToast(fragment.playerActivity,
                    fragment.getString(subscribe ? R.string.album_subcribe_fail : R.string.album_unsubcribe_fail));
        }
    }
}
