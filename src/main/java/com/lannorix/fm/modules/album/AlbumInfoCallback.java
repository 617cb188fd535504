/*
 * Handles the reply to one album-page track request made by DownloadTracksFragment.loadTrackPage.
 * On success it shows the tracks and records that page as current, and on failure it shows a
 * toast. Both paths do nothing once the fragment is inactive.
 */
package com.lannorix.fm.modules.album;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.ToastUtils;

final class AlbumInfoCallback extends ApiCallback{
    final DownloadTracksFragment fragment;
    final int page;
    AlbumInfoCallback(final DownloadTracksFragment fragment,int page){
        this.fragment = fragment;
        this.page = page;
    }
    @Override
    public final void onSuccess(ApiResponse response) {
        if (fragment.isActive()) {
            ResultList<Track> tracks = (ResultList<Track>) response.getData();
            DownloadTracksFragment.showTracks(fragment, tracks);
            // The page is recorded only on success, so a failed request leaves the earlier page
            // and its selection set in use.
            fragment.album.setCurrentPage(page);
        }

    }

    @Override
    public final void onFailure(ApiResponse response) {
        if (fragment.isActive()) {
            ToastUtils.showToast(fragment.getContext(), "无法获取专辑信息");
        }

    }
}
