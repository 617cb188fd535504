/*
 * Gives an empty body for every PlayerCallback method, so a listener overrides only the events it
 * cares about and passes the rest through unchanged.
 */
package com.lannorix.lib.player;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;

public class PlayerCallbackAdapter implements PlayerCallback
{
	@Override
	public void onTrackStarted(Track track)
	{
	}

	@Override
	public void onTrackSwitched(Track from, Track to)
	{
	}

	@Override
	public void onEdgeReached(Edge edge)
	{
	}

	@Override
	public void onProgress(Track track, int seconds)
	{
	}

	@Override
	public void onBufferingUpdate(Track track, int percent)
	{
	}

	@Override
	public void onTrackStopped(Track track)
	{
	}

	@Override
	public void onTrackPaused(Track track)
	{
	}

	@Override
	public void onTrackCompleted(Track track)
	{
	}

	@Override
	public void onPlaybackError(Track track, int what, int extra)
	{
	}

	@Override
	public void onPlaylistEmpty()
	{
		
	}

	@Override
	public void onAlbumChanged(Track track, Album album)
	{
		
	}

	@Override
	public void onTrackPrepared(Track track)
	{
	}
	
	@Override
	public void onPreparing() {
		
	}

	@Override
    public boolean canPlay() {
        // By default playback is allowed, so createPlayer prepares the source and resume starts
        // it; return false to hold playback back.
        return true;
    }
	
}
