/*
 * Touch listener swapped in by EmptyStateView.passTouchThrough; returning false lets
 * emptyContainer's normal touch handling process each event.
 */
package com.lannorix.fm.activity;

import android.view.MotionEvent;
import android.view.View;

final class EmptyContainerPassTouchListener
        implements android.view.View.OnTouchListener
{

    EmptyContainerPassTouchListener(EmptyStateView emptystateview)
    {
        emptyView = emptystateview;  //构造对象
    }

    final EmptyStateView emptyView;

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
    	// 不拦截触摸事件
        return false;
    }
}
