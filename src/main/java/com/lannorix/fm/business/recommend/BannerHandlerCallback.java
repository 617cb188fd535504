/*
 * Moves the banner's pager, with animation, to the page number carried as an Integer in the
 * message's obj, and does nothing while the pager is still null.
 */
package com.lannorix.fm.business.recommend;

import android.os.Handler;
import android.os.Message;

/**
 * The handler callback.
 *
 */
final class BannerHandlerCallback implements Handler.Callback {
    final HomeBanner banner;

    BannerHandlerCallback(HomeBanner banner) {
        this.banner = banner;
    }

    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        if (banner.viewPager == null) {
            return false;
        }
        // A message whose obj is not an Integer fails this cast.
        Integer data = (Integer) message.obj;
        banner.viewPager.setCurrentItem(data, true);
        return false;
    }
}
