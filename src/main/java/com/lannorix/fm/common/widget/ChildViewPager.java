package com.lannorix.fm.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * A ViewPager placed inside a vertically scrolling parent (a banner in a list). A horizontal drag
 * keeps the parent from taking the touch, a mostly vertical one hands it back, and a touch that
 * does not move is reported as a tap on the current item.
 */
public class ChildViewPager extends ViewPager {

    /** Told when the current page is tapped. */
    public interface OnItemTapListener {
        void onItemTap();
    }

    private OnItemTapListener onItemTapListener;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;

    public ChildViewPager(Context context) {
        this(context, null);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemTapListener(OnItemTapListener listener) {
        this.onItemTapListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dx > touchSlop || dy > touchSlop) {
                    moved = true;
                    if (dy > dx && parent != null) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && onItemTapListener != null) {
                    onItemTapListener.onItemTap();
                }
                // fall through: the gesture is over either way
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
