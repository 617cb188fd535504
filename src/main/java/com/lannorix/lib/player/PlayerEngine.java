package com.lannorix.lib.player;

import android.content.Context;

import com.lannorix.fm.business.playback.PlayQueue;

/**
 * Controls playback of a PlayQueue, one player at a time. Positions, durations, fast forward,
 * rewind and resume times are in seconds; only seekTo takes milliseconds. A registered
 * PlayerCallback receives state changes and, through canPlay, decides whether a track may be
 * prepared and started.
 */
public interface PlayerEngine
{
	/**
	 * play the next track in playlist
	 */
	void playPrevious();
	
	/**
	 * set the playlist which to be played
	 * @param playlist
	 */
	void setPlaylist(PlayQueue playlist);
	
	/**
	 * play the previous track in playlist
	 */
	void playNext();
	
	/**
	 * resume player
	 */
	void resume();
	
	/**
	 * pause player
	 */
	void pause();
	
	/**
	 * stop player. player will free then.
	 */
	void stop();
	
	/**
	 * get the playlist which is playing or loading
	 * @return
	 */
	PlayQueue getPlaylist();
	
	/**
	 * get the playing track position from begin
	 * @return position in seconds
	 */
	int getPositionSeconds();
	
	/**
	 * get the playing track duration
	 * @return duration in seconds
	 */
	int getDurationSeconds();
	
	/**
	 * returns true if player is preparing. that means loading
	 * source etc.
	 * @return
	 */
	boolean isPreparing();
	
	/**
	 * call fast forward
	 */
	void fastForward(int seconds);
	
	/**
	 * set resume time (play from)
	 * @param seconds
	 */
	void setResumeSeconds(int seconds);
	
	/**
	 * call rewind
	 */
	void rewind(int seconds);
	
	/**
	 * seek to time
	 * @param msec
	 */
	void seekTo(int msec);
	
	/**
	 * if player exists, (maybe paused etc)
	 * @return
	 */
	boolean hasPlayer();
	
	/**
	 * set callback which we can get current player status
	 * @param callback
	 */
	void setCallback(PlayerCallback callback);
	
	/**
	 * returns if play a local source
	 * @return
	 */
	boolean isLocalSource();
	
	/**
	 * returns if playing special album
	 * @return
	 */
	boolean isSpecialAlbum();
	
	/**
	 * returns playlist's index which is playing or loading
	 * @return
	 */
	int getCurrentIndex();
	
	/**
	 * returns True if the player is playing.
	 * @return
	 */
	boolean isPlaying();

	/**
	 * set context used to query the network state on playback errors
	 * @param context
	 */
	void setContext(Context context);
}
