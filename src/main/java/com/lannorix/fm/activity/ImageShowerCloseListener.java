/*
 * Click listener that finishes ImageShowerActivity; the clicked view is ignored, so any view it is
 * set on acts as a close button.
 */
package com.lannorix.fm.activity;

import android.view.View;

// 关闭界面
final class ImageShowerCloseListener
        implements android.view.View.OnClickListener
{

    ImageShowerCloseListener(ImageShowerActivity imageshoweractivity)
    {
        activity = imageshoweractivity;  //相互关联
    }

    // Activity
    final ImageShowerActivity activity;

    // 点击事件处理
    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }
}
