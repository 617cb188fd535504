package com.lannorix.fm.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A horizontal ProgressBar that writes its progress, as a percentage of its maximum, into a
 * TextView beside it.
 */
public class IndicativeProgressBar extends ProgressBar {

    private TextView progressTextView;

    public IndicativeProgressBar(Context context) {
        this(context, null);
    }

    public IndicativeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public IndicativeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgressTextView(TextView textView) {
        this.progressTextView = textView;
        showPercent();
    }

    /** May be called from any thread; the text is updated on the view's thread. */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (progressTextView != null) {
            progressTextView.post(new Runnable() {
                @Override
                public void run() {
                    showPercent();
                }
            });
        }
    }

    private void showPercent() {
        if (progressTextView != null) {
            int max = getMax();
            progressTextView.setText((max > 0 ? getProgress() * 100 / max : 0) + "%");
        }
    }
}
