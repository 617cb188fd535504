/*
 * Restarts the banner's five-second auto-scroll delay when a finger lifts, and returns false so
 * the pager still handles the touch itself.
 */
package com.lannorix.fm.business.recommend;

import android.view.MotionEvent;
import android.view.View;

final class BannerTouchListener implements View.OnTouchListener {
    final HomeBanner banner;

    BannerTouchListener(HomeBanner banner) {
        this.banner = banner;
    }


    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
                banner.startAutoScroll();
                break;
        }
        return false;
    }

}
