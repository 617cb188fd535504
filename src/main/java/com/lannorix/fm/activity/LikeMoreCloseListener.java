/*
 * Click listener that finishes LikeMoreActivity; the clicked view is ignored, so any view it is
 * set on closes the screen.
 */
package com.lannorix.fm.activity;

import android.view.View;

// 相关的关闭响应点击事件 
final class LikeMoreCloseListener
        implements android.view.View.OnClickListener
{

    LikeMoreCloseListener(LikeMoreActivity likemoreactivity)
    {
        activity = likemoreactivity;
    }

    // LikeMoreActivity
    final LikeMoreActivity activity;

    @Override
    public final void onClick(View view)
    {
        activity.finish();  // Activity结束处理
    }
}
