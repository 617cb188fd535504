/*
 * Click listener that only dismisses the activity's tag popup and leaves the current pager page
 * unchanged.
 */
package com.lannorix.fm.modules.podcast;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final PodcastActivity activity;

    DismissClickListener(PodcastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.tagPopup.dismiss();
    }
}
