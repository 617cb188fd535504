/*
 * Second step of prefetchAlbumTracks: takes the album page found around the current track and
 * makes it the data source's whole list. Saved positions carry over from the old list, the album
 * and page fields are replaced, the page is cached by its number, and the playing track is found
 * again in the new list.
 */
package com.lannorix.fm.business.player;

import com.lannorix.fm.business.playback.TrackBundle;
import com.lannorix.lib.api2.model.Track;

final class TrackPageLoadHandler implements AlbumTrackLoader.TrackLoadListener {

	final AlbumLoadHandler parent;
	final String lastContent;
	
	TrackPageLoadHandler(AlbumLoadHandler parent, String lastContent) {
		this.parent = parent;
		this.lastContent = lastContent;
	}
	
	@Override
	public final void onLoaded(TrackBundle result) {
		// A page asked with the sort from before a reverse is dropped.
		if (TrackBundle.isEmpty(result) || result.album.getSortType() != parent.dataSource.sortType) {
			return;
		}

		Track currentTrack = parent.dataSource.getCurrentTrack();
		// Matching uses Track equality, so tracks new to the list keep the seconds they arrived
		// with.
		for (Track track : result.tracks) {
			int index = parent.dataSource.tracks.indexOf(track);
			if (index >= 0 && index < parent.dataSource.tracks.size()) {
				Track t = parent.dataSource.tracks.get(index);
				track.setHistorySeconds(t.getHistorySeconds());
			}
		}
		parent.dataSource.tracks = result.tracks;
		parent.dataSource.loadedTracks = parent.dataSource.tracks;
		parent.dataSource.displayTracks = parent.dataSource.tracks;
		parent.dataSource.currentPage = result.position;
		parent.dataSource.pageResult = result;

		parent.dataSource.album = result.album;
		// lastContent from the lookup's album is put back on the page's album, which is now the
		// data source's album as well.
		result.album.setLastContent(lastContent);
		parent.dataSource.album.setLastContent(lastContent);
		parent.dataSource.album.setTrackList(parent.dataSource.tracks);

		parent.dataSource.tracks = result.tracks;

		parent.dataSource.pageCache.put(result.position, parent.dataSource.pageResult);
		
		// If the playing track is not on this page, indexOf gives -1 and getCurrentTrack returns
		// null until playIndex is set again.
		parent.dataSource.playIndex = parent.dataSource.tracks.indexOf(currentTrack);

		// The loaded range shrinks to this one page.
		parent.dataSource.lastPage = parent.dataSource.currentPage;
		parent.dataSource.startPage = parent.dataSource.currentPage;			
		// loadingPage is cleared afterwards, so later prefetchAlbumTracks calls can load again.
		parent.dataSource.loadingPage = false;
	}

	@Override
	public final void onEmpty() {
		parent.dataSource.loadingPage = false;
	}

}
