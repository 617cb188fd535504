/*
 * Maps the player's events onto the controller's fields and reports each to the controller's
 * PlayerListener: start sets PLAYING, buffering sets LOADING and stop sets PAUSED. Completion
 * advances the controller's track index and plays the next track. Key events go to both listeners,
 * and the MediaKeyHandler decides whether the key counts as handled.
 */
package com.lannorix.fm.business.player;

import com.lannorix.dplayer.PlayRequest;
import com.lannorix.dplayer.PlayerEventListener;
import com.lannorix.fm.common.util.DisplayUtil;

final class PlaybackEventAdapter implements PlayerEventListener {

	final PlaybackController owner;
	
	PlaybackEventAdapter(PlaybackController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onStopped() {
		owner.state = PlayState.PAUSED;
		PlayerListener listener = owner.listener;
		if (listener != null) {
			listener.onStatusChanged(owner.state);
			listener.onTrackStopped(owner.getCurrentTrack());
		}
	}

	@Override
	public final void onCompleted() {
		// With a null or empty list nothing advances. Otherwise the index moves on, and
		// playCurrentTrack either plays the next track or, past the end, stops and reports
		// completion.
		if (!DisplayUtil.isListEmpty(owner.tracks)) {
			owner.trackIndex++;
			owner.state = PlayState.LOADING;
			
			PlayerListener listener = owner.listener;
			if (listener != null) {
				listener.onStatusChanged(owner.state);
			}
			owner.playCurrentTrack();
		}
		// This runs after the index has moved, so the track passed here is the next one, or null
		// once the last track has finished.
		PlayerListener listener = owner.listener;
		if (listener != null) {
			listener.onTrackCompleted(owner.getCurrentTrack());
		}
	}

	@Override
	public final void onStarted() {
		owner.state = PlayState.PLAYING;
		PlayerListener listener = owner.listener;
		if (listener != null) {
			listener.onStatusChanged(owner.state);
			listener.onTrackStarted(owner.getCurrentTrack());
		}
	}

	@Override
	public final void onBuffering() {
		owner.state = PlayState.LOADING;
		
		PlayerListener listener = owner.listener;
		if (listener != null) {
			listener.onStatusChanged(owner.state);
		}
	}

	@Override
	public final void onSeekCompleted() {}

	@Override
	public final void onPrepared() {}

	@Override
	public final void onBufferingUpdate(int per) {}
	
	@Override
	public final void onProgress(PlayRequest track, long pos) {
		// The player's own request object takes the new position. Nothing is reported to the
		// listeners.
		if (track != null) {
			track.position = pos;
		}
	}

	@Override
	public final boolean onEvent(int keyCode) {
		boolean handled = false;
		PlayerListener trackListener = owner.listener;
		if (trackListener != null) {
			trackListener.onTrackEvent(owner.getCurrentTrack(), keyCode, 0);
		}
		MediaKeyHandler dataListener = owner.dataListener;
		if (dataListener != null) {
			owner.getCurrentTrack();
			// Returns false when no MediaKeyHandler is set, whatever the PlayerListener does with
			// the key.
			handled = dataListener.onMediaKey(keyCode);
		}
		return handled;
	}

}
