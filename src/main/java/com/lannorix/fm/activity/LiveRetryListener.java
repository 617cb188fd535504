/*
 * Retry action for LiveActivity: switches its emptyView to the loading state, then calls
 * loadChannels.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ActionCallback;

// 对LiveActivity的回调处理
// 直播处理类回调
final class LiveRetryListener
        implements ActionCallback
{

    LiveRetryListener(LiveActivity liveactivity)
    {
        activity = liveactivity;
    }

    
    /* LiveActivity */
    final LiveActivity activity;

    // 具体动作处理
    @Override
    public final void onAction()
    {
        // Loading is shown first so emptyView is on its loading animation before loadChannels
        // runs.
        activity.emptyView.showLoading();
        activity.loadChannels();
    }
}
