/*
 * Retry action for LikeMoreActivity: switches its emptyView to the loading state, then calls
 * loadAlbums.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.common.util.dialog.ActionCallback;

// Like Activity的进行重复的调用处理
final class LikeMoreRetryListener
        implements ActionCallback
{

    LikeMoreRetryListener(LikeMoreActivity likemoreactivity)
    {
        activity = likemoreactivity;  //绑定对象
    }

    // 对应的Likeactivity
    final LikeMoreActivity activity;

    /**
     * Loading is shown first so emptyView is on its loading animation before loadAlbums runs.
     */
    @Override
    public final void onAction()
    {
        activity.emptyView.showLoading();
        activity.loadAlbums();
    }
}
