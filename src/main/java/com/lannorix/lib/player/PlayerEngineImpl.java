/*
 * Drives playback of a PlayQueue with one IjkMediaPlayer wrapped as a TrackPlayer for the queue's
 * current track. resume creates or replaces that player through createPlayer, which prepares the
 * source asynchronously. PreparedListener calls resume again once the source is ready, and
 * CompletionListener calls playNext when the track ends. The listener classes read and write this
 * engine's package fields directly: player, callback, playlist, the error counters and handler.
 * Every public action needs setCallback first, since resume returns at once without a callback.
 */
package com.lannorix.lib.player;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.playback.PlayQueue;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * class for manage player
 */
public final class PlayerEngineImpl implements PlayerEngine
{
	/**
	 * Id of the last started track; resume seeks to resumeSeconds only when the track changes, so
	 * resuming the same paused track keeps its position.
	 */
	private int lastTrackId;
	private int resumeSeconds;
	private static PlayerEngineImpl instance;
	Context context;
	private boolean localSource = false;
	TrackPlayer player;
	int playedSeconds = 0;
	int currentSeconds = 0;
	/**
	 * One ticker is shared for the engine's life; resume removes any pending tick before posting,
	 * so only one chain of ticks runs.
	 */
	private Runnable progressTask = new ProgressTicker(this);
	PlayQueue playlist = null;
	PlayerCallback callback;
	final static String TAG = "PlayerEngineImpl";
	long lastErrorTime = 0;
	long errorCount = 0;
	final static long FAIL_TIME_FRAME = 1000;
	final static int MAX_FAILS=2;
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that first calls
	 * getInstance, so progress ticks run on that thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * preparing starts true and is cleared by PreparedListener; startOnPrepared records a start
	 * that was asked for while the source was still loading.
	 */
	final class TrackPlayer extends IjkMediaPlayer
	{
		public Track track;
		public boolean preparing = true;
		public boolean startOnPrepared = false;
	}
	
	private PlayerEngineImpl()
	{
		
	}
	
	public static PlayerEngineImpl getInstance()
	{
		if (instance == null)
		{
			instance = new PlayerEngineImpl();
		}
		return instance;
	}
	

	@Override
	public final void playNext()
	{
		if (playlist != null)
		{
			// At the last entry, only the BOTTOM edge is reported and the queue and player stay as
			// they are.
			if (playlist.isLast())
			{
				if (callback != null) callback.onEdgeReached(PlayerCallback.Edge.BOTTOM);
				return;
			}
			playlist.moveToNext();
			resume();
		}
	}


	@Override
	public final void setPlaylist(PlayQueue playlist)
	{
		this.playlist = playlist;
	}
	

	@Override
	public final void playPrevious()
	{
		if (playlist != null)
		{
			if (playlist.isFirst())
			{
				if (callback != null) callback.onEdgeReached(PlayerCallback.Edge.TOP);
				return;
			}
			playlist.moveToPrevious();
			resume();
		}
	}
	

	@Override
	public final void resume()
	{
		// Without a callback nothing happens, not even the empty-queue report, because later steps
		// depend on canPlay and on the reports.
		if (callback == null) return;
		
		if (playlist != null)
		{
			if (player == null)
			{
				// Tracks are compared by reference below, so a different Track object for the same
				// entry still causes a rebuild.
				player = createPlayer(playlist.getCurrentTrack());
			}
			else if (player.track != playlist.getCurrentTrack())
			{
				releasePlayer();
				player = createPlayer(playlist.getCurrentTrack());
			}
			
			
			// createPlayer returns null when there is no track or album, when canPlay refuses, or
			// on any exception; with no source it returns the player set up for the next track.
			// On null, resume ends without a report.
			if (player != null)
			{
				if (player.preparing)
				{
					// Start is deferred; PreparedListener calls resume again when preparation
					// finishes, and it then reaches the start branch.
					player.startOnPrepared = true;
					return;
				}
				if (player.isPlaying())
				{
					return;
				}
				else
				{
					// check if we need to seek in case of we have resume func. special album does not support resume func
					if (!(playlist.getAlbum() != null && playlist.getAlbum().getAlbumType() == 4)) {
						// For example, with resumeSeconds 90 and a new track id, playback seeks to
						// 90000 ms; with the same id as the last start, it does not seek.
						if (resumeSeconds > 0 && player.track.getId() != lastTrackId) {
							player.seekTo(resumeSeconds * 1000);
						}
					}
					lastTrackId = player.track.getId();
					
					
					// Taken in whole seconds, so 12500 ms gives 12.
					playedSeconds = (int)player.getCurrentPosition()/1000;
					// If canPlay refuses, the player is not started, yet the ticker is still
					// posted and onTrackStarted is still reported.
					if (callback.canPlay()) {
						player.start();
					}
					
					handler.removeCallbacks(progressTask);
					handler.postDelayed(progressTask, 1000);
					
					player.track.setListenTime(System.currentTimeMillis());
					callback.onTrackStarted(player.track);
				}
			}
			
			
		}
		else
			callback.onPlaylistEmpty();
	}
	

	@Override
	public final void pause()
	{
		if (player != null)
		{
			
			if (player.preparing)
			{
				player.startOnPrepared = false;
			}
			else if (player.isPlaying())
			{
				player.pause();
				if (callback != null) {
					callback.onTrackPaused(player.track);
				}
				// For album type 4, a pause also tears the player down, so the next resume builds
				// a new player and starts from the beginning with no seek.
				if (playlist != null && playlist.getAlbum() != null && playlist.getAlbum().getAlbumType() == 4) {
					if (player != null) {
						try {
							player.stop();
							lastTrackId = 0;
							resumeSeconds = 0;
						} catch (IllegalStateException e) {
							
						} finally {
							player.reset();
							player.release();
							player.track = null;
							player = null;
						}
					}
				}
			}
			
		}
	}
	

	@Override
	public final void stop()
	{

		if (callback != null)
		{
			if (player != null)
			{

				// Reported before releasePlayer, because the release clears player.track.
				callback.onTrackStopped(player.track);
			}
		}
		releasePlayer();
	}
	
	private TrackPlayer createPlayer(Track track)
	{
		TrackPlayer player = new TrackPlayer();
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
		player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
		
		if (playlist == null || track == null)
		{
			player.release();
			return null;
		}
		
		Album album = playlist.getAlbum();
		
		if (album == null)
		{
			player.release();
			return null;
		}
		
		// check that the track has right album id to enable seek position update
		if (album.getId() < 0)
		{
			// A negative album id makes the track's album id non-positive: for example, 25 becomes
			// -25 and -25 stays -25. Otherwise the track takes the album's id and, if its title is
			// empty, the album's title.
			track.setAlbumId(0 - Math.abs(track.getAlbumId()));
		}
		else
		{
			track.setAlbumId(album.getId());
			if (StringUtil.isEmpty(track.getAlbumTitle())) {
				track.setAlbumTitle(album.getTitle());
			}
		}
		
		// check if it is local file
		// The first existing, non-empty candidate file that is not an unfinished dtmp file wins.
		// Otherwise the getTrackUrl16kbits URL is streamed.
		File localFile = TrackFiles.findLocalFile(track);
		String localSource = localFile == null ? null : localFile.getAbsolutePath();
		if (StringUtil.isEmpty(localSource))
		{
			localSource = track.getTrackUrl16kbits();
			this.localSource = false;
		}
		else
		{
			this.localSource = true;
		}
		
		if (StringUtil.isEmpty(localSource))
		{
			if (callback != null)
			{
				// With no local file and no URL, error -1004 is reported and the queue advances.
				// At the last entry, playNext only reports the edge, so the returned field may be
				// null.
				callback.onPlaybackError(track, -1004, -1004);
				player.release();
				playNext();
				return this.player;
			}
			player.release();
			return null;
		}
		
		if (localSource == null)
		{
			localSource = "";
		}
		Logger.logJoined(new String[]{"build", localSource});
		
		try
		{
			player.setDataSource(localSource);

            player.setWakeMode(LannoRixApplication.getInstance(),
                    PowerManager.PARTIAL_WAKE_LOCK);

			// Set before the listeners are attached, because each of them reads player.track.
			player.track = track;

			player.setOnCompletionListener(new CompletionListener(this, player));
			player.setOnPreparedListener(new PreparedListener(this, player));
			player.setOnBufferingUpdateListener(new BufferingListener(this, player));
			player.setOnErrorListener(new ErrorListener(this, player));

			if (callback != null)
				callback.onPreparing();

			// The switch is reported as previous-to-current track of the queue, before preparing
			// begins.
			if (callback != null)
				callback.onTrackSwitched(playlist.getPreviousTrack(), playlist.getCurrentTrack());

			// Preparation finishes asynchronously in PreparedListener; if canPlay refuses, the new
			// player is released and null is returned.
			if (callback.canPlay()) {
				player.preparing = true;
				player.prepareAsync();
			} else {
				player.release();
				player = null;
			}
			return player;
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	    catch (Exception e) {
	        e.printStackTrace();
        }

		// Any exception during data source or listener setup lands here: the player is released
		// and resume gets null.
		player.release();
		return null;
	}
	

	@Override
	public final PlayQueue getPlaylist()
	{
		return this.playlist;
	}
	

	@Override
	public final boolean isPreparing()
	{
		// False when there is no player; otherwise it reflects the current player's preparing
		// flag.
		return player == null ? false : player.preparing;
	}
	

	@Override
	public final boolean isPlaying()
	{
		// While the source is still loading, the underlying player is not queried and false is
		// returned.
		if (this.player == null || this.player.preparing) {
		
				return false;
			
		}else{
			return player.isPlaying();
		}
		
	}
	

	@Override
	public final void setCallback(PlayerCallback callback) {
		this.callback = callback;
	}
	

	@Override
	public final void fastForward(int seconds) {
		if (player != null) {
			// The arithmetic is in milliseconds as a long: a position of 30000 with seconds 15
			// seeks to 45000.
			player.seekTo(player.getCurrentPosition() + seconds * 1000L);
		}
	}
	

	@Override
	public final void setResumeSeconds(int seconds) {
		this.resumeSeconds = seconds;
	}
	

	@Override
	public final void rewind(int seconds) {
		if (player != null) {
			player.seekTo(player.getCurrentPosition() - seconds * 1000L);
		}
	}
	

	@Override
	public final void seekTo(int msec) {
		if (player != null) {
			player.seekTo(msec);
		}
	}


	@Override
	public final boolean hasPlayer()
	{
		return player != null;
	}
	
	final void releasePlayer()
	{
		if (player != null)
		{
			try{
				// stop can throw IllegalStateException in some player states. It is swallowed, and
				// reset and release still run in finally. lastTrackId and resumeSeconds are
				// cleared only when stop succeeds.
				player.stop();
				lastTrackId = 0;
				resumeSeconds = 0;
			}catch (IllegalStateException e) {
				
			}finally{
				player.reset();
				player.release();
				player.track = null;
				player = null;
			}
		}
	}
	

	@Override
	public final int getPositionSeconds()
	{
		return player == null ? 0 : (int)player.getCurrentPosition() / 1000;
	}
	

	@Override
	public final int getDurationSeconds()
	{
		// Reports 0 while paused or preparing, even when the duration is known.
		if (player != null && player.isPlaying())
		{
			return (int)player.getDuration() / 1000;
		}
		else
		{
			return 0;
		}
	}
	

	@Override
	public final boolean isLocalSource() {
		return localSource;
	}
	

	@Override
	public final boolean isSpecialAlbum() {
		return playlist != null && playlist.getAlbum() != null && playlist.getAlbum().getAlbumType() == 4;
	}
	
	@Override
	public final int getCurrentIndex() {
		// Comes from the queue's start index; 0 without a queue.
		return playlist == null ? 0 : playlist.getStartIndex();
	}

	@Override
	public final void setContext(Context context) {
		// Must be set before a playback error with a code other than -1 arrives, since
		// ErrorListener queries the connectivity service through it.
		this.context = context;
	}
}
