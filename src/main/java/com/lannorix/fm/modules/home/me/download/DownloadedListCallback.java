package com.lannorix.fm.modules.home.me.download;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.Album;

import java.util.ArrayList;

final class DownloadedListCallback extends ApiCallback {
	final DownloadedFragment fragment;
	DownloadedListCallback(DownloadedFragment downloadedfragment) {
		super();
		fragment = downloadedfragment;
	}

	@Override
	public final void onSuccess(ApiResponse apiresponse) {
		// The response data must be an ArrayList of albums, or this cast fails.
		fragment.downloadedAlbums = (ArrayList<Album>) apiresponse.getData();
        fragment.adapter.setLocalAlbums(fragment.downloadedAlbums);
		fragment.adapter.notifyDataSetChanged();
		// The server's albums carry the update info ("更新至") the adapter shows beside the local
		// albums. A different album count between local storage and the server triggers a sync.
		if(fragment.localAlbums != null && fragment.downloadedAlbums != null && fragment.localAlbums.size() != fragment.downloadedAlbums.size())DownloadedFragment.syncAlbums(fragment);
		DownloadedFragment.mergeNewContent(fragment);
	}

	/**
	 * On failure the current list stays as it is.
	 */
	@Override
	public final void onFailure(ApiResponse apiresponse) {
	}
}
