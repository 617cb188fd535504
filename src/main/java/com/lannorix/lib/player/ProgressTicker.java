/*
 * Once a second while a callback is set, reports the player's position in whole seconds and stores
 * it in currentSeconds and playedSeconds; for example, 65432 ms gives 65.
 */
package com.lannorix.lib.player;

import com.lannorix.lib.api2.model.Track;

final class ProgressTicker implements Runnable
{

	final PlayerEngineImpl engine;
	
	ProgressTicker(PlayerEngineImpl engine)
	{
		this.engine = engine;
	}
	
	@Override
	public final void run()
	{
		if (engine.callback != null) {
			if (engine.player != null) {
				Track track = engine.player.track;
				engine.callback.onProgress(track, (int)engine.player.getCurrentPosition() / 1000);
				engine.currentSeconds = (int)engine.player.getCurrentPosition() / 1000;
				engine.playedSeconds = engine.currentSeconds;
			}
			// It keeps rescheduling even with no player and stops only when the callback is null.
			engine.handler.postDelayed(this, 1000);
		}
	}
}
