/*
 * Receives one page of album tracks: a successful result list goes to onTracksLoaded, and a
 * failure shows a toast. Both are dropped if the fragment is no longer active.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.util.ToastUtils;

final class AlbumTracksPageCallback extends ApiCallback {
    final AlbumTracksFragment fragment;

    AlbumTracksPageCallback(AlbumTracksFragment albumFragment) {
        this.fragment = albumFragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        if (this.fragment.isActive()) {
            this.fragment.onTracksLoaded((ResultList) response.getData());
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (this.fragment.isActive()) {
            // A failed page does not call onTracksLoaded, so the list shown stays as it was.
            ToastUtils.showToast(this.fragment.getContext(), "无法获取专辑信息");
        }
    }
}
