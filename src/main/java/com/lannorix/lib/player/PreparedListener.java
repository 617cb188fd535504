/*
 * Fires when a TrackPlayer finishes loading. It clears the preparing flag, and it reports the
 * track and calls resume only if the player still holds the queue's current track and a start was
 * asked for; pause clears that request.
 */
package com.lannorix.lib.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PreparedListener implements IMediaPlayer.OnPreparedListener
{

	final PlayerEngineImpl engine;
	final PlayerEngineImpl.TrackPlayer player;
	
	PreparedListener(PlayerEngineImpl engine, PlayerEngineImpl.TrackPlayer player)
	{
		this.engine = engine;
		this.player = player;
	}
	
	@Override
	public final void onPrepared(final IMediaPlayer mp)
	{
	    player.preparing = false;
	    if (engine.playlist.getCurrentTrack() == player.track && player.startOnPrepared)
	    {
	    	
	    	if (engine.callback != null)
	    	{
	    		engine.callback.onTrackPrepared(player.track);
	    	}
	    	player.startOnPrepared = false;
	    	engine.resume();
	    }
	}
}
