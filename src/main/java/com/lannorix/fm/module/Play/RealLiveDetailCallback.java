/*
 * Applies each real-live detail response to the live player and drives playback from the program's
 * state. Responses for a channel no longer requested, or that arrive while the activity is
 * finishing, are dropped, and an empty or stateless payload resets the live state. The handler
 * then stops a player left on another album. It returns early when the state matches the cached
 * playState, unless it just stopped such a player. Otherwise it redraws and acts on the state,
 * then caches the program's fields on the activity.
 */
package com.lannorix.fm.module.Play;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.player.PlayState;
import com.lannorix.fm.business.player.PlayerHelper;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResult;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.RealLiveDetail;
import com.lannorix.lib.api2.model.RealLiveProgram;
import com.lannorix.lib.api2.model.Track;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class RealLiveDetailCallback extends ApiCallback {

    final LivePlayerActivity activity;

    RealLiveDetailCallback(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void onSuccess(ApiResult result) {
        if (LannoRixApplication.getInstance().requestedLiveChannelId != this.activity.currentChannel.getId()) {
            return;
        }

        RealLiveDetail liveData = (RealLiveDetail) result.getData();
        if (this.activity.isFinishingOrDestroyed()) {
            return;
        }

        // Each of these cases falls back to resetLiveState, so the steps below can call getState()
        // without null checks.
        if (liveData == null || liveData.getCur_data() == null || TextUtils.isEmpty(liveData.getCur_data().getState())) {
            this.activity.resetLiveState();
            return;
        }

        if (this.activity.currentChannel != null) {
            this.activity.currentChannel.setRealLiveDetail(liveData);
        }

        RealLiveProgram liveProgram = liveData.getCur_data();

        boolean albumChanged = false;
        if (this.activity.playerService != null) {
            Album currentAlbum = this.activity.playerService.getCurrentAlbum();
            if (currentAlbum != null) {
                // If the player is on another album, it is stopped and this counts as a change.
                // This channel's stream then starts even if playState already matches. A player
                // already stopped no longer counts, or every response would stop it again.
                if (currentAlbum.getId() != this.activity.currentChannel.getId()
                        && this.activity.playerService.getPlayState() != PlayState.PAUSED) {
                    this.activity.playerService.stop();
                    albumChanged = true;
                }
            }
        }

        // E.g. a cached playState of "1", a response state of "1" and the player already on this
        // channel return here, so a repeated response neither restarts the stream nor the
        // countdown.
        if (!albumChanged && liveProgram.getState().equals(this.activity.playState)) {
            // State not changed
            return;
        }

        this.activity.updateTrackList();
        this.activity.updateBackground();

        switch (liveProgram.getState()) {
            case "0":
                // Not started yet: count down to the start time
                PlayerService.sendAction(this.activity, "action_stop");
                // The countdown thread and its handler are created on the first "0" response and
                // reused afterwards.
                if (this.activity.backgroundThread == null) {
                    this.activity.backgroundThread = new HandlerThread("countDown");
                    this.activity.backgroundThread.start();
                    this.activity.countdownHandler = new Handler(this.activity.backgroundThread.getLooper());
                }
                try {
                    // Queued work on countdownHandler is cleared before a new countdown starts.
                    // The countdown starts from the server's cur_time, not the device clock, and
                    // if either time fails to parse only the stack trace is printed and countdown
                    // is not called.
                    this.activity.countdownHandler.removeCallbacksAndMessages(null);
                    Date startDate = this.activity.timeFormat.parse(liveProgram.getStart_time());
                    Date currentDate = this.activity.timeFormat.parse(liveProgram.getCur_time());
                    this.activity.countdown(currentDate.getTime(), startDate.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case "1":
                // Live
                if (!TextUtils.isEmpty(liveProgram.getHref())
                        && (!this.activity.fromMiniPlayer || !this.activity.showErrorToast || this.activity.isSwitching)) {
                    // The track and its album both carry the channel id and album type 4, so
                    // player events for this stream match the channel-id checks in
                    // LivePlayerListener and the album check above.
                    Track realLiveTrack = new Track();
                    realLiveTrack.setAlbumType(4);
                    realLiveTrack.setTitle(liveProgram.getTitle());
                    realLiveTrack.setId(this.activity.currentChannel.getId());
                    realLiveTrack.setTrackUrl32kbits(liveProgram.getHref());
                    realLiveTrack.setTrackUrl16kbits(liveProgram.getHref());
                    realLiveTrack.setBackground_image(liveProgram.getBackground_image());
                    realLiveTrack.setMini_player_image(liveProgram.getMini_player_image());
                    realLiveTrack.setImageUrl(liveProgram.getMini_player_image());
                    Album albumForStream = new Album();
                    List<Track> trackList = new ArrayList<>();
                    trackList.add(realLiveTrack);
                    albumForStream.setTrackList(trackList);
                    albumForStream.setTitle("");
                    albumForStream.setId(this.activity.currentChannel.getId());
                    albumForStream.setAlbumType(4);
                    albumForStream.setImageUrl(liveProgram.getImage_url());
                    albumForStream.setImageUrl(liveProgram.getMini_player_image());
                    PlayerHelper.startStream(this.activity, albumForStream);
                    // The channel index is stored app-wide only when a stream is started.
                    LannoRixApplication.getInstance().setCurrentChannelIndex(this.activity.currentIndex);
                }
                this.activity.bindPlayerService();
                break;
            case "2":
                // Live ended
                PlayerService.sendAction(this.activity, "action_stop");
                // Only playStateTask is removed; other callbacks on liveHandler stay queued.
                if (this.activity.liveHandler != null) {
                    this.activity.liveHandler.removeCallbacks(this.activity.playStateTask);
                }
                break;
            default:
                break;
        }
        // These fields are cached only once the early return is passed, so playState becomes the
        // basis for comparing the next response, and ShareRunnable reads the shareUrl and imageUrl
        // stored here.
        this.activity.playState = liveProgram.getState();
        this.activity.shareUrl = liveProgram.getShare_url();
        this.activity.brandTitle = liveProgram.getThird_title();
        this.activity.brandUrl = liveProgram.getThird_url();
        this.activity.imageUrl = liveProgram.getImage_url();

        // With showErrorToast set, polling restarts, the track update runs now and a play-state
        // check runs 6 s later.
        if (this.activity.showErrorToast) {
            this.activity.startPolling();
            if (this.activity.liveHandler != null) {
                this.activity.liveHandler.post(this.activity.trackUpdateTask);
                this.activity.liveHandler.postDelayed(this.activity.playStateTask, 6000L);
            }
        }
    }

    @Override
    public final void onFailure(ApiResult result) {
        if (LannoRixApplication.getInstance().requestedLiveChannelId != this.activity.currentChannel.getId()) {
            return;
        }

        // A failure for the current channel resets the live state, the same as an empty payload.
        this.activity.resetLiveState();
    }
}
