/*
 * Ends the message list's pull refresh, then toasts the same bottom-of-list string that
 * BottomRefreshListener shows for a fully loaded rank tab.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class MessageMeBottomRefreshTask implements Runnable {
    final MessageMeFragment fragment;

    MessageMeBottomRefreshTask(MessageMeFragment messageMeFragment) {
        super();
        fragment = messageMeFragment;
    }

    @Override
    public final void run() {
        fragment.pullListView.onRefreshComplete();
        ToastUtils.showToast(fragment.pullListView.getContext(), fragment.pullListView.getResources().getString(R.string.pull_to_refresh_bottom));
    }
}
