/*
 * Receives the lookup started by TrackInfoHandler. A non-empty result is installed as a network
 * playlist through setPlaylist, with result.position as the page and result.total as the play
 * index; an empty result leaves the playlist unchanged.
 */
package com.lannorix.fm.business.player;

import com.lannorix.fm.business.playback.TrackBundle;

final class TrackInfoCallback implements AlbumTrackLoader.TrackLoadListener {

	final TrackInfoHandler handler;
	
	TrackInfoCallback(TrackInfoHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public final void onLoaded(TrackBundle result) {
		if (TrackBundle.isEmpty(result)) {
			return;
		}

		handler.dataSource.localData = false;
		handler.dataSource.setPlaylist(result.album, result.tracks, result.position, result.total);
	}

	@Override
	public final void onEmpty() {
	}

}
