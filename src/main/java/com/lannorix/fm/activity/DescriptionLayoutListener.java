/*
 * Reads state the activity owns (the description text, the toggle and the loaded flag) and may
 * call back into its static toggleDescription.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Decides whether the description toggle is visible after each global layout.
 */
final class DescriptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PodcastHomePageActivity activity;

    DescriptionLayoutListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // A description longer than three lines, say five, shows the toggle and calls
        // toggleDescription with true. Three lines or fewer show the toggle only once loaded is
        // set; otherwise it is removed from layout with GONE.
        if (this.activity.descriptionText.getLineCount() > 3) {
            this.activity.descriptionToggle.setVisibility(View.VISIBLE);
            PodcastHomePageActivity.toggleDescription(this.activity, true);
        } else if (this.activity.loaded) {
            this.activity.descriptionToggle.setVisibility(View.VISIBLE);
        } else {
            this.activity.descriptionToggle.setVisibility(View.GONE);
        }
    }
}
