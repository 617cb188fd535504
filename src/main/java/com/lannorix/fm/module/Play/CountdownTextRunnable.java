/*
 * Runnable that writes one countdown frame into the live player's time view, using hour, minute
 * and second values fixed at construction, then syncs the visibility of the text layout that holds
 * it.
 */
package com.lannorix.fm.module.Play;

import android.view.View;

final class CountdownTextRunnable implements Runnable {

    final LivePlayerActivity activity;
    final long seconds;
    final long minutes;
    final long hours;

    CountdownTextRunnable(LivePlayerActivity activity, long hours, long minutes, long seconds) {
        this.activity = activity;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        this.activity.timeView.setText("还有" + this.hours + "小时" + this.minutes + "分" + this.seconds + "秒,发布马上开始...");
        // The layout is shown if either child text view is visible and hidden otherwise, so an
        // empty container takes no space.
        if (this.activity.timeView.getVisibility() == View.VISIBLE
                || this.activity.listeningNumberView.getVisibility() == View.VISIBLE) {
            this.activity.textLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.textLayout.setVisibility(View.GONE);
        }
    }
}
