/*
 * Turns gestures on a HorizontialListView into scrolling and item callbacks. Down and fling go to
 * the view's handleDown and handleFling, scroll distance is added to the shared scrollOffset under
 * the view's lock and acted on by the next layout, and taps and long presses are hit-tested
 * against the visible children by screen coordinates. Item positions are computed as firstPosition
 * + 1 + child index.
 */
package com.lannorix.fm.activity;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontialListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
    // 横向listview下
    final HorizontialListView view;
    
    HorizontialListViewGestureListener(HorizontialListView homehorizontiallistview)
    {
        super();
        view = homehorizontiallistview;
    }
    
    @Override
    public final boolean onDown(MotionEvent motionevent)
    {
        return view.handleDown();
    }
    
    // 飞
    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        // Only the horizontal velocity f is passed on; the vertical velocity is dropped.
        return view.handleFling(f);
    }
    
    // 滚动 -- 类似滚动效果
    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
    	// 同步整个横向listview
        synchronized(view)
        {
            // distanceX is truncated toward zero, e.g. 12.7 adds 12 and -3.9 adds -3;
            // requestLayout then lets the view act on the new offset.
            view.scrollOffset += (int) f;
        }
        view.requestLayout();
        return true;
    }
    
    // 点击
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        int i = 0;
        // Children are checked in order and the first one containing the tap wins; with
        // firstPosition 4, a hit on child 2 reports position 7. The tap counts as consumed even
        // when no child is hit.
        while(i < view.getChildCount())
        {
            View view1 = view.getChildAt(i);
            if(!isEventInView(motionevent, view1))
            {
                i++;
                continue;
            }
            if(view.onItemClickListener != null)
                view.onItemClickListener.onItemClick(view, view1, view.firstPosition + 1 + i, view.adapter.getItemId(view.firstPosition + 1 + i));
            if(view.onItemSelectedListener != null)
                view.onItemSelectedListener.onItemSelected(view, view1, view.firstPosition + 1 + i, view.adapter.getItemId(view.firstPosition + 1 + i));
            break;
        }
        return true;
    }
    
    // 长按  -- 类似通过事件来,寻找对应的控件
    @Override
    public final void onLongPress(MotionEvent motionevent)
    {
        // Same hit test and position rule as a tap, but only onItemLongClickListener is called.
        int j = view.getChildCount();
        int i = 0;
        while(i < j)
        {
            View view1 = view.getChildAt(i);
            if(!isEventInView(motionevent, view1))
            {
                i++;
                continue;
            }
            // 长按判断
            if(view.onItemLongClickListener != null)
                view.onItemLongClickListener.onItemLongClick(view, view1, view.firstPosition + 1 + i, view.adapter.getItemId(i + (view.firstPosition + 1)));
            break;
        }
    }
    
    
    // 指定一个View,和目标比较
    private static boolean isEventInView(MotionEvent motionevent, View view1)
    {
        // Both the child's bounds and the event use raw screen coordinates, so parent offsets do
        // not affect the test.
        Rect rect = new Rect();
        int ai[] = new int[2];
        view1.getLocationOnScreen(ai);
        int i = ai[0];
        int j = view1.getWidth() + i;
        int k = ai[1];
        rect.set(i, k, j, view1.getHeight() + k);   //初始化
        return rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY());  // 触点是否在该View内
    }
}
