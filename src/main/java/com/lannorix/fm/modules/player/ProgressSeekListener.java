/*
 * Maps the seek bar to a playback position while the user drags it. Progress changes update
 * playbackPosition and the time label only while userSeeking is set by onStartTrackingTouch, so
 * changes made without a touch are ignored. On release, the last computed position goes to the
 * listener's onSeek, and the flag is cleared.
 */
package com.lannorix.fm.modules.player;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerControlFragment fragment;

    ProgressSeekListener(PlayerControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fragment.userSeeking) {
            // Progress is a percentage of the duration. For example, progress 25 on a duration of
            // 200000 gives 25 * 200000 / 100 = 50000.
            fragment.playbackPosition = progress * fragment.duration / 100L;
            fragment.playTimeText.setText(PlayerControlFragment.formatTime(fragment.playbackPosition));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        fragment.userSeeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.listener != null) {
            seekBar.getProgress();
            new StringBuilder("onStopTrackingTouch newPosition ").append(fragment.playbackPosition);
            fragment.listener.onSeek(fragment.playbackPosition);
        }

        fragment.userSeeking = false;
    }
}
