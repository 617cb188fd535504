package com.lannorix.fm.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.nineoldandroids.animation.ValueAnimator;

/**
 * A SeekBar whose progress glides to each new value set from code instead of jumping, and whose
 * dragging can be switched off. SmoothSeekBarUpdateListener applies each animated value.
 */
public class SmoothSeekBar extends SeekBar {

    private static final long GLIDE_MS = 300L;

    /** True once the running glide has delivered its target value. */
    boolean reachedTarget = true;
    private ValueAnimator glide;
    private boolean seekEnabled = true;
    private boolean ready;

    public SmoothSeekBar(Context context) {
        this(context, null);
    }

    public SmoothSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public SmoothSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ready = true;
    }

    static void applyValue(SmoothSeekBar seekBar, int value) {
        seekBar.setProgressNow(value);
    }

    private synchronized void setProgressNow(int value) {
        super.setProgress(value);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // ProgressBar's own constructor sets the progress before this class is ready.
        if (!ready) {
            super.setProgress(progress);
            return;
        }
        cancelGlide();
        int from = getProgress();
        if (from == progress) {
            return;
        }
        reachedTarget = false;
        glide = ValueAnimator.ofInt(from, progress);
        glide.setDuration(GLIDE_MS);
        glide.addUpdateListener(new SmoothSeekBarUpdateListener(this, progress));
        glide.start();
    }

    /** Stops any glide and puts both progress values back to 0. */
    public synchronized void reset() {
        cancelGlide();
        super.setProgress(0);
        setSecondaryProgress(0);
    }

    public void setSeekEnabled(boolean enabled) {
        this.seekEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return seekEnabled && super.onTouchEvent(event);
    }

    private void cancelGlide() {
        if (glide != null) {
            glide.cancel();
            glide = null;
        }
        reachedTarget = true;
    }
}
