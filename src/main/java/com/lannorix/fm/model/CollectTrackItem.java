package com.lannorix.fm.model;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

/**
 * One favourite track of the collects list with its download progress (0 to 100). Its album has
 * the negative album id by which the download manager keeps favourite downloads apart.
 */
public class CollectTrackItem {
	private final Track track;
	private final Album album;
	private long downloadProgress;

	public CollectTrackItem(Track track) {
		this.track = track;
		album = new Album(0 - Math.abs(track.getAlbumId()));
		album.setTitle(track.getAlbumTitle());
	}

	public Track getTrack() {
		return track;
	}

	public Album getAlbum() {
		return album;
	}

	public long getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(long downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
}
