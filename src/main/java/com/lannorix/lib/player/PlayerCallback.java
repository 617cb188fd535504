package com.lannorix.lib.player;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

/**
 * Receives every engine event. canPlay is asked before preparing and before each start, and false
 * skips that step.
 */
public interface PlayerCallback
{
	/**
	 * playNext reports TOP at the first queue entry, and playPrevious reports BOTTOM at the last.
	 */
	public enum Edge
	{
		TOP, BOTTOM
	};
	
	/**
	 * method which is called while starting a track
	 * @param track
	 */
	void onTrackStarted(Track track);
	
	/**
	 * called while track is switched
	 * @param from
	 * @param to
	 */
	void onTrackSwitched(Track from, Track to);
	
	/**
	 * called while playlist reaches end on one side
	 * @param edge
	 */
	void onEdgeReached(Edge edge);
	
	/**
	 * called while player progress has updated
	 * @param track
	 * @param seconds
	 */
	void onProgress(Track track, int seconds);
	
	/**
	 * called while buffering has updated
	 * @param track
	 * @param percent
	 */
	void onBufferingUpdate(Track track, int percent);
	
	/**
	 * called while a player is stopped 
	 * @param track
	 */
	void onTrackStopped(Track track);
	
	/**
	 * player callback onTrackPaused
	 * 
	 * called when the playing player is paused.
	 * @param track
	 */
	void onTrackPaused(Track track);
	
	/**
	 * called when the player is completed
	 * @param track
	 */
	void onTrackCompleted(Track track);
	
	/**
	 * error when playing song
	 * @param track
	 * @param what
	 * @param extra 
	 */
	void onPlaybackError(Track track, int what, int extra);
	
	/**
	 * called when a player has been prepared and is about to start
	 * @param track
	 */
	void onTrackPrepared(Track track);
	
	/**
	 * player callback onPlaylistEmpty
	 * 
	 * callback of empty play queue
	 */
	void onPlaylistEmpty();
	
	/**
	 * player callback onAlbumChanged
	 * 
	 * callback of changing album
	 */
	void onAlbumChanged(Track track, Album album);
	
	/**
	 * called when player starts to preparing.
	 */
	public void onPreparing();
	/**
	 * called to judge if the player can play
	 */
    public boolean canPlay();
	
}
