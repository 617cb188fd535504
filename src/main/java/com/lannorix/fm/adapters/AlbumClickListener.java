/*
 * Opens the album's track list using the clicked view's context and the album captured when
 * LikeMoreAdapter bound the row; the adapter reference is only stored.
 */
package com.lannorix.fm.adapters;

import android.view.View;

import com.lannorix.fm.modules.album.AlbumTrackListActivity;
import com.lannorix.lib.api2.model.Album;

final class AlbumClickListener implements View.OnClickListener {
	final LikeMoreAdapter adapter;
	final Album album;

	AlbumClickListener(LikeMoreAdapter adapter, Album album) {
		this.adapter = adapter;
		this.album = album;
	}

	@Override
	public final void onClick(View clickView) {
		AlbumTrackListActivity.startFromList(clickView.getContext(), album);
	}
}
