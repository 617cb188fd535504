/*
 * Routes clicks from the floating player window's controls to the player held by the
 * FloatPlayerView, records an analytics event for each action, and either closes the window or
 * opens MainActivity for the layout, album-art and settings targets. Every click reads the
 * window's player, context and playPauseButton fields, and the three playback buttons do nothing
 * while player is null.
 */
package com.lannorix.fm.common.widget;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.business.analytics.StatHelper;

final class FloatWindowClickListener implements View.OnClickListener {
    /**
     * 传入点击事件依赖的window
     */
    final FloatPlayerView window;

    FloatWindowClickListener(FloatPlayerView window) {
        this.window = window;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dt_win_play_pre:
                if (window.player != null) {
                    window.player.playPrevious();
                    StatHelper.recordEvent(window.context,
                            StatHelper.PageEvent.FloatWindow, "PrevTrack");
                }

                break;

            case R.id.dt_win_play_pause:
                if (window.player != null) {
                    // The icon follows the state before toggling: a playing player gets the play
                    // icon because the block below pauses it.
                    if (window.player.isPlaying()) {
                        window.playPauseButton
                                .setImageResource(R.drawable.ic_float_play_normal);
                    } else {
                        window.playPauseButton
                                .setImageResource(R.drawable.ic_float_pause_normal);
                    }
                    // isPlaying is asked again here, so the icon and the pause/resume choice both
                    // come from the same pre-toggle state only if setting the image does not
                    // change playback.
                    if (window.player.isPlaying()) {
                        window.player.pause();
                        StatHelper.recordEvent(window.context,
                                StatHelper.PageEvent.FloatWindow, "PauseTrack");
                    } else {
                        window.player.resume();
                        StatHelper.recordEvent(window.context,
                                StatHelper.PageEvent.FloatWindow, "PlayTrack");
                    }
                }

                break;

            case R.id.dt_win_next:
                if (window.player != null) {
                    window.player.playNext();
                    StatHelper.recordEvent(window.context,
                            StatHelper.PageEvent.FloatWindow, "NextTrack");
                }

                break;

            // top_layout falls through to bottom_layout, so a tap on either strip closes the
            // window.
            case R.id.top_layout:

            case R.id.bottom_layout:
                window.closeWindow();
                break;

            case R.id.album_image:
                StatHelper.recordEvent(window.context,
                        StatHelper.PageEvent.FloatWindow, "AlbumImageClick");
                Intent broadcastIntent = new Intent(window.context,
                        MainActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                // Context that is not an Activity.
                broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                broadcastIntent.putExtra("fromWindow", true);
                window.context.startActivity(broadcastIntent);
                break;
            case R.id.setting_button:
                StatHelper.recordEvent(window.context,
                        StatHelper.PageEvent.FloatWindow, "GoToSetting");
                MainActivity.startWithTab(window.context, 4);
                break;
            default:
                break;
        }
    }
}
