/*
 * When a track ends, stamps its listen time and reports completion to the engine callback, then
 * may call playNext; that moves the queue forward, and resume then builds and prepares a player
 * for the next entry.
 */
package com.lannorix.lib.player;

import com.lannorix.fm.business.cache.AppSettings;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class CompletionListener implements IMediaPlayer.OnCompletionListener
{
	final PlayerEngineImpl engine;
	final PlayerEngineImpl.TrackPlayer player;
	
	CompletionListener(PlayerEngineImpl engine, PlayerEngineImpl.TrackPlayer player)
	{
		this.engine = engine;
		this.player = player;
	}
	
	@Override
	public final void onCompletion(IMediaPlayer mp)
	{
		// The listen time goes on the engine's current player's track, while the report uses the
		// track this listener was bound to.
		engine.player.track.setListenTime(System.currentTimeMillis());
		if (engine.callback != null)
		{
			engine.callback.onTrackCompleted(player.track);
		}
		AppSettings.getInstance();
		// Advances to the next entry unless the user has exited or the album type
		// is 7 or 4.
		if ( !AppSettings.getDefaultPrefs().getBoolean("has_exited_by_user", false) && player.track.getAlbumType() != 7 && player.track.getAlbumType() != 4) {
			engine.playNext();
		}
	}
}
