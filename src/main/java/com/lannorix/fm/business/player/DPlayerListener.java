/*
 * Each player callback first updates fields on PlayerController (state, bufferedPercent,
 * currentTrack, pendingTrack) and then forwards to stateListener if one is set. When something
 * ends, history is saved for a real track, and the player either advances with playNext or exits
 * the app. Exit happens when the application is suspended with a resume requested. On start, the
 * player's duration is copied onto the track and a play is recorded once per new track. Progress
 * is saved as history only for the playlist's current track. onEvent returns the callbacks
 * handler's answer, or false when no handler is set.
 */
package com.lannorix.fm.business.player;

import com.lannorix.dplayer.MediaItem;
import com.lannorix.dplayer.OnPlayerEventListener;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.common.app.AppManager;
import com.lannorix.lib.api2.model.Track;

/**
 * Receives the media player's callbacks and keeps PlayerController's state in step before
 * telling its state listener. The field that tells an ad apart from a track is adPending, read
 * directly or through isAdPending().
 */
final class DPlayerListener implements OnPlayerEventListener {
    final PlayerController player;

    DPlayerListener(PlayerController p) {
        player = p;
    }

    @Override
    public final void onLoading() {
        player.state = PlayState.LOADING;
        if (player.stateListener != null) {
            player.stateListener.onStatusChanged(player.state);
            // Every load is also reported to the listener as a stop of the playlist's current
            // track.
            player.stateListener.onTrackStopped(player.playlist.getCurrentTrack());
        }
    }

    @Override
    public final void onCompletion() {
        // When an ad ends, the listener only gets onPaused. When a track ends, its history is
        // saved with position 0 rather than its last progress.
        if (player.adPending) {
            if (player.stateListener != null) {
                player.stateListener.onPaused();
            }
        } else {
            player.manager.saveHistory(player.playlist.getCurrentTrack(), 0);
        }
        LannoRixApplication application = LannoRixApplication.getInstance();
        // An ad's end always falls through to playNext; only a real track's end can exit the app.
        if (application.isSuspended() && application.isResumeRequested() && !player.adPending) {
            application.cancelRefresh();
            AppManager.getInstance().exitApp(application);
        } else {
            // Listeners see PAUSED before playNext is called for the following item.
            player.state = PlayState.PAUSED;
            if (player.stateListener != null) {
                player.stateListener.onStatusChanged(player.state);
            }
            player.playNext();
        }
    }

    @Override
    public final void onStarted() {
        player.state = PlayState.PLAYING;
        Track track = player.playlist.getCurrentTrack();
        if (track != null) {
            StringBuilder stringBuilder = new StringBuilder("getDuration ");
            stringBuilder.append(player.player.getDuration());
            // The player's duration overwrites the track's value on every start, not only the
            // first.
            track.setDurationSeconds(player.player.getDuration());
        }
        // Tracks are compared by id with the previously started track, and a null new track counts
        // as the same. Example: currentTrack id 7 with new track id 9 gives false, so a play is
        // recorded unless an ad is pending.
        boolean sameAsPlaying = player.currentTrack != null && (track == null || player.currentTrack.getId() == track.getId());
        // A play is recorded once per change of track and never for an ad. When the track that
        // waited behind an ad starts, it is no longer pending and its play is recorded.
        if (!sameAsPlaying && !player.isAdPending()) {
            player.playlist.recordPlay();
        } else if (!player.isAdPending() && player.pendingTrack != null) {
            player.pendingTrack = null;
            player.playlist.recordPlay();
        }
        // currentTrack is replaced on every start, ad or not, and is what the next start compares
        // against.
        player.currentTrack = track;
        if (player.stateListener != null) {
            player.stateListener.onStatusChanged(player.state);
            player.stateListener.onTrackStarted(track);
        }
    }

    @Override
    public final void onPaused() {
        player.state = PlayState.PAUSED;
        if (player.stateListener != null) {
            player.stateListener.onStatusChanged(player.state);
        }
    }

    @Override
    public final void onProgress(MediaItem item, long position) {
        if (player.playlist.getCurrentTrack() != null) {
            if (player.isAdPending()) {
                // During an ad, listeners get position 0 and no history is saved.
                position = 0;
            } else if (item.id == player.playlist.getCurrentTrack().getId()) {
                player.manager.saveHistory(player.playlist.getCurrentTrack(), position);
            }
            if (player.stateListener != null) {
                player.stateListener.onProgress(player.playlist.getCurrentTrack(), position);
            }
        }
    }

    @Override
    public final void onBufferingUpdate(int i) {
        // The percent is kept on the controller as well as forwarded, so it can be read later
        // without a callback.
        player.bufferedPercent = i;
        if (player.stateListener != null) {
            player.stateListener.onTrackBuffer(player.playlist.getCurrentTrack(), i);
        }
    }

    @Override
    public final void onBufferingStart() {
        // Buffering changes are ignored while LOADING, so the first load stays LOADING until
        // onStarted sets PLAYING.
        if (player.state != PlayState.LOADING) {
            player.state = PlayState.PAUSED;
            if (player.stateListener != null) {
                player.stateListener.onStatusChanged(player.state);
            }
        }
    }

    @Override
    public final void onBufferingEnd() {
        if (player.state != PlayState.LOADING) {
            player.state = PlayState.PLAYING;
            if (player.stateListener != null) {
                player.stateListener.onStatusChanged(player.state);
            }
        }
    }

    @Override
    public final boolean onEvent(int i) {
        boolean z = false;
        if (player.stateListener != null) {
            // The listener always gets 0 as the extra value.
            player.stateListener.onTrackEvent(player.playlist.getCurrentTrack(), i, 0);
        }
        if (player.callbacks != null) {
            MediaKeyHandler mediaKeyHandler = player.callbacks;
            player.playlist.getCurrentTrack();
            z = mediaKeyHandler.onMediaKey(i);
        }
        return z;
    }
}
