/*
 * Turns player callbacks into updates of PlayFragment's views: track info, seek bar, play button,
 * rewind and forward buttons, and the ad image. Type 7 tracks are handled apart. Their progress is
 * pinned at 0, the seek bar stays disabled after preparing, and on start the application's current
 * track and album are shown. On a track switch the controls are disabled, a rotating loading icon
 * replaces the play icon, and the image ad may be reloaded.
 */
package com.lannorix.fm.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.player.PlayerCallbackAdapter;
import com.lannorix.lib.util.ToastUtils;
import com.nineoldandroids.view.ViewHelper;

final class PlayerEventListener extends PlayerCallbackAdapter
{
    final PlayFragment fragment;

    PlayerEventListener(PlayFragment playfragment)
    {
        fragment = playfragment;
    }

    @Override
    public final void onAlbumChanged(Track listener, Album album)
    {
        // Shows the new track at time 0 and refreshes the album view. It then posts a
        // TrackLoadFailedRunnable on the play button to run after 2000 ms; that runnable resets
        // the views and toasts a load failure unless the fragment is detached or has no player
        // activity.
        PlayFragment.displayTrackInfo(fragment , listener);
        PlayFragment.updateTrackTime(fragment , listener, 0);
        fragment.refreshAlbumView();
        fragment.playPauseButton.postDelayed(
                new TrackLoadFailedRunnable(this), 2000L);
    }

    @Override
    public final void onBufferingUpdate(Track listener, int i)
    {
        fragment.seekBar.setSecondaryProgress(i);
    }

    @Override
    public final void onPlaybackError(Track track, int i, int j)
    {
        // The toast text is chosen from the activity's current track, not the track passed in.
        // Type 7 gets the ad message; any other type, or no track, gets the track message.
        PlayFragment.resetPlayerViews(fragment);
        // Album type 7 is an audio ad
        if(fragment.playerActivity.getCurrentTrack() != null && fragment.playerActivity.getCurrentTrack().getAlbumType() == 7)
            ToastUtils.showToast(fragment.playerActivity, fragment.getString(R.string.player_ad_info_load_failed));
        else
            ToastUtils.showToast(fragment.playerActivity, fragment.getString(R.string.player_track_info_load_failed));
    }

    @Override
    public final void onPreparing()
    {
        // Half transparency marks rewind and forward as unavailable, and the seek bar is disabled;
        // onTrackPrepared restores them.
        ViewHelper.setAlpha(fragment.rewindButton, 0.5F);
        ViewHelper.setAlpha(fragment.forwardButton, 0.5F);
        fragment.seekBar.setEnabled(false);
        fragment.updatePlayButton();
    }

    @Override
    public final void onProgress(Track track, int i)
    {
        int j;
       
        PlayFragment.updateTrackTime(fragment, track, i);
        if(track != null)
        {
            int progress;
            // The duration comes from the track's duration string, then from the player's
            // duration, and finally falls back to 1. This means the division below never divides
            // by 0.
            j = StringUtil.parseInt(track.getDuration());
            if(j <= 0)
                j = fragment.audioPlayer.getDurationSeconds();
            if(j == 0)
                j = 1;
            // Integer division happens before the float conversion: 45 s of 180 s gives 100 * 45 /
            // 180 = 25.
            progress = Float.valueOf(100 * i / j).intValue();
            // Type 7 tracks pin the bar at 0; other tracks move it only while isLoaded is false.
            if(track.getAlbumType() == 7)
                fragment.seekBar.setProgress(0);
            else
            if(!fragment.isLoaded)
                fragment.seekBar.setProgress(progress);
            // The current position in seconds is stored on the track as its history point.
            track.setHistorySeconds(i);
            // While the app is suspended, the remaining time j - i is shown; for example, 180 - 45
            // = 135 s, formatted by StringUtil.
            if(fragment.app.isSuspended())
            {
                fragment.autoExitTime.setVisibility(View.VISIBLE);
                fragment.autoExitTime.setText(StringUtil.formatTime(j - i));
            }
        }
    }

    @Override
    public final void onTrackCompleted(Track track)
    {
    }

    @Override
    public final void onTrackPaused(Track track)
    {
        fragment.updatePlayButton();
    }

    @Override
    public final void onTrackPrepared(Track listener)
    {
        ViewHelper.setAlpha(fragment.rewindButton, 1.0F);
        ViewHelper.setAlpha(fragment.forwardButton, 1.0F);
        // The seek bar is re-enabled only for a null track or a track that is not type 7, so type
        // 7 stays unseekable. Alpha is restored in every case.
        if(listener == null || listener.getAlbumType() != 7)
            fragment.seekBar.setEnabled(true);
        super.onTrackPrepared(listener);
    }

    @Override
    public final void onTrackStarted(Track track)
    {
        Album album = LannoRixApplication.getInstance().getCurrentAlbum();
        Track track_2 = LannoRixApplication.getInstance().getCurrentTrack();
        // For type 7, the view shows the application's current track and album title instead of
        // the track that started.
        if(track.getAlbumType() == 7)
        {
            PlayFragment.displayTrackInfo(fragment, track_2);
            fragment.actionBar.setTitle((CharSequence)album.getTitle());
        } else
        {
            PlayFragment.displayTrackInfo(fragment, track);
            fragment.refreshAlbumView();
        }
        getClass().getName();
        // If the player is already playing, the button is updated now. Otherwise counter is
        // incremented and refreshRunnable is posted on uiHandler 300 ms later.
        if(fragment.audioPlayer.isPlaying())
        {
            fragment.updatePlayButton();
        } else
        {
            fragment.counter = 1 + fragment.counter;
            fragment.uiHandler.postDelayed(fragment.refreshRunnable, 300L);
        }
    }

    @Override
    public final void onTrackStopped(Track track)
    {
        fragment.updatePlayButton();
    }

    @Override
    public final void onTrackSwitched(Track previousTrack, Track nextTrack)
    {
        // A next track that is not type 7 reloads its detail only when it differs from the
        // application's current track. A type 7 or null next track shows the current track and
        // always reloads.
        if(nextTrack != null && nextTrack.getAlbumType() != 7)
        {
            if(!nextTrack.equals(LannoRixApplication.getInstance().getCurrentTrack()))
                fragment.loadTrackDetail();
        } else
        {
            Track track2 = LannoRixApplication.getInstance().getCurrentTrack();
            PlayFragment.displayTrackInfo(fragment, track2);
            fragment.loadTrackDetail();
        }
        // Controls are disabled only for type 7; rewind and forward are disabled here regardless,
        // and a loading spinner replaces the play icon.
        fragment.setControlsDisabled(nextTrack != null && nextTrack.getAlbumType() == 7);
        fragment.rewindButton.setEnabled(false);
        fragment.forwardButton.setEnabled(false);
        fragment.playPauseButton.setImageResource(R.drawable.ic_track_loading);
        Animation animation = AnimationUtils.loadAnimation(fragment.playerActivity, R.anim.rotate);
        if(animation != null)
            fragment.playPauseButton.startAnimation(animation);
        // Logs the remaining audio ad play count under a fixed label.
        Logger.logJoined(new String[] {
            "needgetAdAudioPlayTimes", AdInfo.getAdAudioPlayTimes() + ""
        });
        // The ad image is hidden and may be reloaded when no audio ad plays remain, or when the
        // next track is not type 7 and playback is not delayed.
        if(AdInfo.getAdAudioPlayTimes() == 0 || (nextTrack == null || nextTrack.getAlbumType() != 7) && !PlayerService.isPlayDelayed())
        {
            fragment.adImagePlay.setVisibility(View.GONE);
            // loadPlayAd runs only when the fragment's currentTrack is null or differs from the
            // next track, and AdInfo reports that an image ad is needed.
            if((fragment.currentTrack == null || !fragment.currentTrack.equals(nextTrack)) && AdInfo.isNeedAdImage())
                PlayFragment.loadPlayAd(fragment);
        }
    }
}
