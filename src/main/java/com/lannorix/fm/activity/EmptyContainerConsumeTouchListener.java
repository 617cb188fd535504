/*
 * Touch listener that reports every touch on EmptyStateView's emptyContainer as handled, so the
 * container's own touch processing never runs for any event.
 */
package com.lannorix.fm.activity;

import android.view.MotionEvent;
import android.view.View;

// 容纳空布局View的处理
final class EmptyContainerConsumeTouchListener
        implements android.view.View.OnTouchListener
{

    EmptyContainerConsumeTouchListener(EmptyStateView emptystateview)
    {
    	// 构造对象
        emptyView = emptystateview;
    }

    // 定义的自定义布局
    final EmptyStateView emptyView;

    // 消费触摸事件
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }
}
