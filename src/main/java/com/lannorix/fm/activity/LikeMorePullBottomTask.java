/*
 * Runnable that ends LikeMoreActivity's pull-to-refresh and shows the pull_to_refresh_bottom
 * string as a toast, using the list view's context and resources.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class LikeMorePullBottomTask
        implements Runnable
{

    LikeMorePullBottomTask(LikeMoreActivity likemoreactivity)
    {
        activity = likemoreactivity;
    }

    // 对应的就是 LikeMoreActivity
    final LikeMoreActivity activity;

    @Override
    public final void run()
    {
        activity.pullListView.onRefreshComplete();
        ToastUtils.showToast(activity.pullListView.getContext(), activity.pullListView.getResources().getString(R.string.pull_to_refresh_bottom));
    }
}
