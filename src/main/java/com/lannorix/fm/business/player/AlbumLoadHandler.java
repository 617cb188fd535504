/*
 * Handles the single-track lookup started by prefetchAlbumTracks. A result in the album's saved
 * sort sets the data source's sortType and then asks for the page at result.position, handing the
 * lookup album's lastContent on to TrackPageLoadHandler.
 */
package com.lannorix.fm.business.player;

import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.business.playback.TrackBundle;

final class AlbumLoadHandler implements AlbumTrackLoader.TrackLoadListener {

	final PlayerDataSource dataSource;

	AlbumLoadHandler(PlayerDataSource dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public final void onLoaded(TrackBundle result) {
		// A lookup asked with the sort saved before a reverse is stale: its page would undo the reverse.
		if (TrackBundle.isEmpty(result) || result.album.getSortType() != HistoryStore.getInstance().getAlbumSort(dataSource.album.getId())) {
			return;
		}

		// Kept from the lookup's album because TrackPageLoadHandler writes it onto the page's
		// album, which replaces this one.
		String lastContent = result.album.getLastContent();
		dataSource.sortType = result.album.getSortType();
		AlbumTrackLoader.loadTracks(dataSource.context, dataSource.album.getId(), result.position,
				dataSource.sortType, dataSource.album.getLastDownloadAt(), new TrackPageLoadHandler(this, lastContent));
	}

	@Override
	public final void onEmpty() {
		dataSource.loadingPage = false;
	}

}
