/*
 * Passes the button's new checked state, as hide, to toggleDescription.
 */
package com.lannorix.fm.activity;

import android.widget.CompoundButton;

final class FollowCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PodcastHomePageActivity activity;

    FollowCheckedChangeListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean hide) {
        // isPressed filters out programmatic setChecked calls, so the listener reacts only to
        // changes made while the user is pressing the button.
        if (v.isPressed()) {
            PodcastHomePageActivity.toggleDescription(this.activity, hide);
        }
    }
}
