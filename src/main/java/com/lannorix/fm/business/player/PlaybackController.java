/*
 * Drives a DefaultPlayer through one queue of tracks from one album, keeping the queue, an index
 * into it and a PlayState value. Player events come back through PlaybackEventAdapter, which
 * updates state, moves trackIndex on completion and calls playCurrentTrack again. Each change is
 * reported to the PlayerListener, and media keys go to the MediaKeyHandler. Without loadAlbum,
 * playCurrentTrack finds no album and reports completion instead of playing.
 */
package com.lannorix.fm.business.player;

import android.content.Context;

import com.lannorix.dplayer.DefaultPlayer;
import com.lannorix.dplayer.PlayRequest;
import com.lannorix.dplayer.Player;
import com.lannorix.dplayer.PlayerEventListener;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

import java.util.ArrayList;

public final class PlaybackController {
	private Album album;
	ArrayList<Track> tracks;
	int trackIndex;
	int state;
	PlayerListener listener;
	MediaKeyHandler dataListener;
	
	private PlayerEventListener playbackCallback = new PlaybackEventAdapter(this);
	private Player player;
	
	public PlaybackController(Context context) {
		player = new DefaultPlayer(context);
		player.setAutoPlay(true);
		player.setListener(playbackCallback);
	}

	public final void setListener(PlayerListener listener) {
		this.listener = listener;
	}

	public final void setDataListener(MediaKeyHandler listener) {
		this.dataListener = listener;
	}
	
	/**
	 * Replaces the whole queue and starts at the given index. The given list is kept as is, not copied.
	 */
	public final void loadAlbum(Album album, ArrayList<Track> tracks, int position) {
		this.album = album;
		this.tracks = tracks;
		this.trackIndex = position;
		state = PlayState.LOADING;
		
		PlayerListener listener = this.listener;
		if (listener != null) {
			listener.onStatusChanged(PlayState.LOADING);
		}
		
		playCurrentTrack();
	}
	
	/**
	 * Reports LOADING first. An IDLE player gets the current track requested anew, and in any
	 * other state the player is only started.
	 */
	public final void play() {
		state = PlayState.LOADING;
		PlayerListener listener = this.listener;
		if (listener != null) {
			listener.onStatusChanged(PlayState.LOADING);
		}
		
		if (player.getState() == Player.State.IDLE) {
			playCurrentTrack();
		} else {
			player.start();
		}
	}
	
	public final void resume() {
		player.resume();
	}
	
	// 停止
	public final void stop() {
		// Unlike pause, this sets PAUSED without telling the listener. release and
		// playCurrentTrack call it for that reason, and playCurrentTrack reports the state itself.
		state = PlayState.PAUSED;
		player.pause();
	}
	
	public final void release() {
		stop();
		player.release();
		playbackCallback = null;
		dataListener = null;
		listener = null;
	}
	
	// 暂停
	public final void pause() {
		state = PlayState.PAUSED;
		player.pause();
		PlayerListener listener = this.listener;
		if (listener != null) {
			listener.onStatusChanged(state);
		}
	}

	/** After a playback error the controller reports STOPPED; play() requests the track again. */
	public final void onError() {
		state = PlayState.STOPPED;
		PlayerListener listener = this.listener;
		if (listener != null) {
			listener.onStatusChanged(state);
		}
	}

	public final int getState() {
		return this.state;
	}

	public final Album getAlbum() {
		return this.album;
	}

	public final Track getCurrentTrack() {
		// Needs both an album and an index inside tracks. After the last track completes,
		// trackIndex has moved past the end, so this returns null.
		if (album != null && tracks != null && trackIndex >= 0 && trackIndex < tracks.size()) {
			return tracks.get(trackIndex);
		}
		return null;
	}
	
	final void playCurrentTrack() {
		Track track = getCurrentTrack();
		// An empty or finished queue ends here: the player is paused, state becomes PAUSED, and
		// the listener hears onCompleted and then that status.
		if (album == null || track == null) {
			stop();
			PlayerListener listener = this.listener;
			if (listener != null) {
				listener.onCompleted();
				listener.onStatusChanged(state);
			}
			return;
		}
		
		PlayerListener listener = this.listener;
		if (listener != null) {
			// Listeners are always given null as the previous album and track.
			listener.onAlbumChanged(null, album);
			listener.onTrackChanged(null, track);
		}
		
		// Only a non-empty 32k URL is played, starting at the track's saved history seconds. A
		// track without one is announced but not played, and state stays as the caller set it.
		if (track != null && !StringUtil.isEmpty(track.getTrackUrl32kbits())) {
			PlayRequest req = new PlayRequest();
			req.url = track.getTrackUrl32kbits();
			req.position = track.getHistorySeconds();
			req.local = false;
			player.play(req);
		}
	}
}
