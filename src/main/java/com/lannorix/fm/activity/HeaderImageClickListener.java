/*
 * Opens ImageShowerActivity for the avatar URL stored as the clicked view's tag, passing it as the
 * userHeaderUrl extra.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.view.View;

final class HeaderImageClickListener implements View.OnClickListener {
    final PodcastHomePageActivity activity;

    HeaderImageClickListener(PodcastHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        // A missing tag or any non-String tag makes the click do nothing.
        if (tag != null && (tag instanceof String)) {
            Intent showImageIntent = new Intent(this.activity, ImageShowerActivity.class);
            showImageIntent.putExtra("userHeaderUrl", (String) tag);
            this.activity.startActivity(showImageIntent);
        }
    }
}
