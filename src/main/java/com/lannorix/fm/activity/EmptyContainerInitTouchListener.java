/*
 * Touch listener set by EmptyStateView's two-argument constructor; returning true for every event
 * consumes all touches on emptyContainer.
 */
package com.lannorix.fm.activity;

import android.view.MotionEvent;
import android.view.View;

// 空布局容器的触摸拦截
final class EmptyContainerInitTouchListener
        implements android.view.View.OnTouchListener
{

    EmptyContainerInitTouchListener(EmptyStateView emptystateview)
    {
        emptyView = emptystateview;
    }

    final EmptyStateView emptyView;

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }
}
