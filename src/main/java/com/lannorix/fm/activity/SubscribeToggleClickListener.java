/*
 * Flips the description toggle by hand, passing the opposite of its checked state to
 * toggleDescription and then to the toggle itself.
 */
package com.lannorix.fm.activity;

import android.view.View;

final class SubscribeToggleClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    SubscribeToggleClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // If the toggle is checked, toggleDescription gets false and the toggle ends unchecked.
        boolean animated = this.activity.descriptionToggle.isChecked();
        PodcastHomePageActivity.toggleDescription(this.activity, !animated);
        this.activity.descriptionToggle.setChecked(!animated);
    }
}
