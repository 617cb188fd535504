/*
 * Drives a DefaultPlayer from a PlayerDataSource playlist and reports state to a PlayerListener.
 * When no ad is pending, playOrPause and each navigation call first poll the playlist for an audio
 * ad. With an ad and a network connection, the ad clip is loaded, the target track is kept in
 * pendingTrack and adPending is set; the next such call loads that track instead of moving again.
 * Playlist changes come back through ControllerPlaybackListener.
 */
package com.lannorix.fm.business.player;

import android.content.Context;

import com.lannorix.dplayer.DefaultPlayer;
import com.lannorix.dplayer.PlayContent;
import com.lannorix.dplayer.Player;
import com.lannorix.dplayer.OnPlayerEventListener;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.TrackFiles;

import java.io.File;

public final class PlayerController {
    PlayerDataSource playlist;
    PlayRecordManager manager;

    /**
     * One of the PlayState constants, read by ControllerPlaybackListener to choose between
     * resuming and reloading.
     */
    int state;
    Track currentTrack;
    PlayerListener stateListener;
    MediaKeyHandler callbacks;

    Player player;
    private OnPlayerEventListener playerListener;
    int bufferedPercent;

    /**
     * True while an ad clip occupies the player; getPosition and getDuration report 0 and play()
     * does nothing until it is cleared.
     */
    boolean adPending = false;
    private PlayerDataSource.PlaybackChangeListener playerStateListener;
    /**
     * The track to load once the ad ends; navigation calls made while adPending load it instead of
     * moving the playlist again.
     */
    Track pendingTrack;

    private boolean ready = true;

    /**
     * A playlist that already has an album and a current track is loaded with play-when-ready off
     * and state PAUSED; otherwise state stays IDLE. The playlist listener is registered after that
     * setup.
     */
    public PlayerController(PlayerDataSource playlist, PlayRecordManager manager, Context context) {
        player = new DefaultPlayer(context);
        playerListener = new DPlayerListener(this);
        player.setListener(playerListener);

        this.playlist = playlist;
        this.manager = manager;
        state = PlayState.IDLE;
        Album album = playlist.getAlbum();
        Track track = playlist.getCurrentTrack();
        if (album != null && track != null) {
            state = PlayState.PAUSED;
            player.setPlayWhenReady(false);
            updatePlayerContent(track);
        }
        playerStateListener = new ControllerPlaybackListener(this);
        this.playlist.setListener(playerStateListener);
    }

    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    /**
     * Takes the new album only when it has the current album's id and at least one track, then
     * stops playback; the listener hears onTrackChanged(null, current) in every case.
     */
    public void onAlbumChanged(Album album) {
        if (album != null && playlist.getAlbum().getId() == album.getId()) {
            if (album.getTrackList().size() > 0) {
                playlist.setAlbum(album);
                stop();
            }
        }
        if (stateListener != null) {
            stateListener.onTrackChanged(null, playlist.getCurrentTrack());
        }
    }

    /**
     * Clears the playlist and stops only for the current album's id; either way the listener is
     * told the playlist's current track after the change.
     */
    public void onAlbumDeleted(Album album) {
        if (album != null && playlist.getAlbum().getId() == album.getId()) {
            playlist.clear();
            stop();
        }
        if (stateListener != null) {
            stateListener.onTrackChanged(null, playlist.getCurrentTrack());
        }
    }

    public void setStateListener(PlayerListener listener) {
        stateListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setProgressListener(MediaKeyHandler callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * 0 while an ad is pending, without a playlist or without a current track; otherwise the
     * player's own position.
     */
    public long getPosition() {
        if (adPending || playlist == null) {
            return 0;
        }
        if (playlist.getCurrentTrack() != null) {
            if (player.getState() == Player.State.IDLE && playlist.getCurrentTrack() != null) {
                playlist.getCurrentTrack().getDurationSeconds();
            }
            return player.getPosition();
        }
        return 0;
    }

    /**
     * Returns the track's saved history seconds, not the live position, and only when getPosition
     * is non-zero and saving positions is enabled.
     */
    public long getHistory() {
        Track track = playlist.getCurrentTrack();
        long currentPosition = getPosition();
        if (track != null && currentPosition != 0&& LannoRixApplication.getInstance().isSavePosition())
            return track.getHistorySeconds();
        return 0;
    }

    /**
     * Sets LOADING, then either ends a pending ad by loading the current playlist track, or starts
     * the current track, playing a polled ad first when one exists and the network is up. With no
     * current track, onNoTrack stops and reports completion.
     */
    public void playOrPause() {
        state = PlayState.LOADING;
        if (adPending) {
            updatePlayerContent(playlist.getCurrentTrack());
            adPending = false;
            if (stateListener != null)
                stateListener.onPaused();
        } else {
            PlayContent content = buildContentFromHref(playlist.pollAd());
            Track track = playlist.getCurrentTrack();
            if (track == null)
                onNoTrack();
            else {
                if (content != null && LannoRixApplication.getInstance().isNetworkAvailable()) {
                    pendingTrack = track;
                    adPending = true;
                    if (stateListener != null) {
                        stateListener.onResumed();
                    }
                    applyContent(content);
                } else {
                    updatePlayerContent(track);
                }
            }
        }
    }

    // 播放
    public void resume() {
        player.setPlayWhenReady(true);
        state = PlayState.LOADING;
        if (stateListener != null) {
            stateListener.onStatusChanged(PlayState.LOADING);
        }
        // An idle player, or one with no content, has nothing to continue, so the track or an ad
        // is loaded from scratch.
        if (player.getState() == Player.State.IDLE || player.getContent() == null) {
            playOrPause();
        } else {
            player.resume();
        }
    }

    // 停止
    public void stop() {
        state = PlayState.PAUSED;
        if (stateListener != null) {
            stateListener.onStatusChanged(state);
        }
        player.pause();
    }

    // 释放
    public void release() {
        // stop runs before the listeners are dropped, so its status change still reaches
        // stateListener. The player is then released and the playlist no longer drives it.
        stop();
        player.release();
        playlist.setListener(null);
        playerListener = null;
        callbacks = null;
        stateListener = null;
    }

    // 暂停
    public void pause() {
        state = PlayState.PAUSED;
        player.pause();
        if (stateListener != null)
            stateListener.onStatusChanged(state);
    }

    // 播放
    public void play() {
        // Only starts a player that is PREPARED and not playing an ad; in any other state the call
        // does nothing.
        if (!adPending)
            if (state == PlayState.PREPARED)
                player.start();
    }

    /**
     * A pending track is recorded as played in the playlist before being dropped.
     */
    public void cancelPendingTrack() {
        if (pendingTrack != null) {
            playlist.recordPlay();
        }
        pendingTrack = null;
    }

    /**
     * Returns at once, leaving state unchanged, when pos holds the current track. While an ad is
     * pending it loads pendingTrack, or seeks to pos if none is held. Otherwise it seeks first,
     * then plays a polled ad or the track. Example: current id 5, pos holding id 9, an ad
     * available online: the playlist moves to 9, pendingTrack becomes 9, the ad loads, and the
     * listener gets onResumed and then onTrackChanged(5, 9).
     */
    public void playTrackAt(int pos) {
        player.setPlayWhenReady(true);
        if (ready) {
            Track curTrack = playlist.getCurrentTrack();
            Track nextTrack = playlist.getTrack(pos);
            if (curTrack != null && nextTrack != null && curTrack.getId() == nextTrack.getId()) {
                return;
            }
            state = PlayState.LOADING;
            if (stateListener != null)
                stateListener.onStatusChanged(PlayState.LOADING);
            if (adPending) {
                Track track = pendingTrack != null ? pendingTrack : playlist.getTrack(pos);
                if (track == null) {
                    onNoTrack();
                } else {
                    if (pendingTrack == null) {
                        track = playlist.seekToTrack(pos);
                        if (stateListener != null)
                            stateListener.onTrackChanged(curTrack, track);
                    }
                    updatePlayerContent(track);
                    adPending = false;
                    if (stateListener != null)
                        stateListener.onPaused();
                }
            } else {
                PlayContent content = buildContentFromHref(playlist.pollAd());
                if (playlist.getTrack(pos) == null) {
                    onNoTrack();
                } else {
                    Track track = playlist.seekToTrack(pos);
                    if (content != null && LannoRixApplication.getInstance().isNetworkAvailable()) {
                        pendingTrack = track;
                        adPending = true;
                        if (stateListener != null) {
                            stateListener.onResumed();
                        }
                        applyContent(content);
                    } else {
                        updatePlayerContent(track);
                    }
                    if (stateListener != null)
                        stateListener.onTrackChanged(curTrack, track);
                }
            }
        } else {
            state = PlayState.PAUSED;
            stateListener.onStatusChanged(state);
        }
    }

    /**
     * Same flow as playTrackAt with getNextTrack and nextTrack in place of pos, but with no
     * same-track check. With an ad pending and no pendingTrack, the playlist advances one step and
     * the listener hears of it. With a pendingTrack, the playlist is left alone, since it already
     * moved when the ad began.
     */
    public void playNext() {
        player.setPlayWhenReady(true);
        if (ready) {
            state = PlayState.LOADING;
            if (stateListener != null)
                stateListener.onStatusChanged(PlayState.LOADING);

            Track cur = playlist.getCurrentTrack();

            if (adPending) {
                Track track = pendingTrack != null ? pendingTrack : playlist.getNextTrack();
                if (track == null) {
                    onNoTrack();
                } else {
                    if (pendingTrack == null) {
                        track = playlist.nextTrack();
                        if (stateListener != null)
                            stateListener.onTrackChanged(cur, track);
                    }
                    updatePlayerContent(track);
                    adPending = false;
                    if (stateListener != null)
                        stateListener.onPaused();
                }
            } else {
                PlayContent content = buildContentFromHref(playlist.pollAd());
                // getNextTrack is checked before nextTrack moves the playlist, so at the end of
                // the list nothing moves and onNoTrack runs instead.
                if (playlist.getNextTrack() == null) {
                    onNoTrack();
                } else {
                    Track track = playlist.nextTrack();
                    if (content != null && LannoRixApplication.getInstance().isNetworkAvailable()) {
                        pendingTrack = track;
                        adPending = true;
                        if (stateListener != null) {
                            stateListener.onResumed();
                        }
                        applyContent(content);
                    } else {
                        updatePlayerContent(track);
                    }
                    if (stateListener != null)
                        stateListener.onTrackChanged(cur, track);
                }
            }
        } else {
            state = PlayState.PAUSED;
            stateListener.onStatusChanged(state);
        }
    }


    /**
     * Mirror of playNext using getPreviousTrack and previousTrack; at the start of the list
     * onNoTrack runs and the playlist stays put.
     */
    public void playPrevious() {
        player.setPlayWhenReady(true);
        if (ready) {
            state = PlayState.LOADING;
            if (stateListener != null)
                stateListener.onStatusChanged(PlayState.LOADING);
            Track cur = playlist.getCurrentTrack();
            if (adPending) {
                Track track = pendingTrack != null ? pendingTrack : playlist.getPreviousTrack();
                if (track == null) {
                    onNoTrack();
                } else {
                    if (pendingTrack == null) {
                        track = playlist.previousTrack();
                        if (stateListener != null)
                            stateListener.onTrackChanged(cur, track);
                    }
                    updatePlayerContent(track);
                    adPending = false;
                    if (stateListener != null)
                        stateListener.onPaused();
                }
            } else {
                PlayContent content = buildContentFromHref(playlist.pollAd());
                if (playlist.getPreviousTrack() == null) {
                    onNoTrack();
                } else {
                    Track track = playlist.previousTrack();
                    if (content != null && LannoRixApplication.getInstance().isNetworkAvailable()) {
                        pendingTrack = track;
                        adPending = true;
                        if (stateListener != null) {
                            stateListener.onResumed();
                        }
                        applyContent(content);
                    } else {
                        updatePlayerContent(track);
                    }
                    if (stateListener != null)
                        stateListener.onTrackChanged(cur, track);
                }
            }
        } else {
            state = PlayState.PAUSED;
            stateListener.onStatusChanged(state);
        }
    }

    /**
     * The position is written to the play record before the player seeks, so saved history follows
     * user seeks.
     */
    public void seekTo(long position){
        Track track = playlist.getCurrentTrack();
        if(track != null)
            manager.saveHistory(track, position);

        player.seekTo(position);
    }

    public boolean isAdPending() {
        return adPending;
    }

    /** The player's duration in milliseconds, 0 while an ad is pending or nothing is prepared. */
    public long getDuration() {
        return adPending ? 0 : player.getDuration();
    }

    /** After a playback error the controller reports STOPPED; the next resume reloads the track. */
    public void onError() {
        state = PlayState.STOPPED;
        if (stateListener != null)
            stateListener.onStatusChanged(state);
    }

    // private methods
    private void onNoTrack(){
        // Only acts with a listener attached: stop pauses the player and reports PAUSED before
        // onCompleted.
        if(stateListener != null){
            stop();
            stateListener.onCompleted();
        }
    }

    /**
     * Tracks with an empty 32kbits URL are skipped entirely, even if a local file exists, and the
     * player keeps its old content. Pages are prefetched only while the player is still playing.
     * startPosition is the track's history seconds when saving positions is enabled, otherwise 0.
     */
    private void updatePlayerContent(Track track) {
        if (player.isPlaying()) {
            playlist.prefetchPages();
        }
        if (track != null) {
            if (!StringUtil.isEmpty(track.getTrackUrl32kbits())) {
                String path = null;

                // prefer a downloaded copy of the track over streaming
                // hasLocalMp3 is updated on the track in both cases, so content.local matches the
                // chosen path.
                File localFile = TrackFiles.findLocalFile(track);
                if (localFile != null) {
                    path = localFile.getAbsolutePath();
                    track.setHasLocalMp3(true);
                }

                if (StringUtil.isEmpty(path)) {
                    path = track.getTrackUrl32kbits();
                    track.setHasLocalMp3(false);
                }

                new StringBuilder("updatePlayerContent track: ").append(track.getTitle());
                new StringBuilder("updatePlayerContent tHistorySeconds: ").append(track.getHistorySeconds());
                PlayContent content = new PlayContent();
                content.trackId = track.getId();
                content.url = path;
                if(LannoRixApplication.getInstance().isSavePosition()) {
                    content.startPosition = track.getHistorySeconds();
                }else{
                    content.startPosition = 0L;
                }
                content.local = track.isHasLocalMp3();
                content.playable = true;
                applyContent(content);
            }
        }
    }

    private void applyContent(PlayContent content) {
        if (content != null)
            player.setContent(content);
    }

    // the clip address of an audio ad follows the "mp3Url/" segment of its link
    private static PlayContent buildContentFromHref(AdInfo ad) {
        // Returns null for a null ad or when no character follows "mp3Url/", since the check
        // amounts to index + 7 < length. Example: "ad/mp3Url/abc" has the token at 3; 3 + 7 = 10 <
        // 13, so the clip address is substring(10), "abc".
        PlayContent content = null;
        if (ad != null) {
            String href = ad.getHref();
            href.split("/");
            String key = "mp3Url";
            String token = key + "/";
            if (href.indexOf(token) >= 0 && href.indexOf(token) < href.length() - 1 - key.length()) {
                href = href.substring(href.indexOf(token) + 1 + key.length());
                content = new PlayContent();
                content.url = href;
                content.startPosition = 0;
                content.playable = true;
            }
        }
        return content;
    }
}
