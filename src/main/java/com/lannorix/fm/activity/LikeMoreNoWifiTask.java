/*
 * Runnable that ends LikeMoreActivity's pull-to-refresh and shows a toast with the no_wifi_connect
 * string, using the list view's context and resources.
 */
package com.lannorix.fm.activity;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class LikeMoreNoWifiTask
        implements Runnable
{
	//同样为弹出Toast
    LikeMoreNoWifiTask(LikeMoreActivity likemoreactivity)
    {
        activity = likemoreactivity;  //关联
    }

    // 关联的对象
    final LikeMoreActivity activity;

    
    @Override
    public final void run()
    {
        activity.pullListView.onRefreshComplete();
        ToastUtils.showToast(activity.pullListView.getContext(), activity.pullListView.getResources().getString(R.string.no_wifi_connect));
    }
}
