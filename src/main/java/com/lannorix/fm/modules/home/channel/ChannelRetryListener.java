/*
 * Retry action for the channel page's empty view. It shows the loading state again and resends
 * both the columns request and the teams request through the fragment's shared callbacks, whose
 * handlers then replace the loading state.
 */
package com.lannorix.fm.modules.home.channel;

import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.lib.ApiClientProvider;

final class ChannelRetryListener implements ActionCallback {
    final ChannelFragment fragment;

    ChannelRetryListener(ChannelFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onAction()
    {
        this.fragment.emptyView.showLoading();
        ApiClientProvider.createClient().getColumns(fragment.getActivity(), "category-fm", fragment.categoryCallback);
        ApiClientProvider.createClient().loadTeams(fragment.getActivity(), fragment.teamCallback);
    }
}
