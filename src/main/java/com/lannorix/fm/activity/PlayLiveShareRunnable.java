/*
 * Shares the live using the share url and image url that PlayLiveDetailCallback stores on the
 * activity, together with the live title.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.business.share.helper.ShareHelper;

final class PlayLiveShareRunnable implements Runnable {
    final PlayLiveActivity activity;

    PlayLiveShareRunnable(PlayLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ShareHelper.shareLive(this.activity, this.activity.liveHint, this.activity.placeholderText, this.activity.liveTitle);
    }
}
