/*
 * Wraps the pull-to-refresh list so callers can reach the inner ListView (mRefreshableView)
 * directly and can scroll to or select an item. smoothScrollToPosition takes a position counted
 * from the first data row and adds the header view count before scrolling, while selectPosition
 * passes its position through unchanged.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshPositionSelectListView extends PullToRefreshListView {

    public PullToRefreshPositionSelectListView(Context context) {
        super(context);

    }

    public PullToRefreshPositionSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshPositionSelectListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshPositionSelectListView(Context context, Mode mode, int style) {
        super(context, mode, style);
    }

    /**
     * Turns on smooth scrollbar sizing for the wrapped list.
     */
    public final void enableSmoothScrollbar() {
        mRefreshableView.setSmoothScrollbarEnabled(true);
    }

    /**
     * Turns off the wrapped list's scrolling cache and animation cache.
     */
    public final void disableCaches() {
        mRefreshableView.setScrollingCacheEnabled(false);
        mRefreshableView.setAnimationCacheEnabled(false);
    }

    public final void setRecyclerListener(AbsListView.RecyclerListener listener) {
        mRefreshableView.setRecyclerListener(listener);
    }

    public final ListView getListView() {
        return mRefreshableView;
    }

    @SuppressLint("NewApi")
    public final void smoothScrollToPosition(int position) {
        if (Build.VERSION.SDK_INT > 11) {
            mRefreshableView.setSelected(true);
            // The offset is the negated top padding, so a padding of 20 px gives an offset of -20.
            int offset = 0 - mRefreshableView.getPaddingTop();
            // Headers take the first list slots, so with 2 headers data row 0 becomes list
            // position 2.
            position = position + mRefreshableView.getHeaderViewsCount();
            mRefreshableView.smoothScrollToPositionFromTop(position, offset);
        } else {
            mRefreshableView.setSelected(true);
            View localView = mRefreshableView.getChildAt(0);
            int offset = 0;
            if (localView != null) {
                offset = localView.getTop();
            }
            mRefreshableView.smoothScrollToPosition(position + mRefreshableView.getHeaderViewsCount());
        }
    }

    /**
     * Jumps with no animation, and unlike smoothScrollToPosition it adds no header count, so the
     * position is a raw list position.
     */
    public final void selectPosition(int position) {
        mRefreshableView.setSelected(true);
        mRefreshableView.setSelection(position);
    }

}
