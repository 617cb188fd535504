/*
 * Forwards the player's buffering percentage to the engine's current callback, tagged with the
 * track of the player this listener was built for; while no callback is set, the update is
 * dropped.
 */
package com.lannorix.lib.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener
{

	final PlayerEngineImpl engine;
	final PlayerEngineImpl.TrackPlayer player;
	
	BufferingListener(PlayerEngineImpl engine, PlayerEngineImpl.TrackPlayer player)
	{
		this.engine = engine;
		this.player = player;
	}
	
	@Override
	public final void onBufferingUpdate(IMediaPlayer mp, int percent)
	{
		if (engine.callback != null)
		{
			engine.callback.onBufferingUpdate(player.track, percent);
		}
	}
}
