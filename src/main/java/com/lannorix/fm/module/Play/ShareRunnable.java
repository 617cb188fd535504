/*
 * Runnable that shares the current live channel through ShareHelper, reading the activity's
 * shareUrl, imageUrl and channel title when it runs rather than when it is created.
 */
package com.lannorix.fm.module.Play;

import com.lannorix.fm.business.share.helper.ShareHelper;

final class ShareRunnable implements Runnable {

    final LivePlayerActivity activity;

    ShareRunnable(LivePlayerActivity owner) {
        this.activity = owner;
    }

    @Override
    public final void run() {
        ShareHelper.shareLive(this.activity, this.activity.shareUrl, this.activity.imageUrl,
                this.activity.currentChannel.getTitle());
    }
}
