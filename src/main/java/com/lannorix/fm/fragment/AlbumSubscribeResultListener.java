/*
 * Receives the result of a subscribe or unsubscribe toggle started from the category album rank
 * page. On success it sets the album's subscribed flag and redraws the fragment's adapter. On
 * failure it shows a centred toast with the matching message.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.fm.business.task.AlbumSubscriptionHelper;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.util.ToastUtils;

final class AlbumSubscribeResultListener implements AlbumSubscriptionHelper.SubscribeCallback {
    final CateAlbumSubscribeClickListener parent;

    AlbumSubscribeResultListener(CateAlbumSubscribeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSubscribed(Album album) {
        // The flag is set before notifyDataSetChanged so that the redrawn rows read the new state.
        album.setSubscribed(true);
        this.parent.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure() {
        ToastUtils.showCenterToast(this.parent.fragment.getActivity(), this.parent.fragment.getActivity().getString(R.string.album_subcribe_fail));
    }

    @Override
    public final void onUnsubscribed(Album album) {
        album.setSubscribed(false);
        this.parent.fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onUnsubscribeFailure() {
        ToastUtils.showCenterToast(this.parent.fragment.getActivity(), this.parent.fragment.getActivity().getString(R.string.album_unsubcribe_fail));
    }
}
