/*
 * Extends the project's sliding tab layout so that one outside listener, placed in
 * pageChangeListener, also hears every scroll, selection and scroll-state change of the pager. The
 * constructor turns the underline on. setViewPager attaches one fixed relay listener, and the
 * relay reads pageChangeListener at each callback, so the field can be set or cleared before or
 * after the pager is attached.
 */
package com.lannorix.lib.api2.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lannorix.fm.common.widget.SlidingTabLayout;

/**
 * The library's pager tab strip: the project's sliding tabs with the underline shown, which also
 * hand every page change on to pageChangeListener when one is set.
 */
public class PagerSlidingTabStrip extends SlidingTabLayout {
    /**
     * Read afresh on every page event; while it is null the events stop at the tab layout.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    private final ViewPager.OnPageChangeListener relay = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        showIndicator();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        super.setViewPager(pager);
        if (pager != null) {
            // Removing first keeps the relay registered only once when the same pager is set
            // again, so each event reaches pageChangeListener once, not twice.
            pager.removeOnPageChangeListener(relay);
            pager.addOnPageChangeListener(relay);
        }
    }
}
