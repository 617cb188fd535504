/*
 * Pull-to-refresh handler for the channel page. It resends only the category-fm columns request,
 * through the fragment's shared categoryCallback, so results arrive by the same path as the first
 * load. Teams are not reloaded.
 */
package com.lannorix.fm.modules.home.channel;

import android.widget.ScrollView;

import com.lannorix.lib.ApiClientProvider;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class ChannelRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final ChannelFragment fragment;

    ChannelRefreshListener(ChannelFragment channelFragment)
    {
        this.fragment = channelFragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> refreshView)
    {
        ApiClientProvider.createClient().getColumns(fragment.getActivity(), "category-fm", fragment.categoryCallback);
    }
}
