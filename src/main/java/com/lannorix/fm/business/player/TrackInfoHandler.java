/*
 * Runs a queued track lookup on the handler's thread. The Track in msg.obj supplies the album and
 * track ids to AlbumTrackLoader.loadTrack, and TrackInfoCallback gets the result.
 */
package com.lannorix.fm.business.player;

import android.os.Handler;
import android.os.Message;

import com.lannorix.lib.api2.model.Track;

final class TrackInfoHandler extends Handler {
	
	final PlayerDataSource dataSource;
	TrackInfoHandler(PlayerDataSource dataSource) {
		super();
		this.dataSource = dataSource;
	}
	@Override
	public final void handleMessage(Message msg) {
		Track track = (Track) msg.obj;
		
		AlbumTrackLoader.loadTrack(dataSource.context, track.getAlbumId(), track.getId(),
				new TrackInfoCallback(this));
	}
}
