/*
 * Shows a track's download progress as a ring, with the progress part in grey while the track is
 * paused. setTrack stores the track and passes its stored progress through setProgress, which
 * clamps the value and redraws only when it changes. onDraw reads both the track's state and the
 * current progress on each pass, so the colour and the arc always match the latest calls.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lannorix.lib.api2.model.Track;

/**
 * A ring that fills clockwise with a track's download progress, in percent. A paused download
 * (track state 4) draws its progress grey.
 */
public class RoundProgressBar extends View {

    private static final int RING_COLOR = 0x33000000;
    private static final int PROGRESS_COLOR = 0xFFFF6600;
    private static final int PAUSED_COLOR = 0xFF999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private Track track;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp in pixels: at density 3 it is 6px wide.
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    /** Shows this track's state and its stored progress. */
    public void setTrack(Track track) {
        this.track = track;
        // A null track resets the ring to 0.
        setProgress(track == null ? 0 : track.getProgress());
        // This extra redraw is needed because setProgress skips its own redraw when the value is
        // unchanged, while the new track's state may still change the colour.
        invalidate();
    }

    /** Progress in percent; values outside 0..100 are clamped. */
    public void setProgress(long percent) {
        // The clamp happens before the cast, so any long fits in an int: 150 becomes 100 and -5
        // becomes 0.
        int value = (int) Math.max(0, Math.min(100, percent));
        if (value != progress) {
            progress = value;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void reset() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is pulled in by half the stroke width to
        // keep the ring inside the view.
        float inset = paint.getStrokeWidth() / 2f;
        // This fits the largest square inside the padding and centres it on the longer side: a
        // 100x60 view with no padding gives size 60, left 20, top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        paint.setColor(RING_COLOR);
        canvas.drawOval(oval, paint);
        paint.setColor(track != null && track.getState() == 4 ? PAUSED_COLOR : PROGRESS_COLOR);
        // The arc starts at -90 degrees, the top of the ring, and sweeps clockwise: progress 25
        // gives 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, paint);
    }
}
