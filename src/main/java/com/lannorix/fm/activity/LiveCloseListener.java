/*
 * Click listener that finishes LiveActivity; the clicked view is ignored, so any view it is set on
 * closes the screen.
 */
package com.lannorix.fm.activity;

import android.view.View;

// 直播频道 关闭 条目点击处理
final class LiveCloseListener
        implements android.view.View.OnClickListener
{

    LiveCloseListener(LiveActivity liveactivity)
    {
        activity = liveactivity;  //相互关联
    }
    //Activity对象引用
    final LiveActivity activity;
    
    //点击处理
    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
