package com.lannorix.fm.fragment;

import android.widget.SeekBar;

import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.api2.util.StringUtil;

/**
 * The seek bar of PlayFragment runs 0-100 over the track. While the user drags, progress events
 * leave it alone (isLoaded) and the time text follows the thumb; on release the engine seeks there.
 */
final class PlaySeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayFragment fragment;

    PlaySeekBarListener(PlayFragment fragment) {
        this.fragment = fragment;
    }

    /** The displayed track's duration in seconds, or the engine's when the track has none. */
    private int duration(Track track) {
        int duration = track == null ? 0 : StringUtil.toSeconds(track.getDuration());
        return duration > 0 || fragment.audioPlayer == null ? duration : fragment.audioPlayer.getDurationSeconds();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && fragment.playerActivity != null) {
            Track track = fragment.playerActivity.getCurrentTrack();
            PlayFragment.updateTrackTime(fragment, track, duration(track) * progress / 100);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        fragment.isUserSeeking = true;
        fragment.isLoaded = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        fragment.isUserSeeking = false;
        fragment.isLoaded = false;
        if (fragment.audioPlayer != null && fragment.playerActivity != null) {
            int seconds = duration(fragment.playerActivity.getCurrentTrack()) * seekBar.getProgress() / 100;
            fragment.audioPlayer.seekTo(seconds * 1000);
        }
    }
}
