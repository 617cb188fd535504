/*
 * Handles player errors in two ways. Error code -1 is counted inside a short time window, and
 * playback stops only after repeated failures. Any other code releases the engine's player, also
 * pauses playback when some network is connected, and reports the error. The return value tells
 * the player whether the error was handled.
 */
package com.lannorix.lib.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lannorix.lib.util.PlayerHelper;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class ErrorListener implements IMediaPlayer.OnErrorListener
{
	final PlayerEngineImpl engine;
	final PlayerEngineImpl.TrackPlayer player;
	
	
	ErrorListener(PlayerEngineImpl engine, PlayerEngineImpl.TrackPlayer player)
	{
		this.engine = engine;
		this.player = player;
	}
	
	@Override
	public final boolean onError(IMediaPlayer mp, int what, int extra)
	{
		Log.w(PlayerEngineImpl.TAG, "PlayerEngineImpl fail, what (" + what + ") extra (" + extra + ")");
		
		boolean ignoreOnComplete = false;
		
		long time = System.currentTimeMillis();
		// The window runs from the first error of a burst, because lastErrorTime moves only when a
		// new burst starts. With FAIL_TIME_FRAME 1000 and MAX_FAILS 2: errors at 0, 400 and 800 ms
		// give counts 1, 2 and 3, and the third one stops playback.
		if (what == -1)
		{
			if (time - engine.lastErrorTime > PlayerEngineImpl.FAIL_TIME_FRAME)
			{
				engine.errorCount = 1;
				engine.lastErrorTime = time;
				Log.w(PlayerEngineImpl.TAG, "PlayerEngineImpl " + engine.errorCount + " fail within FAIL_TIME_FRAME");
			}
			else
			{
				engine.errorCount++;
				if (engine.errorCount > PlayerEngineImpl.MAX_FAILS)
				{
					Log.w(PlayerEngineImpl.TAG, "PlayerEngineImpl too many fails, aborting playback");
					if (engine.callback != null)
					{
						// Aborting is reported with the fixed pair -1 and -200, not the player's
						// own codes.
						engine.callback.onPlaybackError(player.track, -1, -200);
					}
					engine.stop();
					ignoreOnComplete = true;
				}
			}
		}
		else
		{
			// other errors: free the current mediaplayer
			boolean isAnyConnected = false;
			ConnectivityManager manager = (ConnectivityManager) engine.context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (manager != null) {
	            NetworkInfo[] infos = manager.getAllNetworkInfo();
	            if (infos != null) {
	                for (int i = 0; i < infos.length; i++) {
	                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
	                        isAnyConnected = true;
	                        break;
	                    }
	                }
	            }
	        }
	        // Both branches free the player; PlayerHelper.pausePlayback runs only when at least
	        // one network reports CONNECTED.
	        if (isAnyConnected) {
	        	engine.releasePlayer();
	        	PlayerHelper.pausePlayback();
	        } else {			
				engine.releasePlayer();
			}
			
			if (engine.callback != null)
			{
				engine.callback.onPlaybackError(player.track, what, extra);
			}
			
			ignoreOnComplete = true;
		}
		
		// Returns false only for a -1 error that stays within the limit; with Android's
		// MediaPlayer-style contract, the completion listener can then follow.
		return ignoreOnComplete;
	}
}
