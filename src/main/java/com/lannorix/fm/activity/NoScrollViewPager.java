/*
 * ViewPager whose touch handling can be switched off through setScrollLocked. When the flag is
 * true, onInterceptTouchEvent and onTouchEvent return false without reaching the ViewPager logic,
 * so swipes are ignored, while setCurrentItem and scrollTo still move pages from code.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Starts false, so touches reach the ViewPager until setScrollLocked(true) is called.
     */
    private boolean isCanScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setScrollLocked(boolean canScroll) {
        isCanScroll = canScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int uItem, boolean smoothScroll) {
        super.setCurrentItem(uItem, smoothScroll);
    }

    @Override
    public void setCurrentItem(int uItem) {
        super.setCurrentItem(uItem);
    }
}
