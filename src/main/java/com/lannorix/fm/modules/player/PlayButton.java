/*
 * Image button whose icon follows a playback state: playing, loading with a rotation animation, or
 * the pause icon for any other value. Each constructor draws the icon for the default state, and
 * setPlayState redraws only when the state actually changes.
 */
package com.lannorix.fm.modules.player;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lannorix.fm.R;
import com.lannorix.fm.business.player.PlayState;

/**
 * 播放按钮，能依据播放状态更换显示图标
 *
 */
public class PlayButton extends ImageView {
    /**
     * Starts at 0, a value setPlayState never stores.
     */
    private int playState;

    public PlayButton(Context context) {
        super(context);
        refreshIcon();
    }

    public PlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshIcon();
    }

    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshIcon();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlayButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        refreshIcon();
    }

    public final void setPlayState(int state) {
        // Zero and repeated states are ignored, so repeated LOADING updates do not restart a
        // spinning icon.
        if (state != 0 && state != playState) {
            playState = state;
            refreshIcon();
        }
    }

    private void refreshIcon() {
        // Any running animation is cancelled first, so leaving LOADING stops the rotation.
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        
        if (playState == PlayState.PLAYING) {
            setImageResource(R.drawable.btn_player_playing);
        } else if (playState == PlayState.LOADING) {
            setImageResource(R.drawable.btn_player_loading);
            
            Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
            if (rotateAnimation != null) {
                startAnimation(rotateAnimation);
            }
        } else {
            setImageResource(R.drawable.btn_player_pause);
        }
    }
}
